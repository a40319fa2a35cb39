final class DeleteMessageAction implements Action {
	private MessageScreen owner;
	
	DeleteMessageAction(final MessageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		final MessageScreen thiz = owner;
		if (thiz.selected >= 0 && thiz.selected < thiz.messages.size()) {
			thiz.messages.removeElementAt(thiz.selected);
		}
		thiz.maxScroll = (thiz.messages.size() * 40) - (Game.width - 100);
	}
}
