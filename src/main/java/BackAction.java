/**
 * Switches the owning menu back to mode 0, keeping its current submenu.
 */
final class BackAction implements Action {
	private final MainMenu owner;

	BackAction(MainMenu owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.setMode(0, MainMenu.currentSubMenu);
	}
}
