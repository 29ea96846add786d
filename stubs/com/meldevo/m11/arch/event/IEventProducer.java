// Stands in for the framework's IEventProducer.
package com.meldevo.m11.arch.event;

import com.meldevo.m11.arch.RegistrationException;

public interface IEventProducer
{
    public void registerEventConsumer(IEventConsumer aConsumer) throws RegistrationException;

    public void unRegisterEventConsumer(IEventConsumer aConsumer) throws RegistrationException;
}
