/*
 * Queues outgoing NetMessages from any caller and sends them from a loop, in the order they were
 * enqueued. enqueue appends to a shared Vector. run, meant to execute on its own thread, polls
 * every 10 ms while the connection's running flag is set, and drains the queue through
 * GameConnection.writeMessage only while connected is set. An interrupted sleep is ignored, and an
 * IOException from a write prints its stack trace and ends the loop.
 */
import java.io.IOException;
import java.util.Vector;

final class MessageWriter implements Runnable
{

    private final Vector queue;
    private GameConnection connection;

    public MessageWriter(GameConnection gameconnection)
    {
        connection = gameconnection;
        queue = new Vector();
    }

    public final void enqueue(NetMessage message)
    {
        queue.addElement(message);
    }

    // Sends queued messages while the connection is open
    public final void run()
    {

        try 
        {
            while(connection.running)
            {
                if(connection.connected)
                {
                    while(queue.size() > 0)
                    {
                        NetMessage message;
                        // The head is read and then removed, so messages leave first in, first
                        // out.
                        message = (NetMessage)queue.elementAt(0);
                        queue.removeElementAt(0);
                        GameConnection.writeMessage(connection, message);
                    }
                }
                try
                {
                    Thread.sleep(10L);
                }
                catch(InterruptedException _ex) { }
            }
        }
         catch(IOException ex) 
        {
            ex.printStackTrace();
        }
        
    }
}
