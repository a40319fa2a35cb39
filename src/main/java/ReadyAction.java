/**
 * Asks the server to flip the ready flag by sending the negation of screen.self().ready through
 * PacketSender.
 */
final class ReadyAction implements Action {
	private final Assets screen;

	ReadyAction(Assets screen) {
		this.screen = screen;
	}

	public final void execute() {
		PacketSender.getInstance().sendReadyFlag(!screen.self().ready);
	}
}
