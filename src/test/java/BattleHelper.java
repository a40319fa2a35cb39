// helpers of the battle tests
final class BattleHelper {

	static void hold(int key, int frames) throws Exception {
		GameHarness.canvas().keyPressed(key);
		GameHarness.frames(frames);
		GameHarness.canvas().keyReleased(key);
		GameHarness.frames(1);
	}

	// holds fire until the power reaches that much, then lets go
	static void fire(PlayerTank tank, int power) throws Exception {
		GameHarness.canvas().keyPressed(GameHarness.FIRE);
		GameHarness.waitUntil("the power", () -> tank.idleCount >= power);
		GameHarness.canvas().keyReleased(GameHarness.FIRE);
		GameHarness.waitUntil("the shot", () -> GameState.shotManager.shots.size() > 0);
	}

	// up raises the barrel, down lowers it (faster the longer they are held), until it is within 2 degrees of that elevation
	static void aim(PlayerTank tank, int elevation) throws Exception {
		for (int i = 0; i < 80; i++) {
			int now = tank.direction == 2 ? tank.angle : 180 - tank.angle;
			if (Math.abs(now - elevation) <= 2) {
				return;
			}
			hold(now < elevation ? GameHarness.UP : GameHarness.DOWN, Math.abs(now - elevation) > 16 ? 3 : 1);
		}
		throw new AssertionError("cannot aim");
	}
}
