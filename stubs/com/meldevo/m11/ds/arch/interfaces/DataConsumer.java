// Stands in for the framework's DataConsumer interface id.
package com.meldevo.m11.ds.arch.interfaces;

import com.meldevo.m11.arch.ObjectId;

public class DataConsumer
{
    public static final ObjectId kOid = new ObjectId("interfaces.DataConsumer");
}
