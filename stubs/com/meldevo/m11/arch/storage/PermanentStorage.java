// Stands in for the framework host's permanent storage: one serialized file a (component id, key) in a folder.
package com.meldevo.m11.arch.storage;

import com.meldevo.m11.arch.component.ComponentID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PermanentStorage implements IPermanentStorage
{
    private File theFolder;

    public PermanentStorage(File aFolder)
    {
        theFolder = aFolder;
    }

    public void writeData(ComponentID aComponentID, String aKey, Object aData) throws IOException
    {
        theFolder.mkdirs();
        try (ObjectOutputStream aStream = new ObjectOutputStream(new FileOutputStream(getFile(aComponentID, aKey))))
        {
            aStream.writeObject(aData);
        }
    }

    public Object readData(ComponentID aComponentID, String aKey) throws IOException, ClassNotFoundException
    {
        try (ObjectInputStream aStream = new ObjectInputStream(new FileInputStream(getFile(aComponentID, aKey))))
        {
            return aStream.readObject();
        }
    }

    private File getFile(ComponentID aComponentID, String aKey)
    {
        return new File(theFolder, aComponentID + "." + aKey);
    }
}
