// Stands in for the framework's InvalidObjectIdException.
package com.meldevo.m11.arch;

public class InvalidObjectIdException extends Exception
{
    public InvalidObjectIdException()
    {
    }

    public InvalidObjectIdException(String aMessage)
    {
        super(aMessage);
    }
}
