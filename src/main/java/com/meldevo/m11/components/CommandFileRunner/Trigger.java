/*
 * Receives events from a producer and turns them into calls on an ITriggerConsumer. An active
 * event whose object id has a binding starts the consumer with that binding's delay, an inactive
 * one with a binding cancels it, and other events are ignored. Bindings are VariableBindings that
 * pair an event object id with an Integer delay in seconds, at most one per id. A consumer must be
 * set, through the constructor or setConsumer, before a matching event arrives, and adding or
 * removing a binding re-registers with the producer so that registration follows the changed list.
 */
package com.meldevo.m11.components.CommandFileRunner;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.RegistrationException;
import com.meldevo.m11.arch.VariableBinding;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.arch.event.IEventConsumer;
import com.meldevo.m11.arch.event.IEventProducer;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.debug.util.ParameterDebugModel;

import java.util.Enumeration;
import java.util.Vector;

public class Trigger implements IEventConsumer
{
    private static final String kComponentName = "Trigger Class";
	
	public Trigger(ITriggerConsumer aTriggerConsumer)
	{
		theTriggerConsumer = aTriggerConsumer;
		theTriggers = new Vector();
	}
	
	public Trigger()
	{
		theTriggers = new Vector();
	}
	
	public void setConsumer(ITriggerConsumer aTriggerConsumer) { theTriggerConsumer = aTriggerConsumer; }
	
    public void registerEventProducer(IEventProducer aProducer) throws RegistrationException
	{
		theEventProducer = aProducer;
		// The producer is kept so that addTrigger, removeTrigger, unRegisterEventProducer and stop
		// can unregister or re-register later.
		theEventProducer.registerEventConsumer(this);
	}	
	
    /**
     * Unregisters from the stored producer, not the one passed in.
     */
    public void unRegisterEventProducer(IEventProducer aProducer) throws RegistrationException { theEventProducer.unRegisterEventConsumer(this); }	
	
	/**
     * Allows the producer to get a list of events that this consumer can consume.
     */
	public Enumeration getConsumedEvents()
	{
		// The id list is built from the bindings on each call, so it reflects the current
		// bindings.
		Vector aVector = new Vector();
		for (Enumeration anEnum = theTriggers.elements(); anEnum.hasMoreElements();)
		{
			VariableBinding aCurrentVarBind = (VariableBinding)anEnum.nextElement();
			aVector.addElement(aCurrentVarBind.getObjectId());
		}
		return aVector.elements();
	}
	
	/**
     * Called by the event producer to notify the consumer of an event.
     */
	public void update(Event anEvent) 
	{
		// The isActive flag decides between cancel and trigger, and either one needs a binding for
		// the event's id; an event with no binding is dropped.
		if (isCancelEvent(anEvent)) theTriggerConsumer.triggerCanceled(anEvent);
		else if ( isTriggerEvent(anEvent) ) 
		{
			int 	 aDelayTime = 0;
            ObjectId anID       = null;
			try
			{
                anID = anEvent.getObjectId();
				// If no binding is found here, the InvalidObjectIdException is logged and the
				// consumer is not called.
				aDelayTime = get_trigger_delay_time(anID);
				theTriggerConsumer.triggerOccurred(anEvent, aDelayTime);
			}
			catch (InvalidObjectIdException e)
			{
                DEBUG.Log(kComponentName,"update: bad trigger (object_id,delay_time)",new ParameterDebugModel(anID, new Integer(aDelayTime)));
			}
		}
	}
	
	/**
	 * Returns the live Vector, so changes made by the caller alter the bindings directly.
	 */
	public Vector getTriggers() { return theTriggers; }
	
    /**
     * This method adds a trigger to the list of consumed triggers
     */
    public void addTrigger(VariableBinding aVarBind)
    {
		try 
		{
			// Dropping any binding with the same id first keeps one binding per id, and the new
			// one goes at the end. With a producer, the unregister and register around the append
			// make the registration follow the new list. A RegistrationException is logged; if the
			// first unregister throws it, the old binding is already gone and the new one is not
			// appended.
			delete_trigger(aVarBind);
			if ( theEventProducer != null )
			{
				theEventProducer.unRegisterEventConsumer(this);
				theTriggers.addElement(aVarBind);	
				theEventProducer.registerEventConsumer(this);
			}
			else
			{
				theTriggers.addElement(aVarBind);				
			}
		}
		catch (RegistrationException e)
		{
			DEBUG.Log(kComponentName,"addTrigger (aVarBind), model" ); 		
		}
    }

