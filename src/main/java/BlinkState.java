/**
 * Holds a blink marker's owner, position and period; step starts at 1 or 2 from the clock, and
 * phase is the period's parity.
 */
final class BlinkState {
	int x;
	int y;
	int phase;
	int period;
	int step;
	final LoginScreen owner;

	public BlinkState(final LoginScreen owner, final int x, final int y,
			final int period) {
		this.owner = owner;
		this.period = period;
		this.x = x;
		this.y = y;
		this.step = (int) (System.currentTimeMillis() % (period + 1) % 2L)
				+ 1;
		this.phase = period % 2;
	}
}
