/*
 * Tests CommandFileRunner end to end through its data-source and event-consumer interfaces, with
 * real permanent storage under a JUnit temporary folder and shell scripts as command files. Each
 * test builds components with startComponent, which makes a fresh EventProducer and stores it in
 * theProducer, so after a second start theProducer feeds only the newest component. The script
 * helper writes a /bin/sh script that appends "ran" to <name>.out, and a run is detected only by
 * that file appearing. The timing checks weigh sleeps against the delays in seconds: with a
 * one-second delay, the file must be absent at 500 ms, or still absent at 1500 ms after a cancel.
 */
package com.meldevo.m11.components.CommandFileRunner;

import static org.junit.Assert.*;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.datasource.Availability;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.arch.event.EventProducer;
import com.meldevo.m11.arch.event.IEventConsumer;
import com.meldevo.m11.arch.storage.PermanentStorage;
import com.meldevo.m11.arch.storage.TemporaryStorage;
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

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandFileRunnerTest
{
    /**
     * Used as event ids and as list keys; the list assertions look entries up by kDoor.toString(),
     * the plain id string.
     */
    private static final ObjectId kDoor = new ObjectId("door.open");
    private static final ObjectId kGate = new ObjectId("gate.open");

    /**
     * Each test gets its own root folder, so the "store" folder starts empty in every test but is
     * shared by all components started within one test.
     */
    @Rule
    public TemporaryFolder theFolder = new TemporaryFolder();

    /**
     * Replaced on each startComponent call; a component started earlier stays registered with its
     * own older producer, which no test reaches again.
     */
    private EventProducer theProducer;

    /** Starts a component on the storage folder as the host does, with a new event producer. */
    private CommandFileRunner startComponent() throws Exception
    {
        CommandFileRunner aRunner = new CommandFileRunner();
        // Every call uses the same "store" folder, so a later component reads what an earlier one
        // saved, which the recovery and unregister tests depend on.
        aRunner.init(new PermanentStorage(new File(theFolder.getRoot(), "store")));
        aRunner.start();
        theProducer = new EventProducer();
        ((IEventConsumer)aRunner.getInterface(EventConsumer.kOid)).registerEventProducer(theProducer);
        return aRunner;
    }

    /** Writes a command file that appends a line to the file named aName.out. */
    private CommandFile script(ObjectId anEvent, int aDelay, String aName) throws Exception
    {
        File aScript = new File(theFolder.getRoot(), aName + ".sh");
        // The script appends rather than overwrites, so the number of lines in the output file
        // counts how many times it ran.
        Files.writeString(aScript.toPath(), "#!/bin/sh\necho ran >> " + output(aName) + "\n");
        // Marked executable because the CommandFile carries only the script's path.
        aScript.setExecutable(true);
        return new CommandFile(anEvent, aDelay, aScript.getPath());
    }

    private File output(String aName)
    {
        return new File(theFolder.getRoot(), aName + ".out");
    }

    private boolean ran(String aName) throws Exception
    {
        // Polls up to 50 times at 100 ms, about five seconds in all, and stops early as soon as
        // the output file exists; a one-second delay fits well inside this.
        for (int i = 0; i < 50 && !output(aName).exists(); i++)
        {
            Thread.sleep(100);
        }
        return output(aName).exists();
    }

    private Hashtable list(IDataSource aSource) throws Exception
    {
        // Casts the value to Hashtable; the tests treat its keys as event id strings and its
        // values as Vectors of CommandFile.
        return (Hashtable)aSource.get(ListOfCommandObjects.kOid).getValue();
    }

    /**
     * Registering a second file for the same event replaces the first: the list keeps one key, and
     * its Vector holds only aSecond.
     */
    @Test
    public void registerListsTheCommandFileAndReplacesItForTheSameEvent() throws Exception
    {
        CommandFileRunner aRunner = startComponent();
        CommandFile aFirst = script(kDoor, 1, "first");
        CommandFile aSecond = script(kDoor, 1, "second");
        assertTrue(aRunner.set(RegisterCommandToExecute.kOid, aFirst).isSuccessful());
        assertEquals(new Vector(Collections.singletonList(aFirst)), list(aRunner).get(kDoor.toString()));
        assertTrue(aRunner.set(RegisterCommandToExecute.kOid, aSecond).isSuccessful());
        assertEquals(1, list(aRunner).size());
        assertEquals(new Vector(Collections.singletonList(aSecond)), list(aRunner).get(kDoor.toString()));
    }

    @Test
    public void aLaterComponentRecoversAndRunsTheSavedCommandFiles() throws Exception
    {
        // The first component saves the registration to the shared store; the second, started on
        // the same folder, must recover it, and the event reaches only the second because
        // theProducer now points at its producer.
        startComponent().set(RegisterCommandToExecute.kOid, script(kDoor, 0, "door"));
        CommandFileRunner aRunner = startComponent();
        assertEquals(1, list(aRunner).size());
        theProducer.notifyConsumers(new Event(kDoor, true));
        assertTrue(ran("door"));
    }

    /**
     * A delay of one second: the door file must be missing at 500 ms and appear later.
     */
    @Test
    public void anActiveEventRunsItsCommandFileAfterTheDelay() throws Exception
    {
        CommandFileRunner aRunner = startComponent();
        aRunner.set(RegisterCommandToExecute.kOid, script(kDoor, 1, "door"));
        ((IEventConsumer)aRunner.getInterface(EventConsumer.kOid)).update(new Event(kGate, true));
        theProducer.notifyConsumers(new Event(kDoor, true));
        Thread.sleep(500);
        assertFalse(output("door").exists());
        assertTrue(ran("door"));
        assertEquals(1, Files.readAllLines(output("door").toPath()).size());
    }

    /**
     * Door is stopped by its inactive event and gate by CancelExecution with its id; the 1500 ms
     * sleep passes both one-second delays.
     */
    @Test
    public void anInactiveEventAndCancelExecutionStopThePendingRun() throws Exception
    {
        CommandFileRunner aRunner = startComponent();
        aRunner.set(RegisterCommandToExecute.kOid, script(kDoor, 1, "door"));
        aRunner.set(RegisterCommandToExecute.kOid, script(kGate, 1, "gate"));
        theProducer.notifyConsumers(new Event(kDoor, true));
        theProducer.notifyConsumers(new Event(kGate, true));
        theProducer.notifyConsumers(new Event(kDoor, false));
        aRunner.set(CancelExecution.kOid, kGate);
        Thread.sleep(1500);
        assertFalse(output("door").exists());
        assertFalse(output("gate").exists());
    }

    /**
     * ExecuteNow takes an Event and runs that event's command files without any event from the
     * producer.
     */
    @Test
    public void executeNowRunsTheEventsCommandFiles() throws Exception
    {
        CommandFileRunner aRunner = startComponent();
        aRunner.set(RegisterCommandToExecute.kOid, script(kDoor, 1, "door"));
        aRunner.set(ExecuteNow.kOid, new Event(kDoor, true));
        assertTrue(ran("door"));
    }

    /**
     * After unregistering, the list is empty, an event runs nothing, and a fresh component on the
     * same store also sees an empty list, so the removal was saved.
     */
    @Test
    public void unregisterDropsTheCommandFileForGood() throws Exception
    {
        CommandFileRunner aRunner = startComponent();
        CommandFile aCommand = script(kDoor, 0, "door");
        aRunner.set(RegisterCommandToExecute.kOid, aCommand);
        assertTrue(aRunner.set(UnRegisterCommandToExecute.kOid, aCommand).isSuccessful());
        assertTrue(list(aRunner).isEmpty());
        theProducer.notifyConsumers(new Event(kDoor, true));
        Thread.sleep(500);
        assertFalse(output("door").exists());
        assertTrue(list(startComponent()).isEmpty());

        // This component is never given a producer, yet registering and unregistering still
        // succeed and the saved list stays empty.
        CommandFileRunner aRunnerWithoutProducer = new CommandFileRunner();
        aRunnerWithoutProducer.init(new PermanentStorage(new File(theFolder.getRoot(), "store")));
        aRunnerWithoutProducer.start();
        aRunnerWithoutProducer.set(RegisterCommandToExecute.kOid, aCommand);
        assertTrue(aRunnerWithoutProducer.set(UnRegisterCommandToExecute.kOid, aCommand).isSuccessful());
        assertTrue(list(startComponent()).isEmpty());
    }

    /**
     * Data id 0 gives the Hashtable, 1 an Availability, 2 and 3 an error result, and 4 throws; an
     * unknown oid gives an error on get and no success on set.
     */
    @Test
    public void lookUpsAnswerByOidAndDataId() throws Exception
    {
        CommandFileRunner aRunner = startComponent();
        ObjectId anUnknown = new ObjectId("unknown");
        assertTrue(aRunner.get(ListOfCommandObjects.kOid, 0).getValue() instanceof Hashtable);
        assertTrue(((Availability)aRunner.get(ListOfCommandObjects.kOid, 1).getValue()).isAvailable());
        assertTrue(aRunner.get(ListOfCommandObjects.kOid, 2).isError());
        assertTrue(aRunner.get(ListOfCommandObjects.kOid, 3).isError());
        assertThrows(InvalidObjectIdException.class, () -> aRunner.get(ListOfCommandObjects.kOid, 4));
        assertTrue(aRunner.get(anUnknown).isError());
        assertFalse(aRunner.set(anUnknown, null).isSuccessful());
        // The runner answers the DataSource and DataConsumer interfaces itself, but hands out a
        // Trigger as its event consumer; Group is the only supported oid.
        assertSame(aRunner, aRunner.getInterface(DataSource.kOid));
        assertSame(aRunner, aRunner.getInterface(DataConsumer.kOid));
        assertTrue(aRunner.getInterface(EventConsumer.kOid) instanceof Trigger);
        assertThrows(InvalidObjectIdException.class, () -> aRunner.getInterface(anUnknown));
        assertSame(aRunner, aRunner.getInstanceOf(M11Component.kOid));
        assertThrows(InvalidObjectIdException.class, () -> aRunner.getInstanceOf(anUnknown));
        assertEquals(Collections.singletonList(Group.kOid), Collections.list(aRunner.getSupportedOids()));
    }

    /**
     * While suspended, get reports an error and set fails without storing anything: after resume
     * the list is still empty, and set works again.
     */
    @Test
    public void whileSuspendedGetFailsAndSetChangesNothing() throws Exception
    {
        CommandFileRunner aRunner = startComponent();
        aRunner.suspend();
        assertTrue(aRunner.get(ListOfCommandObjects.kOid).isError());
        assertFalse(aRunner.set(RegisterCommandToExecute.kOid, script(kDoor, 0, "door")).isSuccessful());
        aRunner.resume();
        assertTrue(list(aRunner).isEmpty());
        assertTrue(aRunner.set(RegisterCommandToExecute.kOid, script(kDoor, 0, "door")).isSuccessful());
    }

    /**
     * Stop comes after the event but before its one-second delay ends; neither that pending run
     * nor the event sent after stop may produce the file.
     */
    @Test
    public void stopCancelsPendingRunsAndDetachesFromTheProducer() throws Exception
    {
        CommandFileRunner aRunner = startComponent();
        aRunner.set(RegisterCommandToExecute.kOid, script(kDoor, 1, "door"));
        theProducer.notifyConsumers(new Event(kDoor, true));
        aRunner.stop();
        theProducer.notifyConsumers(new Event(kDoor, true));
        Thread.sleep(1500);
        assertFalse(output("door").exists());
    }

    /**
     * Stopping into a TemporaryStorage and starting from it on the same object keeps the list, and
     * the component still answers events from theProducer.
     */
    @Test
    public void restartFromTemporaryStorageBringsTheComponentBack() throws Exception
    {
        CommandFileRunner aRunner = startComponent();
        aRunner.set(RegisterCommandToExecute.kOid, script(kDoor, 0, "door"));
        TemporaryStorage aStorage = new TemporaryStorage();
        aRunner.stop(aStorage);
        aRunner.start(aStorage);
        assertEquals(1, list(aRunner).size());
        theProducer.notifyConsumers(new Event(kDoor, true));
        assertTrue(ran("door"));
    }
}
