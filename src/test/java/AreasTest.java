import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J14: the islands, the boards of one island, joining a board (with and without a password), leaving it
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AreasTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		GameHarness.login("tester", "123456");
		// island 7 gets more boards than the screen shows; its board 6 keeps the password "123"
		Board[] boards = new Board[20];
		for (int k = 0; k < boards.length; k++) {
			boards[k] = new Board(7, k + 1, k == 5 ? "123" : "");
		}
		GameHarness.server.islands[7] = boards;
	}

	private static int get(Object owner, String field) throws Exception {
		return (Integer) GameHarness.field(owner, field);
	}

	private static int[] cursor() throws Exception {
		return new int[] { get(Game.mapScreen, "cursorX"), get(Game.mapScreen, "cursorY") };
	}

	// holds an arrow until the map's cursor makes a step, until it stands on (x, y)
	private static void moveCursor(int x, int y) throws Exception {
		for (int[] c = cursor(); c[0] != x || c[1] != y; c = cursor()) {
			int key = c[0] < x ? GameHarness.RIGHT : c[0] > x ? GameHarness.LEFT : c[1] < y ? GameHarness.DOWN : GameHarness.UP;
			int[] from = c;
			GameHarness.canvas().keyPressed(key);
			GameHarness.waitUntil("a step", () -> !Arrays.equals(cursor(), from));
			GameHarness.canvas().keyReleased(key);
		}
	}

	private static void onScreen(int row) throws Exception {
		GameHarness.waitUntil("row " + row + " on screen", () -> {
			int top = get(Game.zoneScreen, "scrollOffset");
			return get(Game.zoneScreen, "selectedIndex") == row && row * Screen.rowHeight >= top
					&& (row + 2) * Screen.rowHeight <= top + Game.height - 48;
		});
	}

	@Test
	public void a_areasOpenTheMapOfTheIslandsAndUpdateIt() throws Exception {
		BoardKeys.clear();
		GameHarness.press(GameHarness.FIRE, GameHarness.DOWN, GameHarness.FIRE);
		BoardKeys.awaitSent("tester:6");
		GameHarness.waitUntil("the map", () -> Game.currentScreen == Game.mapScreen && !Game.loadingState.active);
		Vector<?> islands = (Vector<?>) GameHarness.field(Game.mapScreen, "islands");
		assertEquals(14, islands.size());
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitUntil("the new list", () -> GameHarness.field(Game.mapScreen, "islands") != islands);
	}

	@Test
	public void b_theCursorSelectsTheNearestIsland() throws Exception {
		moveCursor(112, 120); // island 1 (112,110) is 10 away, island 7 (100,129) 15
		assertEquals(1, MapScreen.selected);
	}

	@Test
	public void c_arrowsLeaveOrReachAnIslandAndEnterListsItsBoards() throws Exception {
		moveCursor(70, 60);
		assertEquals("open sea", -1, MapScreen.selected);
		BoardKeys.clear();
		GameHarness.press(GameHarness.FIRE);
		moveCursor(100, 126);
		assertEquals(7, MapScreen.selected);
		assertFalse(GameHarness.server.received.contains("tester:7"));
		GameHarness.press(GameHarness.FIRE);
		BoardKeys.awaitSent("tester:7");
		GameHarness.waitUntil("the boards", () -> Game.currentScreen == Game.zoneScreen);
		assertEquals(7, Game.zoneScreen.joinMode);
		assertEquals(20, ZoneListScreen.zones.size());
	}

	@Test
	public void d_upDownMoveTheSelectionWrappingAndTheListScrolls() throws Exception {
		GameHarness.press(GameHarness.UP);
		onScreen(19);
		GameHarness.press(GameHarness.DOWN);
		onScreen(0);
		BoardKeys.down(12);
		onScreen(12);
		BoardKeys.down(8);
		onScreen(0);
	}

	@Test
	public void e_boardWithoutPasswordOpensTheWaitingRoomAndLeavingBringsTheMenuBack() throws Exception {
		BoardKeys.clear();
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		assertEquals("[tester:8]", GameHarness.server.received.toString());
		assertEquals(7 * 6 + 1, get(Game.boardScreen, "boardId"));
		GameHarness.press(GameHarness.RIGHT_SOFT);
		BoardKeys.awaitSent("tester:15");
		assertSame(Game.mainMenuScreen, Game.currentScreen);
	}

	@Test
	public void f_boardWithPasswordAsksForItFirst() throws Exception {
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the map", () -> Game.currentScreen == Game.mapScreen);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the boards", () -> Game.currentScreen == Game.zoneScreen);
		BoardKeys.down(5);
		BoardKeys.clear();
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitForDialog("Mật khẩu:");
		assertFalse(GameHarness.server.received.contains("tester:8"));
		BoardKeys.tap(2, 1);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitForDialog("Sai mật khẩu.");
		GameHarness.press(GameHarness.FIRE);
		assertSame(Game.zoneScreen, Game.currentScreen);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitForDialog("Mật khẩu:");
		BoardKeys.tap(1, 5);
		BoardKeys.tap(2, 4);
		BoardKeys.tap(3, 4);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		assertEquals(7 * 6 + 6, get(Game.boardScreen, "boardId"));
	}
}
