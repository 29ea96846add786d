// Stands in for the framework's DataSource interface id.
package com.meldevo.m11.ds.arch.interfaces;

import com.meldevo.m11.arch.ObjectId;

public class DataSource
{
    public static final ObjectId kOid = new ObjectId("interfaces.DataSource");
}
