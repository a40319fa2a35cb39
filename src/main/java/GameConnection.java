/*
 * Keeps one shared client, got through getInstance. connect starts a MessageWriter thread and a
 * ConnectTask thread, then returns at once. Messages sent before the stream exists wait in the
 * writer's queue, while writeMessage polls every 10 ms until the output is set or running turns
 * false. Each message goes out as a type byte, a payload length and the payload, followed by a
 * flush. disconnect clears the state flags, closes the socket and wakes a thread waiting on the
 * received list.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

// the one connection to the game server: a writer thread sends the queue, a reader thread
// reads whole messages and the receiver thread hands them to NetworkHandler
public final class GameConnection {

	private static GameConnection instance;
	public static boolean closing;
	public boolean connected;
	public boolean connecting;
	public boolean running;
	public GameController listener;
	DataInputStream input;
	Thread receiver;
	private SocketConnection socket;
	private DataOutputStream output;
	private MessageWriter writer;
	final Vector received = new Vector();

	public static GameConnection getInstance() {
		if (instance == null) {
			instance = new GameConnection();
		}
		return instance;
	}

	public final void connect(String host, int port) {
		running = true;
		connected = false;
		output = null;
		writer = new MessageWriter(this);
		new Thread(writer).start();
		new Thread(new ConnectTask(this, host, port)).start();
	}

	public final void send(NetMessage message) {
		// Messages are dropped silently before connect or after disconnect, because the writer is
		// null or running is false.
		if (writer != null && running) {
			writer.enqueue(message);
		}
	}

	static void send(GameConnection client, NetMessage message) {
		client.send(message);
	}

	public final void disconnect() {
		// MessageReader checks this flag, so the read error that closing the socket causes is not
		// reported as a lost connection.
		closing = true;
		connected = false;
		connecting = false;
		running = false;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		socket = null;
		synchronized (received) {
			// Wakes a thread waiting on received so it can see that running is now false.
			received.notify();
		}
	}

	static void setSocket(GameConnection client, SocketConnection socket) {
		client.socket = socket;
	}

	static SocketConnection getSocket(GameConnection client) {
		return client.socket;
	}

	static void setOutput(GameConnection client, DataOutputStream output) {
		client.output = output;
	}

	static void writeMessage(GameConnection client, NetMessage message) throws IOException {
		while (client.output == null) {
			if (!client.running) {
				return;
			}
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
			}
		}
		byte[] payload = message.getPayload();
		client.output.writeByte(message.type);
		client.output.writeInt(payload.length);
		client.output.write(payload);
		client.output.flush();
	}

	// reads whole messages until the socket closes
	static Runnable createReader(GameConnection client) {
		return new MessageReader(client);
	}
}
