// Stands in for the framework's ExecuteNow id.
package com.meldevo.m11.ds.services.commandExecution;

import com.meldevo.m11.arch.ObjectId;

public class ExecuteNow
{
    public static final ObjectId kOid = new ObjectId("commandExecution.ExecuteNow");
}
