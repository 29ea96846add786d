// Stands in for the framework's ListOfCommandObjects id.
package com.meldevo.m11.ds.services.commandExecution;

import com.meldevo.m11.arch.ObjectId;

public class ListOfCommandObjects
{
    public static final ObjectId kOid = new ObjectId("commandExecution.ListOfCommandObjects");
}
