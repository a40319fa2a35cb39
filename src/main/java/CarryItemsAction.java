/**
 * Opens panel 0 of the given Assets screen when run.
 */
final class CarryItemsAction implements Action {
	private final Assets screen;

	CarryItemsAction(Assets screen) {
		this.screen = screen;
	}

	public final void execute() {
		screen.openPanel(0);
	}
}
