final class SendOneAction implements Action {
	SendOneAction(Assets screen) {
	}

	public final void execute() {
		PacketSender.getInstance().sendChangeMode((byte) 1);
		Game.showLoading("Xin chờ...");
	}
}
