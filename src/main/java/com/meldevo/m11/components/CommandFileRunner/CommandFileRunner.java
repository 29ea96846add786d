/*
 * Runs command files when watched events arrive, tying three parts together: a Trigger that
 * receives events and holds an (event id, initial delay) binding per event, an Executor that keeps
 * the command file for each event and launches DelayedExecutor threads, and permanent storage that
 * holds the Executor's table so it is reloaded on start. Callers register, unregister, run or
 * cancel command files through set, and read the table through get. init must come before start,
 * since start uses the Trigger and storage that init sets. get and set answer only while the
 * synchronizer is in state 2, which start and resume set; stop sets 1 and suspend sets 3.
 */
package com.meldevo.m11.components.CommandFileRunner;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.VariableBinding;
import com.meldevo.m11.arch.component.ComponentFailureException;
import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.component.IComponent;
import com.meldevo.m11.arch.datasource.Availability;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.IDataConsumer;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.datasource.SetResult;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.arch.m11component.IM11Component;
import com.meldevo.m11.arch.m11component.M11ComponentSynchronizer;
import com.meldevo.m11.arch.storage.IPermanentStorage;
import com.meldevo.m11.arch.storage.ITemporaryStorage;
import com.meldevo.m11.arch.storage.PermanentStorage;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.debug.util.ParameterDebugModel;
import com.meldevo.m11.ds.arch.interfaces.DataConsumer;
import com.meldevo.m11.ds.arch.interfaces.DataSource;
import com.meldevo.m11.ds.arch.interfaces.EventConsumer;
import com.meldevo.m11.ds.arch.interfaces.M11Component;
import com.meldevo.m11.ds.services.commandExecution.CancelExecution;
import com.meldevo.m11.ds.services.commandExecution.CommandFile;
import com.meldevo.m11.ds.services.commandExecution.ExecuteNow;
import com.meldevo.m11.ds.services.commandExecution.Group;
import com.meldevo.m11.ds.services.commandExecution.ListOfCommandObjects;
import com.meldevo.m11.ds.services.commandExecution.RegisterCommandToExecute;
import com.meldevo.m11.ds.services.commandExecution.UnRegisterCommandToExecute;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CommandFileRunner implements IM11Component, IDataSource, IComponent, IDataConsumer {
    private static final String kComponentName = "CommandFileRunner";
    private static final String kComponentID = "CommandFileRunner";

    /**
     * Key under which the Executor's command file table is written and read in permanent storage;
     * set and initialize_internal_objects must use the same key.
     */
    private static final String kTriggersIdentifier = "Triggers";	

    private static final String kComponentVersion = "1.0.0";

    /**
     * Receives events from the producer, since it is the object handed out for EventConsumer, and
     * forwards them to theExecutor once setConsumer has been called.
     */
    private Trigger theTriggers;
    /**
     * Holds the state number that get and set check; it is created in initialize_internal_objects,
     * so it is null until start runs.
     */
    private M11ComponentSynchronizer  theState;


    // reference to current data source
    private IDataSource theDataSource;

	private IPermanentStorage thePermanentStorage;
    /**
     * Owns the command file table, keyed by event object id string, and the threads that run it;
     * start replaces it with a new instance each time.
     */
    private Executor theExecutor;

    /**
     * Only M11Component.kOid is accepted and yields this component; any other id is logged and
     * rejected with InvalidObjectIdException.
     */
    public Object getInstanceOf(ObjectId anInstanceID) throws InvalidObjectIdException
    {
        Object aReturnValue = null;
        if (anInstanceID.equals(M11Component.kOid))
        {
            aReturnValue = this;
        }
        else
        {
            DEBUG.Log(kComponentName,"Invalid Instance",new ParameterDebugModel(anInstanceID));
            throw new InvalidObjectIdException();
        }
        return(aReturnValue);
    }
	
	/**
     * Initialize the component.
     * @param aPermanentStorage
     */
    public void init(IPermanentStorage aPermanentStorage) throws ComponentFailureException
    {
		// The Trigger is created here with no consumer; start attaches the Executor, so matching
		// events must not reach it before start.
		thePermanentStorage = aPermanentStorage;
	    DEBUG.Trace("In Command File Runner:  In Init ");
        theTriggers = new Trigger();		
    }
    
    /**
     * Start the component.
     * This is only to be called if no prior state is available.
     */
    public void start () throws ComponentFailureException
    {
        // Saved command files are reloaded first, and only then is state 2 set so that get and set
        // begin answering.
        initialize_internal_objects();
        DEBUG.Trace("In command file runner:  Started ");
        theState.setState(2);
    }
    
    /**
     * Start the component using the specified ITemporaryStorage
     */
    public void start (ITemporaryStorage aTemporaryStorage) throws ComponentFailureException
    {
		// Reads back the four objects in the order stop(ITemporaryStorage) saved them:
		// synchronizer, triggers, executor, permanent storage.
		Vector aVectorStorage = aTemporaryStorage.getVector();
        theState            = (M11ComponentSynchronizer)aVectorStorage.elementAt(0);
        theTriggers         = (Trigger)aVectorStorage.elementAt(1);
		theExecutor         = (Executor)aVectorStorage.elementAt(2);
		thePermanentStorage = (PermanentStorage)aVectorStorage.elementAt(3);
		// start() then builds a new Executor and synchronizer in place of the restored ones and
		// reloads from permanent storage; the restored Trigger keeps its bindings, and re-adding a
		// binding for the same event id replaces it rather than duplicating it.
		start();
    }

    /**
     * Stops the Executor.  Cancels any running executions.
     */
    public void stop ()
    {
        // Leaving state 2 first makes get and set return errors before the Trigger and Executor
        // are torn down; both fields are null afterwards, so init must run again before start.
        theState.setState(1);    
        theDataSource         = null;  
        // Unregisters the Trigger from its event producer.
        theTriggers.stop();
        theTriggers           = null;
        
        // Cancels the DelayedExecutor threads of each event in the command file table, whether
        // they are sleeping or repeating.
        theExecutor.stop();
        theExecutor = null;
    }
    
    
    /**
     * Stops the component while saving its state.
     */
    public void stop (ITemporaryStorage aTemporaryStorage)
    {
		// The vector holds references taken before stop() nulls the fields, so the saved Trigger
		// and Executor are the same objects that stop() then halts; the index order must match
		// start(ITemporaryStorage).
		Vector aVectorStorage = new Vector();
		aVectorStorage.addElement(theState);
        aVectorStorage.addElement(theTriggers);
		aVectorStorage.addElement(theExecutor);
		aVectorStorage.addElement(thePermanentStorage);
		aTemporaryStorage.saveVector(aVectorStorage);
		
		stop();
    }
    
    /**
     * Suspend the Executor.
     */
    public void suspend ()
    {
        // Only the state changes: get and set return errors in state 3, but the Trigger keeps
        // forwarding events and running threads continue.
        theState.setState(3);
    }
    
    /**
     * Resume the Executor.
     */
    public void resume ()
    {
        theState.setState(2);
    }   

    /**
     * Return a reference to the requested class.
     */
    public Object getInterface  (ObjectId anInterfaceID) throws InvalidObjectIdException
    {
		// DataSource and DataConsumer both resolve to this component, while EventConsumer resolves
		// to theTriggers, so an event producer registers with the Trigger directly; any other id
		// is logged and rejected.
		Object aReturnValue = null;
        // figure out which interface is being requested
        if (anInterfaceID.equals(DataSource.kOid))
		{
			aReturnValue = this;
		}
		else if (anInterfaceID.equals(EventConsumer.kOid))
		{
			aReturnValue = theTriggers;
		}
        else if (anInterfaceID.equals(DataConsumer.kOid))
        {
            aReturnValue = this;
        }
        else
        {
            DEBUG.Log(kComponentName,"getInterface: bad interfac ID (anInterfaceID)",new ParameterDebugModel(anInterfaceID));
            throw new InvalidObjectIdException("Interface Not Supported");
        }
		return(aReturnValue);
    }

    /**
     * Return the name of the component.
     */
    public String getComponentName   ()
    {        
        return(kComponentName);
    }
    
    /**
     * Return the ID of the component.
     */
    public ComponentID getComponentID ()
    {
        return(new ComponentID(kComponentID));
    }

    /**
     * Return the version of the component.
     */
    public String getComponentVersion()
    {
        return(kComponentVersion);
    }


    /**
     * Establish a connection to a data source.
     */
    public void setDataSource(IDataSource aDataSource)
    {
        // Only stored here; stop clears it.
        theDataSource = aDataSource;
    }

    /**
     * Get the table of command file objects
     */
    public GetResult get(ObjectId anOid) throws InvalidObjectIdException, CommunicationException
    {
        // Answers only ListOfCommandObjects, and only in state 2, with a shallow copy of the
        // Executor's table that maps event id strings to Vectors of CommandFile; any other id or
        // state gives an error result.
        GetResult aGetResult = new GetResult();
        if (theState.getState() == 2)
        {
            if (anOid.equals(ListOfCommandObjects.kOid))
            {
                 aGetResult.setValue(theExecutor.getAllCommandFiles());
            }
            else
            {
                aGetResult.setError();
            }
        }
        else
        {
            aGetResult.setError();
        }    
        return(aGetResult);
    }

	public GetResult get(ObjectId anOid, int aDataID ) throws InvalidObjectIdException, CommunicationException
	{
		GetResult aResult = new GetResult();

		if (theState.getState() == 2)
		{

			// Data id 0 gives the value from get(ObjectId), 1 reports availability as true, 2 and
			// 3 give an error result, and any other id throws InvalidObjectIdException. Example:
			// get(ListOfCommandObjects.kOid, 1) returns Availability(true) without looking at the
			// oid.
			switch (aDataID)
			{
				case 0:
					aResult = get(anOid);
					break;
		
				case 1:
					aResult.setValue(new Availability(true));
					break;
		
				case 2:
			        aResult = new GetResult();
					aResult.setError();
					break;					
	
				case 3:
			        aResult = new GetResult();
					aResult.setError();
					break;					
	
	        	default:
					DEBUG.Log(kComponentName,"Get:  bad ID or type",new ParameterDebugModel(anOid, new Integer(aDataID)));
		            throw new InvalidObjectIdException();	        	
			}		
		}
		else
		{
			DEBUG.Log(kComponentName,"Get:  command file runner not initialized");
            aResult.setError();
		}
		return(aResult);
	}

	public SetResult set(ObjectId anOid, Object aValue) throws InvalidValueException, InvalidObjectIdException, CommunicationException
	{
        DEBUG.Trace("In command file runner: oid ");
        DEBUG.Trace(anOid.toString());
		SetResult aResult = new SetResult();

        if (theState.getState() == 2)
        {
            // Registering replaces any command file and binding already held for the same event,
            // because Executor.addCommandFile and Trigger.addTrigger both drop the old entry for
            // that event id first; the binding pairs the event id with the initial delay in
            // seconds.
            if (anOid.equals(RegisterCommandToExecute.kOid))
            {
                DEBUG.Trace("In command file runner: Register For Notification: aValue ");
              
                CommandFile aCommand = (CommandFile)aValue;
                theExecutor.addCommandFile(aCommand);
                ObjectId anObjectId = aCommand.getEventToExecuteOn();
                VariableBinding aNewVarBind = new VariableBinding(anObjectId, new Integer(aCommand.getInitialDelay()));
			
                theTriggers.addTrigger(aNewVarBind);	

                try
                {
				    // The whole table is rewritten after each change, in the Hashtable of Vectors
				    // form that initialize_internal_objects reads back; a storage failure leaves
				    // the in-memory registration in place but reports the set as unsuccessful.
				    thePermanentStorage.writeData(getComponentID(), kTriggersIdentifier, theExecutor.getAllCommandFiles());
                    aResult.setSuccessful(true);
                }
                catch (Exception anException)
                {            
                	DEBUG.Log(kComponentName,"Set:  could not write to permanent storage (theExecutor.getAllCommandFiles())",new ParameterDebugModel(theExecutor.getAllCommandFiles()));
                    aResult.setSuccessful(false);
                }
            }
    		else if (anOid.equals(UnRegisterCommandToExecute.kOid))
    		{
                // The delay in this binding does not matter for removal, because
                // Trigger.delete_trigger matches on the event id alone.
                CommandFile aCommand = (CommandFile)aValue;
                theExecutor.removeCommand(aCommand);
                ObjectId anObjectId = aCommand.getEventToExecuteOn();
    		    VariableBinding aNewVarBind = new VariableBinding(anObjectId, new Integer(aCommand.getInitialDelay()));
    			theTriggers.removeTrigger( aNewVarBind );

                try
                {
				    // persist in the same form that initialize_internal_objects reads back
				    thePermanentStorage.writeData(getComponentID(), kTriggersIdentifier, theExecutor.getAllCommandFiles());
                    aResult.setSuccessful(true);
                }
                catch (Exception anException)
                {            
                	DEBUG.Log(kComponentName,"Set:  could not write to permanent storage (theExecutor.getAllCommandFiles())",new ParameterDebugModel(theExecutor.getAllCommandFiles()));
                    aResult.setSuccessful(false);
                }
            }
    		else if ( anOid.equals(ExecuteNow.kOid) )
    		{
    			// Runs the event's command file once with no delay, bypassing the initial delay
    			// held in its trigger binding.
    			theExecutor.executeNow((Event)aValue, 0);
    		}
        	else if ( anOid.equals(CancelExecution.kOid) )
    		{
    			// Stops every DelayedExecutor for this event id, whether it is still in its delay
    			// or repeating.
    			theExecutor.cancelExecution((ObjectId)aValue);
    		}
            else
            {
            	// Any other oid is reported unsuccessful.
            	DEBUG.Log(kComponentName,"Set:  command file runner not initialized");
    			aResult.setSuccessful(false);
            }
        }
		return(aResult);
    }

    /**
     * Method to return an array of supported ObjectIds.
     */    
    public Enumeration getSupportedOids ()
    { 
		// Only the group oid is advertised, not the individual command oids that set accepts.
		Vector anOidsVector = new Vector();
		anOidsVector.addElement(Group.kOid);
        return(anOidsVector.elements()); 
    }

    private void initialize_internal_objects() throws ComponentFailureException
    {
        DEBUG.Trace("In command file runner:  setting up executor");
		// The new Executor is attached as the Trigger's consumer before the bindings are reloaded,
		// so events that match reloaded bindings reach it.
		theExecutor = new Executor();
	
        DEBUG.Trace("In command file runner:  initializing triggers");
        theTriggers.setConsumer(theExecutor);
		
        // Stays at state 1 until start sets 2 after this method returns.
        theState = new M11ComponentSynchronizer(1);

		Object anObject = null;
		// The stored object must be a Hashtable whose values are Vectors of CommandFile, as set
		// writes it; each CommandFile is re-added to the Executor and gets a fresh binding from
		// its event id and initial delay. A missing or differently shaped value throws inside the
		// try and is logged, and the component starts with whatever was loaded before the failure.
		try
		{
			// recover command files and triggers saved earlier
			anObject = thePermanentStorage.readData(getComponentID(), kTriggersIdentifier);
            CommandFile aCommand;
            VariableBinding aVarBind;
            
            for (Enumeration aHashEnum = ((Hashtable)anObject).elements(); aHashEnum.hasMoreElements();)
            {
                for (Enumeration aVecEnum = ((Vector)aHashEnum.nextElement()).elements(); aVecEnum.hasMoreElements();)
                {
                    aCommand = (CommandFile)aVecEnum.nextElement();
                    theExecutor.addCommandFile(aCommand);
                    aVarBind = new VariableBinding(aCommand.getEventToExecuteOn(), new Integer(aCommand.getInitialDelay()));
				    theTriggers.addTrigger(aVarBind);
                }
            }
        }
		catch (Exception anException)
		{
			DEBUG.Log(kComponentName,"initialize_internal_objects:  could not read from permanent storage");
		}
    }

}
