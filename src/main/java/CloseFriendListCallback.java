/**
 * Refreshes the owning friend list's menu through its static refreshMenu.
 */
final class CloseFriendListCallback implements Action {
	private final FriendListScreen owner;

	CloseFriendListCallback(FriendListScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		FriendListScreen.refreshMenu(owner);
	}
}
