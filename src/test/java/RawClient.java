import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

// another player for the tests, logged in with 123456: speaks the game's framing (type byte, length int, payload) to the stand-in
final class RawClient {

	// one received message
	static final class Message {
		/**
		 * The payload is fully read before wrapping, so reads from in never block.
		 */
		final int type;
		final DataInputStream in;

		Message(int type, byte[] payload) {
			this.type = type;
			this.in = new DataInputStream(new ByteArrayInputStream(payload));
		}
	}

	private final Socket socket;
	private final DataOutputStream out;
	final List<Message> received = new ArrayList<Message>();

	RawClient(String name) throws Exception {
		socket = new Socket("localhost", GameHarness.port);
		out = new DataOutputStream(socket.getOutputStream());
		final DataInputStream in = new DataInputStream(socket.getInputStream());
		// Collects every message, so await can pick them out by type whatever order they arrive
		// in.
		Thread reader = new Thread(() -> {
			// Any read failure, including the socket closing, ends this thread silently; messages
			// already received stay.
			try {
				while (true) {
					// readByte is signed, so a type above 127 reads as negative.
					int type = in.readByte();
					byte[] payload = new byte[in.readInt()];
					in.readFully(payload);
					synchronized (received) {
						received.add(new Message(type, payload));
					}
				}
			} catch (Exception e) {
			}
		});
		// Daemon, so an unclosed client never keeps the test JVM alive.
		reader.setDaemon(true);
		reader.start();
		// Login sends the name, the fixed password and a version string.
		send(1, o -> {
			o.writeUTF(name);
			o.writeUTF("123456");
			o.writeUTF("1.4.0");
		});
		// A refused login gets 35 rather than 3, so the constructor throws after the 10 s limit.
		await(3);
	}

	// the payload is written by the caller: send(5, o -> { o.writeInt(id); o.writeUTF("hi"); })
	interface Payload {
		void write(DataOutputStream o) throws Exception;
	}

	void send(int type, Payload payload) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A null payload sends a frame of length 0.
		if (payload != null) {
			payload.write(new DataOutputStream(bytes));
		}
		// The lock keeps frames from concurrent senders from interleaving.
		synchronized (out) {
			out.writeByte(type);
			out.writeInt(bytes.size());
			out.write(bytes.toByteArray());
			out.flush();
		}
	}

	// waits for the next message of that type (removing it and all before it)
	Message await(int type) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			synchronized (received) {
				for (int i = 0; i < received.size(); i++) {
					if (received.get(i).type == type) {
						Message m = received.get(i);
						// Messages of other types skipped on the way are dropped too and are lost
						// to later await calls.
						received.subList(0, i + 1).clear();
						return m;
					}
				}
			}
			Thread.sleep(5);
		}
		throw new AssertionError("no message " + type);
	}

	// the next message 5: the sender's id, name, text
	String got() throws Exception {
		Message m = await(5);
		return m.in.readInt() + " " + m.in.readUTF() + " " + m.in.readUTF();
	}
}
