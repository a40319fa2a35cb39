/**
 * Forwards the command to validateRegister() on the owning LoginScreen.
 */
final class RegisterCommand implements Action {
	private final LoginScreen owner;

	RegisterCommand(LoginScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.validateRegister();
	}
}
