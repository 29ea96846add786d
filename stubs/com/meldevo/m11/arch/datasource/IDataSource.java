// Stands in for the framework's IDataSource.
package com.meldevo.m11.arch.datasource;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;

import java.util.Enumeration;

public interface IDataSource
{
    public GetResult get(ObjectId anOid) throws InvalidObjectIdException, CommunicationException;

    public GetResult get(ObjectId anOid, int aDataID) throws InvalidObjectIdException, CommunicationException;

    public SetResult set(ObjectId anOid, Object aValue) throws InvalidValueException, InvalidObjectIdException, CommunicationException;

    public Enumeration getSupportedOids();
}
