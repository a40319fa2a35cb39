import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the islands, the boards of one island, joining a board (with and without a password), leaving it
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AreasTest extends GameHarness {

	@BeforeClass
	public static void begin() throws Exception {
		online("tester");
		// island 7 gets more boards than the screen shows; its board 6 keeps the password "123"
		Board[] boards = new Board[20];
		// k runs 0 to 19 for boards 1 to 20, so k == 5 is board 6.
		for (int k = 0; k < boards.length; k++) {
			boards[k] = new Board(7, k + 1, k == 5 ? "123" : "");
		}
		server.islands[7] = boards;
	}

	private static int[] cursor() throws Exception {
		return new int[] { (Integer) field(Game.mapScreen, "cursorX"), (Integer) field(Game.mapScreen, "cursorY") };
	}

	// holds an arrow until the map's cursor makes a step, until it stands on (x, y)
	private static void moveCursor(int x, int y) throws Exception {
		// The cursor is re-read after every step, moving along x before y. Each key stays down
		// until the cursor changes.
		for (int[] c = cursor(); c[0] != x || c[1] != y; c = cursor()) {
			int key = c[0] < x ? RIGHT : c[0] > x ? LEFT : c[1] < y ? DOWN : UP;
			int[] from = c;
			canvas().keyPressed(key);
			waitUntil("a step", () -> !Arrays.equals(cursor(), from));
			canvas().keyReleased(key);
		}
	}

	private static void onScreen(int row) throws Exception {
		waitUntil("row " + row + " on screen", () -> {
			int top = (Integer) field(Game.zoneScreen, "scrollOffset");
			// The row must be selected and fully visible: its top at or below the scroll offset,
			// and the end of the next row within the screen height less 48.
			return (Integer) field(Game.zoneScreen, "selectedIndex") == row && row * Screen.rowHeight >= top
					&& (row + 2) * Screen.rowHeight <= top + Game.height - 48;
		});
	}

	@Test
	public void a_areasOpenTheMapOfTheIslandsAndUpdateIt() throws Exception {
		press(FIRE, DOWN, FIRE);
		awaitSent("tester:6");
		waitUntil("the map", () -> Game.currentScreen == Game.mapScreen && !Game.loadingDialog.active);
		Vector<?> islands = (Vector<?>) field(Game.mapScreen, "islands");
		assertEquals(14, islands.size());
		press(LEFT_SOFT);
		// The check passes once the screen holds a different Vector object.
		waitUntil("the new list", () -> field(Game.mapScreen, "islands") != islands);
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
		press(FIRE);
		moveCursor(100, 126);
		assertEquals(7, MapScreen.selected);
		sent("tester");
		press(FIRE);
		awaitSent("tester:7");
		waitUntil("the boards", () -> Game.currentScreen == Game.zoneScreen);
		assertEquals(7, Game.zoneScreen.islandId);
		assertEquals(20, ZoneListScreen.zones.size());
	}

	@Test
	public void d_upDownMoveTheSelectionWrappingAndTheListScrolls() throws Exception {
		// UP from row 0 wraps to row 19 and DOWN wraps back.
		press(UP);
		onScreen(19);
		press(DOWN);
		onScreen(0);
		pressUntil(DOWN, () -> (Integer) field(Game.zoneScreen, "selectedIndex") == 12);
		onScreen(12);
		pressUntil(DOWN, () -> (Integer) field(Game.zoneScreen, "selectedIndex") == 0);
		onScreen(0);
	}

	@Test
	public void e_boardWithoutPasswordOpensTheWaitingRoomAndLeavingBringsTheMenuBack() throws Exception {
		sent("tester");
		press(FIRE);
		waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		assertEquals("8", sent("tester"));
		// The board id is island * 6 + board number: 7 * 6 + 1 = 43.
		assertEquals(7 * 6 + 1, field(Game.boardScreen, "boardId"));
		press(RIGHT_SOFT);
		awaitSent("tester:15");
		assertSame(Game.mainMenuScreen, Game.currentScreen);
	}

	@Test
	public void f_boardWithPasswordAsksForItFirst() throws Exception {
		press(FIRE);
		waitUntil("the map", () -> Game.currentScreen == Game.mapScreen);
		press(FIRE);
		waitUntil("the boards", () -> Game.currentScreen == Game.zoneScreen);
		// Five DOWNs reach row 5, board 6.
		press(DOWN, DOWN, DOWN, DOWN, DOWN);
		sent("tester");
		press(FIRE);
		dialog("Mật khẩu:");
		assertEquals("", sent("tester"));
		tap(2, 1);
		press(FIRE);
		dialog("Sai mật khẩu.");
		press(FIRE);
		assertSame(Game.zoneScreen, Game.currentScreen);
		press(FIRE);
		dialog("Mật khẩu:");
		// Per KEYS, tapping 1 five times, 2 four times and 3 four times ends each key's cycle on
		// its digit, giving 123.
		tap(1, 5);
		tap(2, 4);
		tap(3, 4);
		press(FIRE);
		waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		assertEquals(7 * 6 + 6, field(Game.boardScreen, "boardId"));
	}

	@Test
	public void g_updateToAShorterListStillJoinsABoard() throws Exception {
		press(RIGHT_SOFT);
		awaitSent("tester:15");
		press(FIRE);
		waitUntil("the map", () -> Game.currentScreen == Game.mapScreen);
		press(FIRE);
		waitUntil("the boards", () -> Game.currentScreen == Game.zoneScreen);
		pressUntil(UP, () -> (Integer) field(Game.zoneScreen, "selectedIndex") == 19);
		server.islands[7] = Arrays.copyOf(server.islands[7], 5);
		press(LEFT_SOFT);
		waitUntil("the shorter list", () -> ZoneListScreen.zones.size() == 5 && !Game.loadingDialog.active);
		press(FIRE);
		waitUntil("the waiting room", () -> Game.currentScreen == Game.boardScreen);
		assertEquals(7 * 6 + 5, field(Game.boardScreen, "boardId"));
	}
}
