// Stands in for the framework host's event source.
package com.meldevo.m11.arch.event;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EventProducer implements IEventProducer
{
    // each consumer with the ids it consumed when it registered
    private Hashtable theConsumers = new Hashtable();

    public void registerEventConsumer(IEventConsumer aConsumer)
    {
        theConsumers.put(aConsumer, new Vector(Collections.list(aConsumer.getConsumedEvents())));
    }

    public void unRegisterEventConsumer(IEventConsumer aConsumer)
    {
        theConsumers.remove(aConsumer);
    }

    public void notifyConsumers(Event anEvent)
    {
        for (Enumeration anEnum = theConsumers.keys(); anEnum.hasMoreElements();)
        {
            IEventConsumer aConsumer = (IEventConsumer)anEnum.nextElement();
            Vector anIds = (Vector)theConsumers.get(aConsumer);
            if (anIds != null && anIds.contains(anEvent.getObjectId()))
            {
                aConsumer.update(anEvent);
            }
        }
    }
}
