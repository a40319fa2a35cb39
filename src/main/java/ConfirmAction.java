/**
 * Returns to the main menu screen when run.
 */
final class ConfirmAction implements Action {

	ConfirmAction(OptionsScreen owner) {
	}

	public final void execute() {
		Game.mainMenuScreen.enter();
	}
}
