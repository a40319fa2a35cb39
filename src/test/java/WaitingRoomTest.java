import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J15 quick play, J16 the waiting room with a second player (tester2, the board's first owner)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WaitingRoomTest {

	static RawClient other;

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		GameHarness.login("tester", "123456");
		other = new RawClient(GameHarness.port);
		other.login("tester2", "123456");
		join(other);
	}

	private static void join(RawClient c) throws Exception {
		c.send(8, o -> o.writeInt(0x00010000)); // bytes: island 0, board 1, then "" (no password)
		c.await(8);
	}

	private static boolean seated(String name) {
		return Game.boardScreen.players.stream().anyMatch(p -> ((Friend) p).name.equals(name));
	}

	@Test
	public void a_quickPlaySeatsThePlayer() throws Exception {
		BoardKeys.clear();
		GameHarness.press(GameHarness.FIRE, GameHarness.FIRE);
		BoardKeys.awaitSent("tester:28");
		GameHarness.waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		assertTrue(seated("tester") && seated("tester2"));
		assertFalse(Game.boardScreen.isOwner());
	}

	@Test
	public void b_joinsAndLeavesOfOthersShow() throws Exception {
		RawClient third = new RawClient(GameHarness.port);
		third.login("tester3", "123456");
		join(third);
		GameHarness.waitUntil("tester3 seated", () -> seated("tester3"));
		third.send(15, null);
		GameHarness.waitUntil("tester3 gone", () -> !seated("tester3"));
	}

	@Test
	public void c_readyShowsForBoth() throws Exception {
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the mark", () -> Game.boardScreen.self().ready);
		RawClient.Message m = other.await(16);
		assertEquals(TerrainMidlet.player.id, m.in.readInt());
		assertTrue(m.in.readBoolean());
	}

	@Test
	public void d_chatReachesBoth() throws Exception {
		BoardKeys.menu("Chat");
		GameHarness.waitForDialog("Chat:");
		GameHarness.type("ok");
		BoardKeys.clear();
		GameHarness.press(GameHarness.FIRE);
		BoardKeys.awaitSent("tester:54");
		RawClient.Message m = other.await(48);
		assertEquals("ok", m.in.readUTF());
		assertEquals("tester", m.in.readUTF());
		GameHarness.waitUntil("the line", () -> {
			for (Object o : Game.gameObjects.toArray()) {
				if (o instanceof ScrollingText && "tester: ok".equals(GameHarness.field(o, "text"))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void e_ownerLeavingMakesThePlayerOwner() throws Exception {
		other.send(15, null);
		GameHarness.waitUntil("the owner", () -> Game.boardScreen.isOwner() && !seated("tester2"));
		assertEquals("Bắt đầu", Game.boardScreen.centerSoftkey.label);
		join(other);
		GameHarness.waitUntil("tester2 back", () -> seated("tester2"));
	}

	@Test
	public void f_ownerSetsTeamOrFreeMode() throws Exception {
		BoardKeys.menu("Chơi theo đội");
		GameHarness.waitUntil("team mode", () -> Assets.gameMode == 0 && !Game.loadingState.active);
		assertEquals(0, other.await(73).in.readByte());
		BoardKeys.menu("Chơi tự do");
		GameHarness.waitUntil("free mode", () -> Assets.gameMode == 1 && !Game.loadingState.active);
	}

	@Test
	public void g_ownerSetsTheBet() throws Exception {
		BoardKeys.menu("Đặt cược");
		GameHarness.waitForDialog("Tiền cược:");
		BoardKeys.tap(5, 1);
		BoardKeys.tap(0, 1);
		BoardKeys.tap(0, 1);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the bet", () -> (Integer) GameHarness.field(Game.boardScreen, "bet") == 500);
	}

	@Test
	public void h_anItemGoesIntoASlot() throws Exception {
		BoardKeys.menu("Mang item");
		BoardKeys.clear();
		GameHarness.press(GameHarness.FIRE, GameHarness.RIGHT, GameHarness.RIGHT, GameHarness.FIRE);
		BoardKeys.awaitSent("tester:68");
		assertArrayEquals(new byte[] { 2, -2, -2, -2, -2, -2 }, GameHarness.server.account("tester").client.carry);
		GameHarness.press(GameHarness.RIGHT_SOFT);
	}

	@Test
	public void i_characterIsChosenWithTwoFires() throws Exception {
		BoardKeys.menu("Chọn nhân vật");
		BoardKeys.clear();
		GameHarness.press(GameHarness.LEFT_SOFT, GameHarness.FIRE);
		assertFalse(GameHarness.server.received.contains("tester:69"));
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the character", () -> TerrainMidlet.player.team == 1 && !Game.loadingState.active);
		assertEquals("[tester:69]", GameHarness.server.received.toString());
		GameHarness.press(GameHarness.RIGHT_SOFT);
	}

	@Test
	public void j_ownerStartsTheBattle() throws Exception {
		BoardKeys.clear();
		GameHarness.press(GameHarness.FIRE);
		BoardKeys.awaitSent("tester:20");
		GameHarness.waitUntil("the battle", () -> Game.currentScreen == GameState.game);
	}
}
