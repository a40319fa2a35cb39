/**
 * Resets the screen, then enters the zone screen if a zone list was received, otherwise the friend
 * screen.
 */
final class ShowBoardAction implements Action {
	ShowBoardAction(final GameController controller) {
	}

	public final void execute() {
		Game.resetScreen();
		if (ZoneListScreen.zones == null)
			Game.friendScreen.enter();
		else
			Game.zoneScreen.enter();
	}
}
