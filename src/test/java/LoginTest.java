import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J2: login checks, an unreachable server, a wrong password, then the login
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		GameHarness.toLoginForm();
	}

	@Test
	public void a_emptyIdIsRefused() throws Exception {
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitForDialog("Nhập Game ID muốn đăng nhập.");
		GameHarness.press(GameHarness.FIRE);
		assertNull(Game.activeDialog);
		assertTrue(GameHarness.server.received.isEmpty());
	}

	@Test
	public void b_unreachableServerGivesAMessageAndTheForm() throws Exception {
		GameHarness.type("tester");
		GameHarness.press(GameHarness.DOWN);
		GameHarness.type("12345");
		TerrainMidlet.serverPort = GameHarness.freePort();
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitForDialog("Không kết nối được với máy chủ.");
		assertSame(Game.startScreen, Game.currentScreen);
		assertFalse(Game.loadingState.active);
		GameHarness.press(GameHarness.FIRE);
		TerrainMidlet.serverPort = GameHarness.port;
	}

	@Test
	public void c_wrongPasswordShowsTheServersMessage() throws Exception {
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitForDialog("Sai tên đăng nhập hoặc mật khẩu.");
		assertSame(Game.startScreen, Game.currentScreen);
		assertEquals("?:58", GameHarness.server.received.get(0));
		assertEquals("?:1", GameHarness.server.received.get(1));
		GameHarness.press(GameHarness.FIRE);
		assertNull(Game.activeDialog);
	}

	@Test
	public void d_rightPasswordOpensTheMainMenu() throws Exception {
		GameHarness.type("6");
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("the main menu", () -> Game.currentScreen == Game.mainMenuScreen);
		assertEquals(1, TerrainMidlet.player.id);
		assertEquals(50000, TerrainMidlet.player.money);
		assertEquals("tester", TerrainMidlet.player.name);
		assertEquals(100, ShopScreen.getItem(2).price);
		assertEquals("tester", Settings.getString("caroun"));
		assertEquals("123456", Settings.getString("caropass"));
		assertNotNull(GameHarness.server.account("tester").client);
	}
}
