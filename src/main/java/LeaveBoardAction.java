/**
 * Tells the server the player leaves the board, then shows the main menu.
 */
final class LeaveBoardAction implements Action {
	public final void execute() {
		PacketSender.getInstance().sendLeaveBoard();
		Game.mainMenuScreen.enter();
	}
}
