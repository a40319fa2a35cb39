/**
 * Compares the retyped text in Game.inputDialog with owner.passwordField; on a match it closes the
 * dialog and sends the registration, otherwise it shows an alert.
 */
final class RetypePasswordListener implements Action {
	private final LoginScreen owner;

	RetypePasswordListener(LoginScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		if (Game.inputDialog.inputBox.getText().equals(owner.passwordField.getText())) {
			Game.activeDialog = null;
			owner.sendRegister();
		} else {
			Game.showAlert("Password nhập lại không khớp.");
		}
	}
}
