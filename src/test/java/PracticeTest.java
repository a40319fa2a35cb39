import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the practice (BẮT ĐẦU / LUYỆN TẬP), offline against a dummy enemy in slot 1
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PracticeTest extends GameHarness {

	/**
	 * Filled in a, then used by b and c.
	 */
	static PlayerTank[] tanks;

	@BeforeClass
	public static void begin() throws Exception {
		online("tester");
		// Clears earlier sends, so c can show the whole practice sent nothing.
		sent("tester");
	}

	@Test
	public void a_opensOfflineWithTwoTanksAndTheHintsInOrder() throws Exception {
		press(FIRE, DOWN, DOWN, DOWN, FIRE);
		assertSame(GameState.game, Game.currentScreen);
		assertTrue(GameState.offline);
		tanks = GameState.players.units;
		// Slot 2 is empty: only the player in slot 0 and the dummy in slot 1.
		assertNull(tanks[2]);
		dialog("Dùng các phím mũi tên lên xuống để nhắm.");
		// Mode stays 1 while the hints show and becomes 2 when play starts.
		assertEquals(1, GameState.mode);
		press(FIRE);
		dialog("Hãy cố gắng bắn rơi tên lính đối thủ của bạn");
		assertEquals(1, GameState.mode);
		press(FIRE);
		waitUntil("the play", () -> GameState.mode == 2);
		assertNull(Game.activeDialog);
	}

	@Test
	public void b_hitThatDropsTheEnemyIntoItsCraterTakesHealth() throws Exception {
		int y = tanks[1].posY;
		tanks[0].angle = 56; // the elevation: power 20 lands just before the enemy's feet
		fire(tanks[0], 20);
		// canFire turning true again means the turn has come back to the player.
		waitUntil("the turn back", () -> tanks[0].canFire);
		assertTrue("fallen", tanks[1].posY > y);
		assertTrue(tanks[1].health < 100);
		assertEquals(100, tanks[0].health);
	}

	@Test
	public void c_enemyDownEndsThePracticeWithoutTheServer() throws Exception {
		tanks[1].health = 10; // a hit takes about 30: the enemy is brought low before the last one
		fire(tanks[0], 20);
		dialog("Bạn đã bắn rơi đối thủ!");
		assertEquals(0, tanks[1].health);
		press(FIRE);
		dialog("Bạn đã hoàn thành phần luyện tập.");
		press(FIRE);
		waitUntil("the main menu", () -> Game.currentScreen == Game.mainMenuScreen);
		// offline is cleared on the way back to the menu.
		assertFalse(GameState.offline);
		// Nothing was sent during the whole practice.
		assertEquals("", sent("tester"));
	}
}
