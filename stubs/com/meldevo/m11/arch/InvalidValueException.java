// Stands in for the framework's InvalidValueException.
package com.meldevo.m11.arch;

public class InvalidValueException extends Exception
{
}
