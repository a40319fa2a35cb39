/**
 * Re-enters the parent screen of the owning message screen.
 */
final class RefreshMenuAction implements Action {
	private MessageScreen owner;
	
	RefreshMenuAction(final MessageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.parent.enter();
	}
}
