/**
 * Passes the owning menu and the shared MainMenu.message to MainMenu.launchUrl.
 */
final class ApplyNameAction implements Action {
	private MainMenu owner;
	
	ApplyNameAction(final MainMenu owner) {
		this.owner = owner;
	}

	public final void execute() {
		MainMenu.launchUrl(owner, MainMenu.message);
	}
}
