/**
 * Holds a level number and a percent value, with no behaviour.
 */
public final class LevelInfo {

	public int level;
	public int percent;
}
