/*
 * Runs a list of command files on its own thread: it sleeps for the start delay, then launches
 * each file's path as an operating-system process, either once or repeatedly at a fixed interval.
 * Executor creates one per execution and stops it by calling stayExecution and then interrupting
 * it. The flag ends a repeat loop, and the interrupt wakes a sleeping thread so that run returns
 * at once.
 */
package com.meldevo.m11.components.CommandFileRunner;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.services.commandExecution.CommandFile;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Runs a list of command files after a delay, optionally repeating them periodically.
 */
public class DelayedExecutor extends Thread
{
	private static final int kSecondsToMilliSecondsConversion = 1000;

    private static final String kComponentName = "CommandFileRunner";

	public DelayedExecutor(Vector aCommandList, Event anEvent, int aDelayTime, int aPeriodicInterval)
	{
		theCommandList      = aCommandList;
		theEvent 		  = anEvent;
		theDelayTime 	  = aDelayTime;
		thePeriodicInterval = aPeriodicInterval;
	}

	public void run()
	{
		try
		{
			// Delays are in seconds, so a delay of 5 sleeps 5000 ms. An interrupt during any sleep
			// lands in the empty catch and ends the thread.
			Thread.sleep(theDelayTime*kSecondsToMilliSecondsConversion);

			// A positive interval repeats until stayExecution is called; zero or a negative
			// interval runs the list once, and the run is skipped if execution was disabled during
			// the delay.
			if (thePeriodicInterval > 0)
			{
				int aMilliSecondRepeatInterval = thePeriodicInterval*kSecondsToMilliSecondsConversion;

     			while (isExecutionEnabled())
     			{
     				execute_command();
     				Thread.sleep(aMilliSecondRepeatInterval);
     			}
			}
			else
			{
				if (!isExecutionEnabled()) return;
				
                execute_command();
			}
		}
		catch (InterruptedException e) {}
	}

    /**
     * Prevents any further execution of the command list.
     */
	public void stayExecution() { disableExecution(); }

	public ObjectId getTriggerId() { return theEvent.getObjectId(); }

	/**
	 * The flag is read and written under the object's lock, so a change made by the cancelling
	 * thread is seen by this thread.
	 */
	private synchronized void disableExecution() { theExecutionIsEnabled = false; }

	private synchronized boolean isExecutionEnabled() { return theExecutionIsEnabled; }

    /**
     * Launches every command file in the list.
     */
	private void execute_command()
	{
		Runtime aRuntime = Runtime.getRuntime(); 
        CommandFile aCommand;
		for (Enumeration anEnum = theCommandList.elements(); anEnum.hasMoreElements();) 
		{
            aCommand = (CommandFile)anEnum.nextElement();
			// Each path is started with Runtime.exec and not waited on; a failure is logged and
			// the rest of the list still runs.
			try { aRuntime.exec(aCommand.getPath()); }
			catch (Exception aCommandException)
			{
                DEBUG.Trace(new StringBuffer("Could not launch command file.  Exception: ").append(aCommandException.toString()).toString());
                DEBUG.Trace(new StringBuffer("Command file = ").append(aCommand.getPath()).toString());
                DEBUG.Trace(aCommandException.getMessage());
                DEBUG.Log(kComponentName,"Could not launch command file");
                DEBUG.Log(kComponentName,aCommandException.toString());
                DEBUG.Log(kComponentName,new StringBuffer("Command file = ").append(aCommand.getPath()).toString());
                DEBUG.Log(kComponentName,aCommandException.getMessage());
			}
		}
	}

	private boolean 		         theExecutionIsEnabled = true;
	private Vector 			         theCommandList;
	private int 			         theDelayTime;
    private Event                    theEvent;
	private int 			         thePeriodicInterval;
}
