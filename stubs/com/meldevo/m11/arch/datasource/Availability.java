// Stands in for the framework's Availability.
package com.meldevo.m11.arch.datasource;

public class Availability
{
    private boolean theIsAvailable;

    public Availability(boolean anIsAvailable)
    {
        theIsAvailable = anIsAvailable;
    }

    public boolean isAvailable()
    {
        return theIsAvailable;
    }
}
