/**
 * Action that, when run, calls Game.resetScreen; its constructor argument is unused.
 */
final class NoticeCallback implements Action
{

	NoticeCallback(FriendListScreen friendlistscreen)
	{
	}

	public final void execute()
	{
		Game.resetScreen();
	}
}
