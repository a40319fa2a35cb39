/**
 * Passes its zone list screen to ZoneListScreen.showIslands.
 */
final class CloseZonesAction implements Action {
	private final ZoneListScreen owner;

	CloseZonesAction(ZoneListScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		ZoneListScreen.showIslands(owner);
	}
}
