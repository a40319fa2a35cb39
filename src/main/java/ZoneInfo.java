/**
 * Plain data holder for a message: sender id and name, text and a replied flag.
 */
public final class ZoneInfo
{

	public int senderId;
	public String senderName;
	public String text;
	public boolean replied;

}
