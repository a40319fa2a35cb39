/**
 * Action whose only effect is to clear the active dialog.
 */
final class ClearGameRefCallback implements Action {

	public final void execute() {
		Game.activeDialog = null;
	}
}
