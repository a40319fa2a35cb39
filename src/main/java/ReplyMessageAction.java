/**
 * For an in-range selection, opens the shared input dialog with the selected ZoneInfo's text. Its
 * buttons are a reply item, a blank-labelled item sharing the same reply action, and a close item;
 * the dialog is then made active.
 */
final class ReplyMessageAction implements Action {
	private MessageScreen owner;
	
	ReplyMessageAction(final MessageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		if (owner.selected >= 0 && owner.selected < owner.messages.size()) {
			final ZoneInfo zi = (ZoneInfo) owner.messages.elementAt(owner.selected);
			final ReplyAction reply = new ReplyAction(owner);

			Game.inputDialog.show(
					zi.text,
					new MenuItem("Trả lời", reply),
					new MenuItem("", reply),
					new MenuItem("Đóng", new RefreshAction2(owner)));
			Game.activeDialog = Game.inputDialog;
		}
	}
}
