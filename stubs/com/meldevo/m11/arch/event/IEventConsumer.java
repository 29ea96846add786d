// Stands in for the framework's IEventConsumer.
package com.meldevo.m11.arch.event;

import com.meldevo.m11.arch.RegistrationException;

import java.util.Enumeration;

public interface IEventConsumer
{
    public void registerEventProducer(IEventProducer aProducer) throws RegistrationException;

    public void unRegisterEventProducer(IEventProducer aProducer) throws RegistrationException;

    public Enumeration getConsumedEvents();

    public void update(Event anEvent);
}
