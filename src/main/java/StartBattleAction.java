/**
 * Asks the server to start the battle and shows a waiting indicator.
 */
final class StartBattleAction implements Action {
	public final void execute() {
		PacketSender.getInstance().sendStartBattle();
		Game.showLoading("Xin chờ..");
	}
}
