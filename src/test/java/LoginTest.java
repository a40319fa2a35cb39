import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// login checks, an unreachable server, a wrong password, then the login
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest extends GameHarness {

	@BeforeClass
	public static void begin() throws Exception {
		start();
		toLoginForm();
	}

	@Test
	public void a_emptyIdIsRefused() throws Exception {
		press(FIRE);
		dialog("Nhập Game ID muốn đăng nhập.");
		press(FIRE);
		assertNull(Game.activeDialog);
		assertEquals("", sent("?"));
	}

	@Test
	public void b_unreachableServerGivesAMessageAndTheForm() throws Exception {
		type("tester");
		press(DOWN);
		type("12345");
		// freePort gives a port whose socket was just closed, so nothing listens there.
		TerrainMidlet.serverPort = freePort();
		press(FIRE);
		dialog("Không kết nối được với máy chủ.");
		assertSame(Game.startScreen, Game.currentScreen);
		assertFalse(Game.loadingDialog.active);
		press(FIRE);
		TerrainMidlet.serverPort = port;
	}

	@Test
	public void c_wrongPasswordShowsTheServersMessage() throws Exception {
		press(FIRE);
		dialog("Sai tên đăng nhập hoặc mật khẩu.");
		assertSame(Game.startScreen, Game.currentScreen);
		assertEquals("58 1", sent("?"));
		press(FIRE);
		assertNull(Game.activeDialog);
	}

	@Test
	public void d_rightPasswordOpensTheMainMenu() throws Exception {
		type("6");
		press(FIRE);
		waitUntil("the main menu", () -> Game.currentScreen == Game.mainMenuScreen);
		assertEquals(1, TerrainMidlet.player.id);
		assertEquals(50000, TerrainMidlet.player.money);
		assertEquals("tester", TerrainMidlet.player.name);
		assertEquals(100, ShopScreen.getItem(2).price);
		assertEquals("tester", Settings.getString("caroun"));
		assertEquals("123456", Settings.getString("caropass"));
		assertNotNull(server.account("tester").client);
	}
}
