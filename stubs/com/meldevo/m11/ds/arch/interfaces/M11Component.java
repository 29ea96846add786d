// Stands in for the framework's M11Component interface id.
package com.meldevo.m11.ds.arch.interfaces;

import com.meldevo.m11.arch.ObjectId;

public class M11Component
{
    public static final ObjectId kOid = new ObjectId("interfaces.M11Component");
}
