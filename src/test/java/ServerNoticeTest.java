import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J19: notices the server sends at any time while the player is online
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerNoticeTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		GameHarness.login("tester", "123456");
	}

	@Test
	public void a_alertShowsItsText() throws Exception {
		GameHarness.server.broadcast(4, new Out().utf("Bảo trì lúc 22 giờ").bytes());
		GameHarness.waitForDialog("Bảo trì lúc 22 giờ");
		GameHarness.press(GameHarness.FIRE);
		assertNull(Game.activeDialog);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
	}

	@Test
	public void b_statusStartsATicker() throws Exception {
		GameHarness.server.broadcast(45, new Out().utf("Giải đấu mới").bytes());
		GameHarness.waitUntil("the ticker", () -> {
			for (Object o : Game.gameObjects.toArray()) {
				if (o instanceof ScrollingText && "Giải đấu mới".equals(GameHarness.field(o, "text"))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void c_pingIsEchoed() throws Exception {
		GameHarness.server.broadcast(42, new Out().b(1).l(1234L).bytes());
		GameHarness.waitUntil("the echo", () -> GameHarness.server.received.contains("tester:42"));
	}

	@Test
	public void d_bonusSetsTheMoney() throws Exception {
		GameHarness.server.broadcast(52, new Out().i(1).i(500).i(50500).bytes());
		GameHarness.waitUntil("the money", () -> TerrainMidlet.player.money == 50500);
		GameHarness.server.broadcast(52, new Out().i(2).i(700).i(50700).bytes());
		GameHarness.sleep(500);
		assertEquals("another player's bonus", 50500, TerrainMidlet.player.money);
	}

	@Test
	public void e_lostConnectionBringsTheLoginFormBack() throws Exception {
		GameHarness.server.stop();
		GameHarness.waitForDialog("Không kết nối được với máy chủ.");
		assertSame(Game.startScreen, Game.currentScreen);
	}
}
