/**
 * Opens the shared input dialog in digit mode to enter a bet.
 */
final class BetAction implements Action {
	public final void execute() {
		Game.inputDialog.show("Tiền cược:", new SendBetAction(), new ClearGameRef2Callback(), 1);
		Game.activeDialog = Game.inputDialog;
	}
}
