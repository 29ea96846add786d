// Stands in for the framework's M11ComponentSynchronizer.
package com.meldevo.m11.arch.m11component;

public class M11ComponentSynchronizer
{
    private int theState;

    public M11ComponentSynchronizer(int aState)
    {
        theState = aState;
    }

    public synchronized void setState(int aState)
    {
        theState = aState;
    }

    public synchronized int getState()
    {
        return theState;
    }
}