    /**
     * This method removes a trigger from the consumed trigger list.
     */
	public void removeTrigger(VariableBinding aVarBind)
	{
		try 
		{
			// Uses the same unregister, change, register pattern as addTrigger; a
			// RegistrationException is ignored, and if the unregister throws it, no binding is
			// removed.
			if ( theEventProducer != null )
			{
				theEventProducer.unRegisterEventConsumer(this);
				delete_trigger(aVarBind);
				theEventProducer.registerEventConsumer(this);
			}
			else
			{
				delete_trigger(aVarBind);
			}
		}
		catch (RegistrationException e) {} 
		DEBUG.Log(kComponentName,"removeTrigger (aVarBind), model" ); 
	}


    /**
     * Unregister with the event producer.  This should only be used when stopping the component.
     */
    public void stop()
    {
        // With no producer registered, the resulting exception is caught and logged.
        try {theEventProducer.unRegisterEventConsumer(this);}
		catch (Exception anException) { DEBUG.Log(kComponentName,"stop could not unregister with event producer"); }
    }


	private int get_trigger_delay_time(ObjectId anObjectId)  throws InvalidObjectIdException
	{
		int     aDelayTime = 0;
		Enumeration anEnum = theTriggers.elements();
		boolean aFoundFlag = false;

		// Returns the delay of the first binding with the id, which is the only one when bindings
		// come through addTrigger. Example: bindings [(A,5),(B,0)] give 5 for id A, while id C
		// throws InvalidObjectIdException.
		while ( anEnum.hasMoreElements() && aFoundFlag ==false ) 
		{
			VariableBinding aCurrentVarBind = (VariableBinding)anEnum.nextElement();
			if ( aCurrentVarBind.getObjectId().equals(anObjectId) ) 
			{
				aDelayTime = ((Integer)aCurrentVarBind.getValue()).intValue();
				aFoundFlag  = true;
			}
		}

		if (aFoundFlag==false)
		{
			DEBUG.Log(kComponentName,"get_trigger_delay_time (anObjectId), model" ); 
			throw new InvalidObjectIdException();
		}
		return aDelayTime;
	}
	
	private boolean isCancelEvent(Event anEvent)
	{
		boolean aReturnFlag = false;
		if (anEvent.isActive()==false)
		{
			//then it is a cancel event by definition
			//if theTriggers contains anEvent then return true

			Enumeration anEnum = theTriggers.elements();
			ObjectId anObjectId    = anEvent.getObjectId();

			// Scans every binding; any match makes the event a cancel.
			while ( anEnum.hasMoreElements() ) 
			{	
				VariableBinding aCurrentVarBind = (VariableBinding)anEnum.nextElement();
				if ( anObjectId.equals(aCurrentVarBind.getObjectId()) ) 
				{
					aReturnFlag = true;
				}
			}
		}
		return aReturnFlag;
	}

	private boolean isTriggerEvent(Event anEvent)
	{
		boolean aReturnFlag = false;
		if ( anEvent.isActive()==true )
		{
			Enumeration anEnum = theTriggers.elements();
			ObjectId anObjectId    = anEvent.getObjectId();
			while ( anEnum.hasMoreElements() ) 
			{
				VariableBinding aCurrentVarBind = (VariableBinding)anEnum.nextElement();
				if ( anObjectId.equals(aCurrentVarBind.getObjectId()) ) 
				{
					aReturnFlag = true;
				}
			}
		}
		return aReturnFlag;
	}		
	
	/**
     * Removes every trigger bound to the same object id, restarting the scan after each removal.
     */
	private void delete_trigger(VariableBinding aVarBind)
	{
        
		// After each removal, i is set to -1 so that the loop's i++ restarts the scan at 0 with
		// the new size. Example: removing A from [A,B,A] drops index 0 to leave [B,A], then
		// rescans and drops index 1 to leave [B]. aDoneFlag is never set, so only reaching the end
		// stops the loop.
		int aSize = theTriggers.size();
		boolean aDoneFlag = false;
        
		for (int i = 0; (i <= aSize-1) && (aDoneFlag == false); i++)
		{
			VariableBinding aCurrentVarBind = (VariableBinding)theTriggers.elementAt(i);
            
            if (aVarBind.getObjectId().equals(aCurrentVarBind.getObjectId()))
            {
                theTriggers.removeElementAt(i);
				i = -1;
				aSize = theTriggers.size();
            }
		}
	}

	/**
	 * VariableBindings from event object id to Integer delay in seconds; at most one per id when
	 * added through addTrigger.
	 */
	private Vector theTriggers;
	
	// Producer of events
	private IEventProducer theEventProducer;
	
	// Consumer of triggerOccurred and triggerCanceled callback functions
	private ITriggerConsumer theTriggerConsumer;
}
