// Stands in for the framework's ParameterDebugModel.
package com.meldevo.m11.debug.util;

import java.util.Arrays;

public class ParameterDebugModel
{
    private Object[] theValues;

    public ParameterDebugModel(Object... aValues)
    {
        theValues = aValues;
    }

    public String toString()
    {
        return Arrays.toString(theValues);
    }
}
