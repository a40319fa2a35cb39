// one board of an island, as message 7 lists it
public final class BoardEntry {

	public byte id;
	public byte maxPlayers;
	public byte modeIndex;
	public boolean hasPassword;
	public int level;
	public String name;
	public byte playerCount;
}
