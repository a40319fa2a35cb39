/*
 * Opens a socket to a game server on a worker thread and attaches its streams to a GameConnection.
 * run() clears the shared closing flag, starts a MonitorThread over this task, opens the socket
 * and both data streams, then starts a reader thread and a receiver thread and sends a first
 * one-byte message. If anything fails, it waits half a second and reports the failure to the
 * listener.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

final class ConnectTask implements Runnable {
	
	private final String host;
	private final int port;
	final GameConnection client;

	ConnectTask(GameConnection client, String host, int port) {
		this.client = client;
		this.host = host;
		this.port = port;
	}

	@Override
	public void run() {
		// Reset first, because the catch block reads it to tell whether a close was requested
		// during this attempt.
		GameConnection.closing = false;
		System.out.println("Connect: " + host + ":" + port);
		new Thread(new MonitorThread(this)).start();
		client.connecting = true;
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		client.connected = true;
		try {
			GameConnection.setSocket(client, (SocketConnection) 
					Connector.open("socket://" + host + ":" + port));
			GameConnection.setOutput(client, ((OutputConnection) 
					GameConnection.getSocket(client)).openDataOutputStream());
			client.input = ((InputConnection) 
					GameConnection.getSocket(client)).openDataInputStream();
			// The socket and both streams are stored on the client before the reader and receiver
			// threads start, since each is given only the client.
			new Thread(GameConnection.createReader(client)).start();
			client.receiver = new Thread(new ReceiverThread(client));
			client.receiver.start();
			GameConnection.send(client, new NetMessage((byte) 0xe5));
			client.connecting = false;
			return;
		} catch (Exception ex) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ignored) {}
			// A close requested while connecting suppresses the error message and the disconnect
			// callback.
			if (GameConnection.closing) {
				return;
			}
			System.out.println("cannot connect to " + host + ":" + port);
			if (client.listener != null) {
				client.disconnect();
				client.listener.onDisconnect();
			}
		}
	}
}
