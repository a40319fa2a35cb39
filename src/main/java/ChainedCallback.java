/**
 * Clears the active dialog, then runs the wrapped action.
 */
final class ChainedCallback implements Action {

	private final Action inner;

	ChainedCallback(final Action inner) {
		this.inner = inner;
	}

	public final void execute() {
		Game.activeDialog = null;
		this.inner.execute();
	}
}
