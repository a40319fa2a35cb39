/*
 * Builds a four-entry popup menu bound to the owning MessageScreen and shows it: delete one
 * message, delete all, a hint on composing, and add as friend.
 */
import java.util.Vector;

final class FriendMenuAction implements Action {
	private MessageScreen owner;
	
	FriendMenuAction(final MessageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		final Vector items = new Vector();
		items.addElement(new MenuItem("Xóa", new DeleteMessageAction(owner)));
		items.addElement(new MenuItem("Xóa hết", new DeleteAllMessagesAction(owner)));
		items.addElement(new MenuItem("Soạn tin mới", new ComposeHintAction(owner)));
		items.addElement(new MenuItem("Thêm làm bạn", new AddFriendAction(owner)));
		Game.popupMenu.showMenu(items, 0);
	}
}
