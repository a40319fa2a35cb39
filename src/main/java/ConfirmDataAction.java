// sends the SMS that the server asked to confirm (a paid top-up)
final class ConfirmDataAction implements Action {
	private final String data;
	private final String recipient;

	ConfirmDataAction(NetworkHandler handler, String data, String recipient) {
		this.data = data;
		this.recipient = recipient;
	}

	public final void execute() {
		Game.showLoading("Đang gửi tin nhắn..");
		TerrainMidlet.sendSms(data, "sms://" + recipient, new TopUpSuccessCallback(null), new TopUpFailureCallback(null));
	}
}
