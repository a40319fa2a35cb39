/**
 * Removes the last character of the field's text; empty text stays empty.
 */
final class DeleteLetterAction implements Action {
	private final InputField field;

	DeleteLetterAction(InputField field) {
		this.field = field;
	}

	public final void execute() {
		String text = field.getText();
		field.setText(text.substring(0, Math.max(text.length() - 1, 0)));
	}
}
