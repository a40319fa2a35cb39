/**
 * Removes the selected message when its index is in range, then sets maxScroll to 40 per message
 * minus (Game.width - 100). For example, 5 messages at width 240 give 60.
 */
final class DeleteMessageAction implements Action {
	private MessageScreen owner;
	
	DeleteMessageAction(final MessageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		if (owner.selected >= 0 && owner.selected < owner.messages.size()) {
			owner.messages.removeElementAt(owner.selected);
		}
		owner.maxScroll = (owner.messages.size() * 40) - (Game.width - 100);
	}
}
