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
	public void triggerOccurred(Event an_Event, int aDelayTime)
	{
		executeNow(an_Event, aDelayTime); 
	}
	
	public synchronized void triggerCanceled(Event an_Event) 
	{
		cancelExecution(an_Event.getObjectId());
	}

	/**
     * Replaces any command file registered for the same event.
     */
	public void addCommandFile(CommandFile aCommandFile)
	{         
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
		return (Hashtable)theCommandFiles.clone();
	}

	public synchronized void cancelExecution(ObjectId an_ObjectID)
	{
        DelayedExecutor aDelayedExecutor;
		for (Enumeration anEnum = theDelayedExecutors.elements(); anEnum.hasMoreElements();)
		{         
			aDelayedExecutor = (DelayedExecutor)anEnum.nextElement();    	
			if (aDelayedExecutor.getTriggerId().equals(an_ObjectID))
			{
				aDelayedExecutor.stayExecution();
                aDelayedExecutor.interrupt();
			}
		}
	}

    /**
     * Runs the command files registered for the event once, after the given delay in seconds.
     */
	public synchronized void executeNow(Event an_Event, int aDelayTime)
	{
        Vector aCommandCollection = (Vector)theCommandFiles.get(an_Event.getObjectId().toString());
		Thread aThread    = new DelayedExecutor(aCommandCollection, an_Event, aDelayTime, 0);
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
        Enumeration theCommandFileEnum = theCommandFiles.keys();
        while (theCommandFileEnum.hasMoreElements())
        {
            cancelExecution(new ObjectId((String)theCommandFileEnum.nextElement()));
		}
	}

	private Vector 		theDelayedExecutors = new Vector();
	private String 		theApplicationName;
	private String 		theExePath;
    private Hashtable   theCommandFiles     = new Hashtable();
}
