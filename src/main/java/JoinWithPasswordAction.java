/**
 * Closes the dialog and sends a join for the entry's board on the owner's island, with the input
 * dialog's text as the password, then shows a loading popup.
 */
final class JoinWithPasswordAction implements Action {
	private final ZoneListScreen owner;
	private final BoardEntry entry;

	JoinWithPasswordAction(ZoneListScreen owner, BoardEntry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	public final void execute() {
		Game.activeDialog = null;
		PacketSender.getInstance().sendJoinBoard(owner.islandId, entry.id, Game.inputDialog.inputBox.getText());
		Game.showLoading("Xin chờ..");
	}
}
