// Stands in for the framework's VariableBinding.
package com.meldevo.m11.arch;

public class VariableBinding
{
    private ObjectId theObjectId;
    private Object theValue;

    public VariableBinding(ObjectId anObjectId, Object aValue)
    {
        theObjectId = anObjectId;
        theValue = aValue;
    }

    public ObjectId getObjectId()
    {
        return theObjectId;
    }

    public Object getValue()
    {
        return theValue;
    }
}
