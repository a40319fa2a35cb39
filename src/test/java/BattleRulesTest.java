import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

// the rules the battle rests on, on the game's own objects (the MIDlet waits on the login form, away from the battle)
public class BattleRulesTest extends GameHarness {

	@BeforeClass
	public static void begin() throws Exception {
		start();
	}

	// a shell of kind 0 from the feet of a tank at (x, y), flown frame by frame until it is done
	static Bullet fly(int x, int y, int angle, int power, int wind) {
		GameState.wind = wind;
		// Zero until a shell ends; the loop stops on the first end.
		ShotController.bulletCount = 0;
		Bullet b = new Bullet((byte) 0, x, y, angle, (byte) power, (byte) 0);
		for (int i = 0; ShotController.bulletCount == 0; i++) {
			// Bounds the flight, so a shell that never ends fails the test instead of hanging it.
			assertTrue("still flying", i < 500);
			b.update();
		}
		return b;
	}

	@Test
	public void morePowerOrTailwindFliesFartherAndTheShellCarvesTheGroundWhereItLands() {
		GameState.players = new TeamManager();
		GameState.terrain.reset(3);
		// A second, uncarved copy of the same map keeps the ground as it was before the holes.
		Terrain ground = new Terrain();
		ground.reset(3);
		// Same start and angle; only power, then wind, change.
		Bullet weak = fly(290, 407, 45, 8, 0), strong = fly(290, 407, 45, 12, 0), pushed = fly(290, 407, 45, 12, 30);
		assertTrue(weak.x + " < " + strong.x + " < " + pushed.x, 300 < weak.x && weak.x < strong.x && strong.x < pushed.x);
		// the weak one's hole, away from the others': a disc of radius 20 around the landing point on the ground
		assertTrue("lands on the ground", ground.isSolid(weak.x, weak.y) && !ground.isSolid(weak.x, weak.y - 2));
		// 19 below the landing point lies inside the radius of 20, 21 below outside; (15, 15) is
		// about 21.2 away.
		assertFalse(GameState.terrain.isSolid(weak.x, weak.y + 19));
		assertTrue(GameState.terrain.isSolid(weak.x, weak.y + 21));
		assertTrue(GameState.terrain.isSolid(weak.x + 15, weak.y + 15));
	}

	@Test
	public void tankStandsOnTheGroundAndFallsIntoTheHoleOfAShellBesideIt() {
		GameState.players = new TeamManager();
		GameState.terrain.reset(3);
		PlayerTank tank = new PlayerTank(2, (byte) 1, 400, 300, true, 0, (byte) 0);
		GameState.players.units[1] = tank;
		int top = settle(tank);
		// The surface under x 400 on map 3 is at y 400.
		assertEquals(400, top);
		fly(412, 300, 270, 2, 0); // straight down, 12 pixels beside it
		assertTrue(tank.posY + " " + top, settle(tank) > top + 10);
	}

	// updates the tank until it stops falling; it then stands on the ground
	static int settle(PlayerTank tank) {
		tank.update();
		for (int i = 0; tank.falling; i++) {
			assertTrue(i < 200);
			tank.update();
		}
		// Standing means the feet's pixel is solid and the one above empty.
		assertTrue(GameState.terrain.isSolid(tank.posX, tank.posY));
		assertFalse(GameState.terrain.isSolid(tank.posX, tank.posY - 1));
		return tank.posY;
	}
}
