/**
 * Sends an add-friend request for the sender of the selected message and shows a loading popup,
 * but only if the selection index falls inside the message list.
 */
final class AddFriendAction implements Action {
	private final MessageScreen owner;

	AddFriendAction(MessageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		if (owner.selected >= 0 && owner.selected < owner.messages.size()) {
			PacketSender.getInstance().sendAddFriend(((ZoneInfo) owner.messages.elementAt(owner.selected)).senderId);
			Game.showLoading("Đang thêm bạn...");
		}
	}
}
