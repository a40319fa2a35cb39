/**
 * Reloads the island list by passing the owning screen to the static MapScreen.loadIslands.
 */
final class UpdateMapAction implements Action {
	private final MapScreen owner;

	UpdateMapAction(MapScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		MapScreen.loadIslands(owner);
	}
}
