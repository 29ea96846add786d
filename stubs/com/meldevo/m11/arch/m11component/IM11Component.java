// Stands in for the framework's IM11Component.
package com.meldevo.m11.arch.m11component;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.component.ComponentFailureException;
import com.meldevo.m11.arch.storage.IPermanentStorage;
import com.meldevo.m11.arch.storage.ITemporaryStorage;

public interface IM11Component
{
    public Object getInstanceOf(ObjectId anInstanceID) throws InvalidObjectIdException;

    public void init(IPermanentStorage aPermanentStorage) throws ComponentFailureException;

    public void start() throws ComponentFailureException;

    public void start(ITemporaryStorage aTemporaryStorage) throws ComponentFailureException;

    public void stop();

    public void stop(ITemporaryStorage aTemporaryStorage);

    public void suspend();

    public void resume();
}
