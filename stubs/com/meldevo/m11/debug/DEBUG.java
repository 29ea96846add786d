// Stands in for the framework's DEBUG: prints to standard error.
package com.meldevo.m11.debug;

import com.meldevo.m11.debug.util.ParameterDebugModel;

public class DEBUG
{
    public static void Trace(String aMessage)
    {
        System.err.println(aMessage);
    }

    public static void Log(String aComponentName, String aMessage)
    {
        System.err.println(aComponentName + ": " + aMessage);
    }

    public static void Log(String aComponentName, String aMessage, ParameterDebugModel aModel)
    {
        Log(aComponentName, aMessage + " " + aModel);
    }
}
