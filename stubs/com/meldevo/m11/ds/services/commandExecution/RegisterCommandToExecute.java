// Stands in for the framework's RegisterCommandToExecute id.
package com.meldevo.m11.ds.services.commandExecution;

import com.meldevo.m11.arch.ObjectId;

public class RegisterCommandToExecute
{
    public static final ObjectId kOid = new ObjectId("commandExecution.RegisterCommandToExecute");
}
