// Stands in for the framework's IPermanentStorage.
package com.meldevo.m11.arch.storage;

import com.meldevo.m11.arch.component.ComponentID;

import java.io.IOException;

public interface IPermanentStorage
{
    public void writeData(ComponentID aComponentID, String aKey, Object aData) throws IOException;

    public Object readData(ComponentID aComponentID, String aKey) throws IOException, ClassNotFoundException;
}
