import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J17: an online battle of the MIDlet (tester, slot 0, the board's owner) and a raw second player (tester2, slot 1)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {

	static RawClient other;
	static PlayerTank[] tanks;

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		GameHarness.login("tester", "123456");
		GameHarness.press(GameHarness.FIRE, GameHarness.FIRE); // BẮT ĐẦU, CHƠI NGAY
		GameHarness.waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		other = new RawClient(GameHarness.port);
		other.login("tester2", "123456");
		other.send(28, null);
		other.await(8);
		GameHarness.waitUntil("the second player", () -> ((Friend) Game.boardScreen.players.elementAt(1)).id == 2);
	}

	static int count(String message) {
		synchronized (GameHarness.server.received) {
			return Collections.frequency(GameHarness.server.received, message);
		}
	}

	// the other player fires kind from its tank and reports the landing points (each on the MIDlet's tank)
	static void otherShoots(int kind, int landings) throws Exception {
		other.send(22, o -> {
			o.writeByte(kind);
			o.writeShort(tanks[1].posX);
			o.writeShort(tanks[1].posY);
			o.writeShort(135);
			o.writeByte(6);
			o.writeByte(1);
		});
		GameHarness.waitUntil("its shot", () -> tanks[1].state == 4);
		other.send(23, o -> {
			o.writeByte(landings);
			for (int i = 0; i < landings; i++) {
				o.writeShort(tanks[0].posX);
				o.writeShort(tanks[0].posY - 12);
			}
			o.writeByte(0);
		});
	}

	@Test
	public void a_ownerStartsAndTheTanksLandOnTheGround() throws Exception {
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the battle", () -> Game.currentScreen == GameState.game);
		assertTrue(GameHarness.server.received.contains("tester:20"));
		tanks = GameState.players.units;
		assertEquals(100, tanks[0].posX);
		assertEquals(180, tanks[1].posX);
		assertNull(tanks[2]);
		GameHarness.waitUntil("the first turn", () -> TeamManager.activeSlot == 0 && tanks[0].canFire);
		GameHarness.waitUntil("the landing", () -> !tanks[0].falling && !tanks[1].falling);
		for (PlayerTank t : new PlayerTank[] { tanks[0], tanks[1] }) {
			assertTrue(GameState.terrain.isSolid(t.posX, t.posY));
			assertFalse(GameState.terrain.isSolid(t.posX, t.posY - 1));
		}
		assertFalse(tanks[1].canFire);
	}

	@Test
	public void b_ownTurnMovesAimsFiresAndReports() throws Exception {
		PlayerTank t = tanks[0];
		BattleHelper.hold(GameHarness.LEFT, 8);
		RawClient.Message m = other.await(21);
		assertTrue(t.posX < 100);
		assertEquals(0, m.in.readByte());
		assertEquals(t.posX, m.in.readShort());
		BattleHelper.hold(GameHarness.UP, 5);
		int angle = t.angle;
		assertTrue("raised", angle < 170);
		BattleHelper.fire(t, 6);
		m = other.await(22);
		assertEquals(0, m.in.readByte()); // slot
		assertEquals(0, m.in.readByte()); // kind
		assertEquals(t.posX, m.in.readShort());
		assertEquals(t.posY, m.in.readShort());
		assertEquals(angle, m.in.readShort());
		assertEquals(6, m.in.readByte()); // power
		GameHarness.waitUntil("the report", () -> count("tester:23") == 1);
		int x = ((int[]) GameHarness.field(GameState.shotManager, "slotX"))[0];
		int y = ((int[]) GameHarness.field(GameState.shotManager, "slotY"))[0];
		Terrain before = new Terrain();
		before.reset(Assets.mapId);
		assertTrue("landed on the ground", before.isSolid(x, y));
		assertFalse("a hole", GameState.terrain.isSolid(x, y));
		GameHarness.waitUntil("the other's turn", () -> TeamManager.activeSlot == 1);
		assertFalse(t.canFire);
	}

	@Test
	public void c_otherPlayersHitLowersTheHealth() throws Exception {
		int health = tanks[0].health;
		otherShoots(0, 1);
		GameHarness.waitUntil("the hit", () -> tanks[0].health == health - 40);
		GameHarness.waitUntil("the own turn", () -> TeamManager.activeSlot == 0 && tanks[0].canFire);
	}

	@Test
	public void d_turnRunsOutOnlyForTheLocalPlayer() throws Exception {
		GameState.watcher.retries = 1;
		GameHarness.waitUntil("the skip", () -> count("tester:49") == 1);
		assertFalse(tanks[0].canFire);
		GameHarness.waitUntil("the other's turn", () -> TeamManager.activeSlot == 1);
		GameState.watcher.retries = 1;
		GameHarness.waitUntil("the other's time out", () -> GameState.watcher.retries < 0);
		assertEquals(1, count("tester:49"));
	}

	@Test
	public void e_lastHitEndsTheBattleInTheWaitingRoom() throws Exception {
		int money = TerrainMidlet.player.money;
		otherShoots(2, 3);
		GameHarness.waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		assertEquals(0, tanks[0].health);
		assertEquals(money - 100, TerrainMidlet.player.money);
		GameHarness.waitForDialog("Bạn đã thua!");
	}
}
