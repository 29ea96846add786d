// Stands in for the framework's SetResult.
package com.meldevo.m11.arch.datasource;

public class SetResult
{
    private boolean theIsSuccessful;

    public void setSuccessful(boolean anIsSuccessful)
    {
        theIsSuccessful = anIsSuccessful;
    }

    public boolean isSuccessful()
    {
        return theIsSuccessful;
    }
}
