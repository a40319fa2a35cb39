/*
 * Works in one of two ways. The int constructor builds an outgoing message whose fields are
 * written to getOutputStream and collected by getPayload. The byte-array constructor wraps a
 * received payload for reading through reader. Each message has only one of the two streams, so
 * the other accessor returns null, and getPayload on a received message gives an empty array.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// one message of the game's protocol: a type and a payload; on the wire: type byte, payload length int, payload
public final class NetMessage {

	public byte type;
	private ByteArrayOutputStream buffer;
	private DataOutputStream output;
	private DataInputStream input;

	public NetMessage(int type) {
		this.type = (byte) type;
		this.buffer = new ByteArrayOutputStream();
		this.output = new DataOutputStream(buffer);
	}

	public NetMessage(byte type, byte[] payload) {
		this.type = type;
		this.input = new DataInputStream(new ByteArrayInputStream(payload));
	}

	public final DataOutputStream getOutputStream() {
		return output;
	}

	public final DataInputStream reader() {
		return input;
	}

	public final byte[] getPayload() {
		return buffer == null ? new byte[0] : buffer.toByteArray();
	}

	public final void close() {
		try {
			if (output != null) {
				output.close();
			}
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
		}
	}
}
