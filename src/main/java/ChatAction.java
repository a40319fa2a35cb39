/**
 * Opens the shared input dialog in letter mode to type a chat line.
 */
final class ChatAction implements Action {
	public final void execute() {
		Game.inputDialog.show("Chat:", new SendChatAction(), new ClearGameRef2Callback(), 0);
		Game.activeDialog = Game.inputDialog;
	}
}
