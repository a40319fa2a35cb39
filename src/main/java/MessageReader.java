/*
 * Reads messages into the received list and wakes one waiter for each, as long as the client runs
 * on the same input stream. A read error reports a disconnect only if the client is not closing
 * and that stream is still the current one.
 */
import java.io.DataInputStream;

final class MessageReader implements Runnable {
	private final GameConnection client;

	MessageReader(GameConnection client) {
		this.client = client;
	}

	public final void run() {
		DataInputStream in = client.input;
		try {
			while (client.running && in == client.input) {
				byte type = in.readByte();
				byte[] payload = new byte[in.readInt()];
				in.readFully(payload);
				synchronized (client.received) {
					client.received.addElement(new NetMessage(type, payload));
					client.received.notify();
				}
			}
		} catch (Exception e) {
			if (!GameConnection.closing && client.running && in == client.input) {
				client.disconnect();
				client.listener.onDisconnect();
			}
		}
	}
}
