// Stands in for the framework's RegistrationException.
package com.meldevo.m11.arch;

public class RegistrationException extends Exception
{
}
