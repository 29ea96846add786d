// Stands in for the framework's GetResult.
package com.meldevo.m11.arch.datasource;

public class GetResult
{
    private Object theValue;
    private boolean theIsError;

    public void setValue(Object aValue)
    {
        theValue = aValue;
    }

    public void setError()
    {
        theIsError = true;
    }

    public Object getValue()
    {
        return theValue;
    }

    public boolean isError()
    {
        return theIsError;
    }
}
