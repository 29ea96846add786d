// Stands in for the framework's EventConsumer interface id.
package com.meldevo.m11.ds.arch.interfaces;

import com.meldevo.m11.arch.ObjectId;

public class EventConsumer
{
    public static final ObjectId kOid = new ObjectId("interfaces.EventConsumer");
}
