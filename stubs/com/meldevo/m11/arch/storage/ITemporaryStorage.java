// Stands in for the framework's ITemporaryStorage.
package com.meldevo.m11.arch.storage;

import java.util.Vector;

public interface ITemporaryStorage
{
    public Vector getVector();

    public void saveVector(Vector aVector);
}
