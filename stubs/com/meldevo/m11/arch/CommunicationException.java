// Stands in for the framework's CommunicationException.
package com.meldevo.m11.arch;

public class CommunicationException extends Exception
{
}
