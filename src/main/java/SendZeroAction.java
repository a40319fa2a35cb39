final class SendZeroAction implements Action {
	SendZeroAction(Assets screen) {
	}

	public final void execute() {
		PacketSender.getInstance().sendChangeMode((byte) 0);
		Game.showLoading("Xin chờ...");
	}
}
