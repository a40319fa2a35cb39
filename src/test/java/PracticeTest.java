import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J18: the practice (BẮT ĐẦU / LUYỆN TẬP), offline against a dummy enemy in slot 1
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PracticeTest {

	static int sent;
	static PlayerTank[] tanks;

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		GameHarness.login("tester", "123456");
		sent = GameHarness.server.received.size();
	}

	@Test
	public void a_opensOfflineWithTwoTanksAndTheHintsInOrder() throws Exception {
		GameHarness.press(GameHarness.FIRE, GameHarness.DOWN, GameHarness.DOWN, GameHarness.DOWN, GameHarness.FIRE);
		assertSame(GameState.game, Game.currentScreen);
		assertTrue(GameState.offline);
		tanks = GameState.players.units;
		assertNull(tanks[2]);
		GameHarness.waitUntil("the landing", () -> !tanks[0].falling && !tanks[1].falling);
		for (PlayerTank t : new PlayerTank[] { tanks[0], tanks[1] }) {
			assertTrue(GameState.terrain.isSolid(t.posX, t.posY));
			assertFalse(GameState.terrain.isSolid(t.posX, t.posY - 1));
		}
		GameHarness.waitForDialog("Dùng các phím mũi tên lên xuống để nhắm.");
		assertEquals(1, GameState.mode);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitForDialog("Hãy cố gắng bắn rơi tên lính đối thủ của bạn");
		assertEquals(1, GameState.mode);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the play", () -> GameState.mode == 2);
		assertNull(Game.activeDialog);
	}

	@Test
	public void b_aimedShotHitsTheEnemy() throws Exception {
		BattleHelper.aim(tanks[0], 46);
		BattleHelper.fire(tanks[0], 20);
		GameHarness.waitUntil("the hit", () -> tanks[1].health < 100);
		GameHarness.waitUntil("the turn back", () -> tanks[0].canFire);
		assertEquals(100, tanks[0].health);
	}

	@Test
	public void c_enemyDownEndsThePracticeWithoutTheServer() throws Exception {
		tanks[1].health = 10; // an aimed hit takes about 30: the enemy is brought low before the last one
		BattleHelper.fire(tanks[0], 20);
		GameHarness.waitForDialog("Bạn đã bắn rơi đối thủ!");
		assertEquals(0, tanks[1].health);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitForDialog("Bạn đã hoàn thành phần luyện tập.");
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the main menu", () -> Game.currentScreen == Game.mainMenuScreen);
		assertFalse(GameState.offline);
		assertEquals(sent, GameHarness.server.received.size());
	}
}
