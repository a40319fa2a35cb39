/*
 * Plays one online battle step by step. Tests run in name order and share the raw client and the
 * tank array. Setup logs in and enters a waiting room. Then the raw client joins with type 28 and
 * waits for type 8. The tests start the battle and check the MIDlet's moves and shots sent as 21,
 * 22 and 23. They apply the other player's shots, check that the turn timer sends 49 only on the
 * local turn, and end with a loss.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// an online battle of the MIDlet (tester, slot 0, the board's owner) and a raw second player (tester2, slot 1)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest extends GameHarness {

	static RawClient other;
	/**
	 * Filled by the first test: slot 0 is the MIDlet's tank, slot 1 the other's.
	 */
	static PlayerTank[] tanks;

	@BeforeClass
	public static void begin() throws Exception {
		online("tester");
		press(FIRE, FIRE); // BẮT ĐẦU, CHƠI NGAY
		waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		other = new RawClient("tester2");
		other.send(28, null);
		other.await(8);
		waitUntil("the second player", () -> ((Friend) Game.boardScreen.players.elementAt(1)).id == 2);
	}

	// the other player fires kind from its tank and reports the landing points (each on the MIDlet's tank)
	static void otherShoots(int kind, int landings) throws Exception {
		// Type 22 body: kind, the other tank's x and y, angle 135, power 6, then a byte 1.
		other.send(22, o -> {
			o.writeByte(kind);
			o.writeShort(tanks[1].posX);
			o.writeShort(tanks[1].posY);
			o.writeShort(135);
			o.writeByte(6);
			o.writeByte(1);
		});
		waitUntil("its shot", () -> tanks[1].state == 4);
		other.send(23, o -> {
			// Type 23 body: the landing count, each landing 12 pixels above the MIDlet's tank,
			// then a 0 byte.
			o.writeByte(landings);
			for (int i = 0; i < landings; i++) {
				o.writeShort(tanks[0].posX);
				o.writeShort(tanks[0].posY - 12);
			}
			o.writeByte(0);
		});
	}

	@Test
	public void a_ownerStartsAndTheTanksLand() throws Exception {
		sent("tester");
		press(FIRE);
		waitUntil("the battle", () -> Game.currentScreen == GameState.game);
		assertEquals("20", sent("tester"));
		tanks = GameState.players.units;
		assertEquals(100, tanks[0].posX);
		assertEquals(180, tanks[1].posX);
		assertNull(tanks[2]);
		waitUntil("the first turn", () -> TeamManager.activeSlot == 0 && tanks[0].canFire);
		waitUntil("the landing", () -> !tanks[0].falling && !tanks[1].falling);
		assertFalse(tanks[1].canFire);
	}

	@Test
	public void b_ownTurnMovesAimsFiresAndReports() throws Exception {
		PlayerTank t = tanks[0];
		// Holding LEFT for 8 frames moves the tank and sends type 21 with slot 0 and the new x.
		hold(LEFT, 8);
		RawClient.Message m = other.await(21);
		assertTrue(t.posX < 100);
		assertEquals(0, m.in.readByte());
		assertEquals(t.posX, m.in.readShort());
		hold(UP, 5);
		int angle = t.angle;
		assertTrue("raised", angle < 170);
		fire(t, 6);
		m = other.await(22);
		assertEquals(0, m.in.readByte()); // slot
		assertEquals(0, m.in.readByte()); // kind
		assertEquals(t.posX, m.in.readShort());
		assertEquals(t.posY, m.in.readShort());
		assertEquals(angle, m.in.readShort());
		assertEquals(6, m.in.readByte()); // power
		awaitSent("tester:23");
		waitUntil("the other's turn", () -> TeamManager.activeSlot == 1);
		assertFalse(t.canFire);
	}

	@Test
	public void c_otherPlayersHitLowersTheHealth() throws Exception {
		int health = tanks[0].health;
		otherShoots(0, 1);
		// One kind-0 landing on the tank costs 40 health.
		waitUntil("the hit", () -> tanks[0].health == health - 40);
		waitUntil("the own turn", () -> TeamManager.activeSlot == 0 && tanks[0].canFire);
	}

	@Test
	public void d_turnRunsOutOnlyForTheLocalPlayer() throws Exception {
		// A retry count of 1 makes the local turn run out quickly. The MIDlet then sends 49 and
		// loses the turn.
		GameState.watcher.retries = 1;
		awaitSent("tester:49");
		sent("tester");
		assertFalse(tanks[0].canFire);
		waitUntil("the other's turn", () -> TeamManager.activeSlot == 1);
		GameState.watcher.retries = 1;
		// The same short count on the other's turn must pass without a 49 from the MIDlet.
		waitUntil("the other's time out", () -> GameState.watcher.retries < 0);
		assertFalse(sent("tester").contains("49"));
	}

	@Test
	public void e_lastHitEndsTheBattleInTheWaitingRoom() throws Exception {
		int money = TerrainMidlet.player.money;
		// Three kind-2 landings take the tank to 0 health, and the loss costs 100 money.
		otherShoots(2, 3);
		waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		assertEquals(0, tanks[0].health);
		assertEquals(money - 100, TerrainMidlet.player.money);
		dialog("Bạn đã thua!");
	}
}
