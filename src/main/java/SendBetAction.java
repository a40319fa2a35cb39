/**
 * Closes the input dialog and, unless its text is empty, sends that text parsed as an int bet.
 */
final class SendBetAction implements Action {
	public final void execute() {
		String text = Game.inputDialog.inputBox.getText();
		Game.activeDialog = null;
		if (text.length() > 0) {
			PacketSender.getInstance().sendBet(Integer.parseInt(text));
		}
	}
}
