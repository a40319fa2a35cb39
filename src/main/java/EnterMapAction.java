/**
 * Travels to the map chosen on the map screen when run.
 */
final class EnterMapAction implements Action {

	EnterMapAction(MapScreen owner) {
	}

	public final void execute() {
		MapScreen.travelToSelected();
	}
}
