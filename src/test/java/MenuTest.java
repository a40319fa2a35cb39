import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J4 main menu, J8 event, J9 top-up
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends MenuPlay {

	@BeforeClass
	public static void start() throws Exception {
		login("tester");
	}

	// menu level, sub-menu, cursor
	static int[] at() throws Exception {
		return new int[] { (int) get(MainMenu.class, "currentMenu"), MainMenu.currentSubMenu, (int) get(Game.mainMenuScreen, "cursor") };
	}

	@Test
	public void a_sixEntriesTwoSubMenusAndBack() throws Exception {
		assertArrayEquals(new String[] { "BẮT ĐẦU", "CỬA HÀNG", "SỰ KIỆN", "NẠP TIỀN", "XEM THÔNG TIN", "CẤU HÌNH" }, MainMenu.menuItems);
		press(UP, UP, FIRE);
		assertArrayEquals(new int[] { 1, 4, 0 }, at());
		assertEquals("Trở ra", Game.mainMenuScreen.rightSoftkey.label);
		press(RS);
		assertArrayEquals(new int[] { 0, 4, 4 }, at());
		press(DOWN, DOWN, FIRE, UP);
		assertArrayEquals("four entries", new int[] { 1, 0, 3 }, at());
		press(RS);
		assertArrayEquals(new int[] { 0, 0, 0 }, at());
		assertEquals("Thoát", Game.mainMenuScreen.rightSoftkey.label);
	}

	@Test
	public void b_exitAsksAndNoStays() throws Exception {
		press(RS);
		dialog("Bạn có muốn thoát?");
		press(RS);
		assertNull(Game.activeDialog);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
		assertNotNull(TerrainMidlet.instance);
	}

	@Test
	public void c_eventAsksAndNoStays() throws Exception {
		press(DOWN, DOWN, FIRE);
		dialog("Bạn có muốn thoát game để vào xem tin tức không ?");
		assertEquals("http://localhost/event", MainMenu.message);
		press(RS);
		assertNull(Game.activeDialog);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
	}

	@Test
	public void d_topUpListsThePackagesAndTheSmsFails() throws Exception {
		press(DOWN, FIRE);
		until("the top-up screen", () -> Game.currentScreen instanceof TopUpScreen && !Game.loadingState.active);
		assertTrue(sent("tester:44"));
		assertEquals(3, ((java.util.Vector<?>) get(Game.currentScreen, "packages")).size());
		press(DOWN, FIRE);
		dialog("Không thể gởi tin nhắn nạp tiền.");
		press(FIRE, RS);
		assertNull(Game.activeDialog);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
	}
}
