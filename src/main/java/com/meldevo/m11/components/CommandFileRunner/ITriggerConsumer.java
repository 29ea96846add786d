package com.meldevo.m11.components.CommandFileRunner;

import com.meldevo.m11.arch.event.Event;

/**
 * Receives the triggers that Trigger finds in the events it consumes.
 */
public interface ITriggerConsumer
{
	public void triggerOccurred(Event anEvent, int aDelayTime);

	public void triggerCanceled(Event anEvent);
}
