/**
 * Empties the owning screen's messages vector, leaving its selection and maxScroll unchanged.
 */
final class DeleteAllMessagesAction implements Action {
	private MessageScreen owner;
	
	DeleteAllMessagesAction(final MessageScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.messages.removeAllElements();
	}
}
