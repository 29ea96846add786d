// Stands in for the framework's Group id.
package com.meldevo.m11.ds.services.commandExecution;

import com.meldevo.m11.arch.ObjectId;

public class Group
{
    public static final ObjectId kOid = new ObjectId("commandExecution.Group");
}
