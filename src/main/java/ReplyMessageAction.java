final class ReplyMessageAction implements Action {
	private MessageScreen owner;
	
	ReplyMessageAction(final MessageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		final MessageScreen thiz = owner;
		if (thiz.selected >= 0 && thiz.selected < thiz.messages.size()) {
			final ZoneInfo zi = (ZoneInfo) thiz.messages.elementAt(thiz.selected);
			final ReplyAction reply = new ReplyAction(thiz);

			Game.inputDialog.show(
					zi.text,
					new MenuItem("Trả lời", reply),
					new MenuItem("", reply),
					new MenuItem("Đóng", new RefreshAction2(thiz)));
			Game.activeDialog = Game.inputDialog;
		}
	}
}
