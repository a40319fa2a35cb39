/**
 * Closes the owning main menu screen when run.
 */
final class ExitAction implements Action {
	private final MainMenu owner;

	ExitAction(MainMenu owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.closeScreen();
	}
}
