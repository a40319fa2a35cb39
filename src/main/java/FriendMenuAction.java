import java.util.Vector;

final class FriendMenuAction implements Action {
	private MessageScreen owner;
	
	FriendMenuAction(final MessageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		final MessageScreen thiz = owner;
		final Vector _m = new Vector();
		_m.addElement(new MenuItem("Xóa", new DeleteMessageAction(thiz)));
		_m.addElement(new MenuItem("Xóa hết", new DeleteAllMessagesAction(thiz)));
		_m.addElement(new MenuItem("Soạn tin mới", new ComposeHintAction(thiz)));
		_m.addElement(new MenuItem("Thêm làm bạn", new AddFriendAction(thiz)));
		Game.popupMenu.showMenu(_m, 0);
	}
}
