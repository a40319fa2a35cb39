// a player as the server lists it: the own player, friends, rankings and the players of a board
public final class Friend {

	public static String[] rankNames = { "Binh nhì", "Binh nhất", "Hạ sĩ", "Trung sĩ", "Thượng sĩ", "Thiếu úy", "Trung úy", "Thượng úy", "Đại úy", "Thiếu tá" };
	public int id;
	public String name = "";
	public int money;
	// the character (tank) the player plays
	public byte character;
	public boolean ready;
	public LevelInfo levelInfo = new LevelInfo();
	public byte rankIndex;

	// stats: level * 100 + percent of the next level
	public final void setStats(int stats) {
		levelInfo.level = stats / 100;
		levelInfo.percent = stats % 100;
		// Three levels to a rank, capped at the last name: stats 1542 is level 15 at 42%, rank 5,
		// and level 40 stays at rank 9.
		rankIndex = (byte) Math.min(levelInfo.level / 3, rankNames.length - 1);
	}
}
