// Stands in for the framework's UnRegisterCommandToExecute id.
package com.meldevo.m11.ds.services.commandExecution;

import com.meldevo.m11.arch.ObjectId;

public class UnRegisterCommandToExecute
{
    public static final ObjectId kOid = new ObjectId("commandExecution.UnRegisterCommandToExecute");
}
