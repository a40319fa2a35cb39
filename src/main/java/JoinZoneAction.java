/**
 * Runs the owning zone list's selection handler when run.
 */
final class JoinZoneAction implements Action {
	private final ZoneListScreen owner;

	JoinZoneAction(ZoneListScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.onSelect();
	}
}
