public final class ZoneInfo
{

	public int zoneId;
	public String zoneName;
	public String zoneDescription;
	public boolean zoneLocked;

}
