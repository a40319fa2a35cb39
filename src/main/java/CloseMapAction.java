/**
 * Returns to the main menu screen when run.
 */
final class CloseMapAction implements Action {

	CloseMapAction(MapScreen owner) {
	}

	public final void execute() {
		Game.mainMenuScreen.enter();
	}
}
