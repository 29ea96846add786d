// Stands in for the framework's CommandFile.
package com.meldevo.m11.ds.services.commandExecution;

import com.meldevo.m11.arch.ObjectId;

import java.io.Serializable;

public class CommandFile implements Serializable
{
    private ObjectId theEventToExecuteOn;
    private int theInitialDelay;
    private String thePath;

    public CommandFile(ObjectId anEventToExecuteOn, int anInitialDelay, String aPath)
    {
        theEventToExecuteOn = anEventToExecuteOn;
        theInitialDelay = anInitialDelay;
        thePath = aPath;
    }

    public ObjectId getEventToExecuteOn()
    {
        return theEventToExecuteOn;
    }

    public int getInitialDelay()
    {
        return theInitialDelay;
    }

    public String getPath()
    {
        return thePath;
    }
}
