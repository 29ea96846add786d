// Stands in for the framework host's in-memory temporary storage.
package com.meldevo.m11.arch.storage;

import java.util.Vector;

public class TemporaryStorage implements ITemporaryStorage
{
    private Vector theVector;

    public Vector getVector()
    {
        return theVector;
    }

    public void saveVector(Vector aVector)
    {
        theVector = aVector;
    }
}
