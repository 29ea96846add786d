// Stands in for the framework's Event.
package com.meldevo.m11.arch.event;

import com.meldevo.m11.arch.ObjectId;

public class Event
{
    private ObjectId theObjectId;
    private boolean theIsActive;

    public Event(ObjectId anObjectId, boolean anIsActive)
    {
        theObjectId = anObjectId;
        theIsActive = anIsActive;
    }

    public ObjectId getObjectId()
    {
        return theObjectId;
    }

    public boolean isActive()
    {
        return theIsActive;
    }
}
