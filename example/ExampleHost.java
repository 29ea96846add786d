// Example host: does the framework host's part to start CommandFileRunner and feed it events from standard input.
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.arch.event.EventProducer;
import com.meldevo.m11.arch.event.IEventConsumer;
import com.meldevo.m11.arch.storage.PermanentStorage;
import com.meldevo.m11.components.CommandFileRunner.CommandFileRunner;
import com.meldevo.m11.ds.arch.interfaces.DataSource;
import com.meldevo.m11.ds.arch.interfaces.EventConsumer;
import com.meldevo.m11.ds.services.commandExecution.CommandFile;
import com.meldevo.m11.ds.services.commandExecution.ListOfCommandObjects;
import com.meldevo.m11.ds.services.commandExecution.RegisterCommandToExecute;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ExampleHost
{
    /**
     * Returns only once standard input reaches end of file; each line read is sent to the
     * component as one event.
     */
    public static void main(String[] anArguments) throws Exception
    {
        // The storage folder must be followed by whole triples: five arguments give (5-1)%3 = 1
        // and print usage, four give 0 and register one command file; with no arguments the length
        // test fails first.
        if (anArguments.length == 0 || (anArguments.length - 1) % 3 != 0)
        {
            System.out.println("usage: java -cp target/classes ExampleHost <storage-folder> [<event> <delay-seconds> <command-file>]...");
            System.exit(1);
        }
        CommandFileRunner aRunner = new CommandFileRunner();
        // The component gets its storage through init before start, the same order the tests use.
        aRunner.init(new PermanentStorage(new File(anArguments[0])));
        aRunner.start();
        // Events read from standard input reach the component only through this producer, once it
        // is registered on the component's event-consumer interface.
        EventProducer aProducer = new EventProducer();
        ((IEventConsumer)aRunner.getInterface(EventConsumer.kOid)).registerEventProducer(aProducer);
        IDataSource aDataSource = (IDataSource)aRunner.getInterface(DataSource.kOid);

        for (int i = 1; i < anArguments.length; i += 3)
        {
            // For example, "door.open 2 /tmp/a.sh" asks for /tmp/a.sh two seconds after door.open;
            // a delay that is not an integer makes parseInt throw, which ends main before any
            // later triple is registered.
            CommandFile aCommand = new CommandFile(new ObjectId(anArguments[i]), Integer.parseInt(anArguments[i + 1]), anArguments[i + 2]);
            // A failed registration prints false, and the loop goes on with the next triple.
            System.out.println("registered " + anArguments[i] + ": " + aDataSource.set(RegisterCommandToExecute.kOid, aCommand).isSuccessful());
        }

        // The nested loops expect a Hashtable whose values are Vectors of CommandFile; Hashtable
        // order is unspecified, so the listing may not follow registration order.
        Hashtable aList = (Hashtable)aDataSource.get(ListOfCommandObjects.kOid).getValue();
        for (Enumeration aHashEnum = aList.elements(); aHashEnum.hasMoreElements();)
        {
            for (Enumeration aVecEnum = ((Vector)aHashEnum.nextElement()).elements(); aVecEnum.hasMoreElements();)
            {
                CommandFile aCommand = (CommandFile)aVecEnum.nextElement();
                System.out.println("command file: " + aCommand.getEventToExecuteOn() + " " + aCommand.getPath());
            }
        }

        BufferedReader aReader = new BufferedReader(new InputStreamReader(System.in));
        for (String aLine = aReader.readLine(); aLine != null; aLine = aReader.readLine())
        {
            // A leading minus sends the rest of the line as an inactive event: "-door.open" sends
            // door.open inactive, while "door.open" sends it active.
            boolean anIsActive = !aLine.startsWith("-");
            aProducer.notifyConsumers(new Event(new ObjectId(anIsActive ? aLine : aLine.substring(1)), anIsActive));
        }
        // Reached only after end of input; the tests show that stop also cancels runs still
        // waiting out their delay.
        aRunner.stop();
    }
}
