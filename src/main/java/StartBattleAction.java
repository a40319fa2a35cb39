final class StartBattleAction implements Action {
	public final void execute() {
		PacketSender.getInstance().sendRestart();
		Game.showLoading("Xin chờ..");
	}
}
