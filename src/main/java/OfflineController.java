// the practice's server: fire comes back at once, the shot's report gives the health, then the turn returns to the player
public final class OfflineController {

	private byte turn = -1;

	public final void handleFire(byte slot, byte kind, short x, short y, short angle, byte power, byte shots) {
		// Fire goes straight back to the battle, as if from the server.
		GameState.game.onFire(slot, kind, x, y, angle, power, shots);
	}

	// the turn passes after the shot's report, as the server passes it after 23
	public final void handleTurn(byte slot) {
		turn = slot;
	}

	// each landing point takes 40 health at its centre, less with the distance
	public final void handleResult(byte count, int[] xs, int[] ys) {
		PlayerTank[] units = GameState.players.units;
		for (int i = 0; i < units.length; i++) {
			if (units[i] == null || units[i].state == 5) {
				continue;
			}
			// A tank below the map's bottom goes to 0 health.
			int health = units[i].posY > Bounds.bottom ? 0 : units[i].health;
			for (int j = 0; j < count; j++) {
				// Measured from 12 px above the tank: a landing 10 px away takes 30 health.
				int distance = ImageLoader.distance(xs[j], ys[j], units[i].posX, units[i].posY - 12);
				// An x of -1 means the landing point does not count.
				if (xs[j] != -1 && distance < 40) {
					health -= 40 - distance;
				}
			}
			// Only changed health is reported, never below 0.
			if (health != units[i].health) {
				GameState.game.onHealth((byte) i, (short) Math.max(health, 0));
			}
		}
		// The held turn is passed on after the health and then cleared.
		if (turn >= 0) {
			GameState.game.onTurn(turn);
			turn = -1;
		}
	}
}
