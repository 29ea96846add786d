// Stands in for the framework's ObjectId.
package com.meldevo.m11.arch;

import java.io.Serializable;

public class ObjectId implements Serializable
{
    private String theId;

    public ObjectId(String anId)
    {
        theId = anId;
    }

    public boolean equals(Object anObject)
    {
        return anObject instanceof ObjectId && theId.equals(((ObjectId)anObject).theId);
    }

    public int hashCode()
    {
        return theId.hashCode();
    }

    public String toString()
    {
        return theId;
    }
}
