// Stands in for the framework's ComponentID.
package com.meldevo.m11.arch.component;

public class ComponentID
{
    private String theId;

    public ComponentID(String anId)
    {
        theId = anId;
    }

    public String toString()
    {
        return theId;
    }
}
