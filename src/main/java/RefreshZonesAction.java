/**
 * Runs the owning zone list screen's static board reload, passing that screen.
 */
final class RefreshZonesAction implements Action {
	private final ZoneListScreen owner;

	RefreshZonesAction(ZoneListScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		ZoneListScreen.reloadBoards(owner);
	}
}
