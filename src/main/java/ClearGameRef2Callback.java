/**
 * Action that closes the active dialog by clearing Game.activeDialog.
 */
final class ClearGameRef2Callback implements Action {

	public final void execute() {
		Game.activeDialog = null;
	}
}
