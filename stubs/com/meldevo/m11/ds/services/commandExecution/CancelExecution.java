// Stands in for the framework's CancelExecution id.
package com.meldevo.m11.ds.services.commandExecution;

import com.meldevo.m11.arch.ObjectId;

public class CancelExecution
{
    public static final ObjectId kOid = new ObjectId("commandExecution.CancelExecution");
}
