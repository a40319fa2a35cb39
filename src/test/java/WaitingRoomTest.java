/*
 * Seats tester at a board that tester2, a RawClient, joined first and so owns, then checks what
 * both of them see: joins and leaves, ready marks, chat, ownership passing to tester when tester2
 * leaves, and the owner's mode, bet, item slot and character choices. The tests share the board
 * and run by name, so each depends on the ones before it.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// quick play, the waiting room with a second player (tester2, the board's first owner, who bets 500)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WaitingRoomTest extends GameHarness {

	static RawClient other;

	@BeforeClass
	public static void begin() throws Exception {
		online("tester");
		other = new RawClient("tester2");
		join(other);
		other.send(19, o -> o.writeInt(500));
		// islands[0][0] is board 1 of island 0, the one join enters.
		waitUntil("the bet", () -> server.islands[0][0].bet == 500);
	}

	private static void join(RawClient c) throws Exception {
		c.send(8, o -> o.writeInt(0x00010000)); // bytes: island 0, board 1, then "" (no password)
		// Waiting for the 8 reply makes sure the seat is taken before the caller goes on.
		c.await(8);
	}

	private static boolean seated(String name) {
		return Game.boardScreen.players.stream().anyMatch(p -> ((Friend) p).name.equals(name));
	}

	@Test
	public void a_quickPlaySeatsThePlayerWhoSeesTheBet() throws Exception {
		sent("tester");
		press(FIRE, FIRE);
		// Quick play sends 28; the server keeps the first open board unless it is empty and a
		// later one is not, so it picks tester2's board.
		awaitSent("tester:28");
		waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		assertTrue(seated("tester") && seated("tester2"));
		assertFalse(Game.boardScreen.isOwner());
		// The join reply carries no bet, so the bet arrives in a 19.
		waitUntil("the bet", () -> (Integer) field(Game.boardScreen, "bet") == 500);
	}

	@Test
	public void b_joinsAndLeavesOfOthersShow() throws Exception {
		RawClient third = new RawClient("tester3");
		join(third);
		waitUntil("tester3 seated", () -> seated("tester3"));
		third.send(15, null);
		waitUntil("tester3 gone", () -> !seated("tester3"));
	}

	@Test
	public void c_readyShowsForBoth() throws Exception {
		press(FIRE);
		waitUntil("the mark", () -> Game.boardScreen.self().ready);
		RawClient.Message m = other.await(16);
		// The mark reaches tester2 as tester's id and the flag.
		assertEquals(TerrainMidlet.player.id, m.in.readInt());
		assertTrue(m.in.readBoolean());
	}

	@Test
	public void d_chatReachesBoth() throws Exception {
		menu("Chat");
		dialog("Chat:");
		type("ok");
		press(FIRE);
		awaitSent("tester:54");
		RawClient.Message m = other.await(48);
		// Chat sent as 54 comes back to the board as 48, text first, then name.
		assertEquals("ok", m.in.readUTF());
		assertEquals("tester", m.in.readUTF());
		ticker("tester: ok");
	}

	@Test
	public void e_ownerLeavingMakesThePlayerOwner() throws Exception {
		// On leaving, the lowest occupied seat becomes the owner, and that seat is tester's.
		other.send(15, null);
		waitUntil("the owner's start key", () -> Game.boardScreen.isOwner() && !seated("tester2")
				&& "Bắt đầu".equals(Game.boardScreen.centerSoftkey.label));
		// tester2 comes back as an ordinary player for the later tests.
		join(other);
		waitUntil("tester2 back", () -> seated("tester2"));
	}

	@Test
	public void f_ownerSetsTeamOrFreeMode() throws Exception {
		menu("Chơi theo đội");
		waitUntil("team mode", () -> Assets.gameMode == 0 && !Game.loadingDialog.active);
		assertEquals(0, other.await(73).in.readByte());
		menu("Chơi tự do");
		waitUntil("free mode", () -> Assets.gameMode == 1 && !Game.loadingDialog.active);
	}

	@Test
	public void g_ownerSetsTheBet() throws Exception {
		menu("Đặt cược");
		dialog("Tiền cược:");
		tap(3, 1);
		tap(0, 1);
		tap(0, 1);
		press(FIRE);
		waitUntil("the bet", () -> (Integer) field(Game.boardScreen, "bet") == 300);
	}

	@Test
	public void h_anItemGoesIntoASlot() throws Exception {
		menu("Mang item");
		press(FIRE, RIGHT, RIGHT, FIRE);
		awaitSent("tester:68");
		assertArrayEquals(new int[] { 2, -2, -2, -2, -2, -2 }, Game.boardScreen.slots);
		press(RIGHT_SOFT);
	}

	@Test
	public void i_characterIsChosenWithTwoFires() throws Exception {
		menu("Chọn nhân vật");
		sent("tester");
		press(LEFT_SOFT, FIRE);
		// The first FIRE only selects; nothing is sent until the second.
		assertEquals("", sent("tester"));
		press(FIRE);
		waitUntil("the character", () -> TerrainMidlet.player.character == 1 && !Game.loadingDialog.active);
		assertEquals("69", sent("tester"));
		press(RIGHT_SOFT);
	}
}
