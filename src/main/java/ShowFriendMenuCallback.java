/*
 * Builds the friend screen's popup menu from its current tab. Tab 2 offers add, plus delete when
 * the list is non-empty. Other tabs offer update and view more.
 */
import java.util.Vector;

final class ShowFriendMenuCallback implements Action {
	private final FriendListScreen owner;

	ShowFriendMenuCallback(FriendListScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		Vector items = new Vector();
		if (owner.tabIndex == 2) {
			items.addElement(owner.addFriendItem);
			if (owner.friends.size() > 0) {
				items.addElement(owner.deleteFriendItem);
			}
		} else {
			items.addElement(owner.updateFriendItem);
			items.addElement(owner.viewMoreItem);
		}
		Game.popupMenu.showMenu(items, 0);
	}
}
