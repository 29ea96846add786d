/*
 * Keeps one command file per event, keyed by the event object id's string, and runs it on
 * DelayedExecutor threads when a trigger fires or an execution is requested. It tracks those
 * threads so they can be cancelled per event. Trigger calls triggerOccurred and triggerCanceled,
 * while CommandFileRunner manages the table and persists the copy returned by getAllCommandFiles.
 */
package com.meldevo.m11.components.CommandFileRunner;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.ds.services.commandExecution.CommandFile;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Executor is responsible for executing commands.
 */
public class Executor implements ITriggerConsumer
{
	public void triggerOccurred(Event anEvent, int aDelayTime)
	{
		executeNow(anEvent, aDelayTime); 
	}
	
	public synchronized void triggerCanceled(Event anEvent) 
	{
		cancelExecution(anEvent.getObjectId());
	}

	/**
     * Replaces any command file registered for the same event.
     */
	public void addCommandFile(CommandFile aCommandFile)
	{         
        // Removing first and then putting a one-element Vector means each event id maps to at most
        // one command file, so registering a second file for the same event replaces the first.
        ObjectId anObjectId = aCommandFile.getEventToExecuteOn();
		Vector aVector = new Vector();
		removeCommand(aCommandFile);
		aVector.addElement(aCommandFile);
		theCommandFiles.put(anObjectId.toString(), aVector);		
	}
	
	
	public void removeCommand(CommandFile aCommandFile)
	{
		ObjectId anObjectId = aCommandFile.getEventToExecuteOn();
		theCommandFiles.remove(anObjectId.toString());
	}
	
	public Vector getCommandFiles(ObjectId anObjectId)
	{
		return (Vector)(theCommandFiles.get(anObjectId.toString()));
	}

	public Hashtable getAllCommandFiles()
	{
		// Hashtable.clone is shallow: the caller gets its own map but shares the Vectors and
		// CommandFile objects.
		return (Hashtable)theCommandFiles.clone();
	}

	public synchronized void cancelExecution(ObjectId anObjectId)
	{
        DelayedExecutor aDelayedExecutor;
		for (Enumeration anEnum = theDelayedExecutors.elements(); anEnum.hasMoreElements();)
		{         
			aDelayedExecutor = (DelayedExecutor)anEnum.nextElement();    	
			// Both steps are needed: stayExecution ends a repeat loop or a run still in its delay,
			// and interrupt wakes the thread from its sleep.
			if (aDelayedExecutor.getTriggerId().equals(anObjectId))
			{
				aDelayedExecutor.stayExecution();
                aDelayedExecutor.interrupt();
			}
		}
	}

    /**
     * Runs the command files registered for the event once, after the given delay in seconds.
     */
	public synchronized void executeNow(Event anEvent, int aDelayTime)
	{
        Vector aCommandCollection = (Vector)theCommandFiles.get(anEvent.getObjectId().toString());
		Thread aThread    = new DelayedExecutor(aCommandCollection, anEvent, aDelayTime, 0);
		// Finished threads are pruned on each call, walking backwards so that a removal does not
		// shift an index still to be visited.
		for (int i = theDelayedExecutors.size() - 1; i >= 0; i--)
		{
			if (!((Thread)theDelayedExecutors.elementAt(i)).isAlive())
			{
				theDelayedExecutors.removeElementAt(i);
			}
		}
		theDelayedExecutors.addElement(aThread);
		aThread.start();
	}

	public void stop()
	{
        Enumeration aCommandFileEnum = theCommandFiles.keys();
        while (aCommandFileEnum.hasMoreElements())
        {
            // Rebuilds an ObjectId from each stored key string to cancel that event's threads.
            cancelExecution(new ObjectId((String)aCommandFileEnum.nextElement()));
		}
	}

	private Vector 		theDelayedExecutors = new Vector();
	private String 		theApplicationName;
	private String 		theExePath;
    private Hashtable   theCommandFiles     = new Hashtable();
}
