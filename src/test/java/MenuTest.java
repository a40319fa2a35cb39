/*
 * Drives the main menu with key presses: the six entries and their sub-menus, the exit question,
 * the top-up list and the event entry. The tests run by name, a_ to d_, and each starts from the
 * screen and cursor the one before left, so changing one test's final presses shifts the rest.
 */
import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

// the main menu, the top-up and the event
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends GameHarness {

	@BeforeClass
	public static void begin() throws Exception {
		online("tester");
	}

	// menu level, sub-menu, cursor
	static int[] at() throws Exception {
		return new int[] { (int) field(MainMenu.class, "currentMenu"), MainMenu.currentSubMenu, (int) field(Game.mainMenuScreen, "cursor") };
	}

	// a "Có" that ends the game: MicroEmulator leaves the MIDlet for its launcher
	static void yesEnds() throws Exception {
		MIDlet game = TerrainMidlet.instance;
		Game canvas = canvas();
		canvas.keyPressed(LEFT_SOFT); // held until the end: the game's loop may end with it
		// Waits on the MIDlet the emulator reports, since after a "Có" it moves from the game to
		// its launcher.
		waitUntil("the end of the game", () -> MIDletBridge.getCurrentMIDlet() != game);
		canvas.keyReleased(LEFT_SOFT);
	}

	@Test
	public void a_sixEntriesTwoSubMenusAndBack() throws Exception {
		assertArrayEquals(new String[] { "BẮT ĐẦU", "CỬA HÀNG", "SỰ KIỆN", "NẠP TIỀN", "XEM THÔNG TIN", "CẤU HÌNH" }, MainMenu.menuItems);
		press(UP, UP, FIRE);
		// Two UPs from entry 0 wrap round the six entries to entry 4, XEM THÔNG TIN, whose
		// sub-menu opens at cursor 0.
		assertArrayEquals(new int[] { 1, 4, 0 }, at());
		assertEquals("Trở ra", Game.mainMenuScreen.rightSoftkey.label);
		press(RIGHT_SOFT);
		assertArrayEquals(new int[] { 0, 4, 4 }, at());
		// DOWN twice from 4 wraps to 0, BẮT ĐẦU; in its sub-menu UP from 0 wraps to 3, which shows
		// that it has four entries.
		press(DOWN, DOWN, FIRE, UP);
		assertArrayEquals("four entries", new int[] { 1, 0, 3 }, at());
		press(RIGHT_SOFT);
		assertArrayEquals(new int[] { 0, 0, 0 }, at());
		assertEquals("Thoát", Game.mainMenuScreen.rightSoftkey.label);
	}

	@Test
	public void b_exitAsksNoStaysYesEnds() throws Exception {
		press(RIGHT_SOFT);
		dialog("Bạn có muốn thoát?");
		press(RIGHT_SOFT);
		assertNull(Game.activeDialog);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
		press(RIGHT_SOFT);
		dialog("Bạn có muốn thoát?");
		yesEnds();
		Game.activeDialog = null; // the next start, as in a new VM
		sleep(200);
		// The game was ended, so a new login gives c_ a main menu at entry 0.
		online("tester");
	}

	@Test
	public void c_topUpListsThePackagesAndTheSmsFails() throws Exception {
		press(DOWN, DOWN, DOWN, FIRE);
		waitUntil("the top-up screen", () -> Game.currentScreen instanceof TopUpScreen && !Game.loadingDialog.active);
		// Only message 44 is sent, and the server's reply holds the three packages counted below.
		assertEquals("44", sent("tester"));
		assertEquals(3, ((Vector<?>) field(Game.currentScreen, "packages")).size());
		press(DOWN, FIRE);
		dialog("Không thể gởi tin nhắn nạp tiền.");
		// OK, back, then UP from NẠP TIỀN to SỰ KIỆN, where d_ starts with FIRE.
		press(FIRE, RIGHT_SOFT, UP);
		assertNull(Game.activeDialog);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
	}

	@Test
	public void d_eventAsksNoStaysYesOpensTheAddressAndEnds() throws Exception {
		List<String> requests = new Vector<String>();
		// Collects the emulator's message texts; the event address from the login reply is
		// expected among them once the game asks to open it.
		Message.addListener((level, title, text, e) -> requests.add(text));
		press(FIRE);
		dialog("Bạn có muốn thoát game để vào xem tin tức không ?");
		press(RIGHT_SOFT);
		assertNull(Game.activeDialog);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
		press(FIRE);
		dialog("Bạn có muốn thoát game để vào xem tin tức không ?");
		yesEnds();
		waitUntil("the event address", () -> requests.toString().contains("http://localhost/event"));
	}
}
