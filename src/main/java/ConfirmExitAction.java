/**
 * Ends the application through TerrainMidlet.exit when run.
 */
final class ConfirmExitAction implements Action {

	ConfirmExitAction(MainMenu owner) {
	}

	public final void execute() {
		TerrainMidlet.exit();
	}
}
