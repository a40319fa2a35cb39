/**
 * Running this action only calls Game.resetScreen; the owner argument is ignored.
 */
final class ClearStateAction implements Action {

	ClearStateAction(final MainMenu owner) {
		super();
	}

	public final void execute() {
		Game.resetScreen();
	}
}
