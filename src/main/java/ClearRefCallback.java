/**
 * Action that sets Game.activeDialog to null and does nothing more.
 */
final class ClearRefCallback implements Action {

	public final void execute() {
		Game.activeDialog = null;
	}
}
