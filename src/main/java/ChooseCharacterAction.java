/**
 * Opens panel 1 of the given Assets screen when run.
 */
final class ChooseCharacterAction implements Action {
	private final Assets screen;

	ChooseCharacterAction(Assets screen) {
		this.screen = screen;
	}

	public final void execute() {
		screen.openPanel(1);
	}
}
