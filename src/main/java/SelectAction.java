/**
 * Forwards execution to onSelect() on the owning MainMenu.
 */
final class SelectAction implements Action {
	private final MainMenu owner;

	SelectAction(MainMenu owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.onSelect();
	}
}
