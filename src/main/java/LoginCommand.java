/**
 * Passes the login press on to the owning login screen.
 */
final class LoginCommand implements Action {
	private final LoginScreen owner;

	LoginCommand(LoginScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.onLoginClick();
	}
}
