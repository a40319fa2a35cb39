/**
 * Holds a position and frame counter tied to a login screen.
 */
final class Particle {
	int x;
	int y;
	int frame;
	final LoginScreen owner;

	Particle(LoginScreen owner, int x, int y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}
}
