/**
 * One message: a short type code plus its raw byte payload.
 */
public final class DataPacket {

	public short type;
	public byte[] payload;
}
