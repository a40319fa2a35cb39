final class DeleteLetterAction implements Action {
	private final InputField field;

	DeleteLetterAction(InputField field) {
		this.field = field;
	}

	public final void execute() {
		if (field.text.length() > 0) {
			field.text.setLength(field.text.length() - 1);
		}
		field.lastKey = -1;
	}
}
