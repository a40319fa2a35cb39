/*
 * Sends one text message to the address on whatever thread runs it. The connection is closed in a
 * finally, then the game screen is reset. Then onSent runs, or onFailed if opening, building or
 * sending threw.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsTask implements Runnable {
	private final String text;
	private final String address;
	private final Action onSent;
	private final Action onFailed;

	SmsTask(String text, String address, Action onSent, Action onFailed) {
		this.text = text;
		this.address = address;
		this.onSent = onSent;
		this.onFailed = onFailed;
	}

	public final void run() {
		try {
			MessageConnection connection = (MessageConnection) Connector.open(address);
			try {
				TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
				message.setPayloadText(text);
				connection.send(message);
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			Game.resetScreen();
			onFailed.execute();
			// The return keeps the success callback from also running.
			return;
		}
		Game.resetScreen();
		onSent.execute();
	}
}
