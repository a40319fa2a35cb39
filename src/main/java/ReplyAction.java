/**
 * Opens the shared input dialog titled with the selected message's sender, sends its text through
 * SendMessageAction on confirm, and makes it active.
 */
final class ReplyAction implements Action {
	private final MessageScreen owner;

	ReplyAction(MessageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		ZoneInfo message = (ZoneInfo) owner.messages.elementAt(owner.selected);
		Game.inputDialog.show("Trả lời " + message.senderName + ":", new SendMessageAction(owner), new ClearGameRef2Callback(), 0);
		Game.activeDialog = Game.inputDialog;
	}
}
