// one island, as message 6 lists it
public final class RoomEntry {

	public byte id;
	public byte filled;
	public byte free;
}
