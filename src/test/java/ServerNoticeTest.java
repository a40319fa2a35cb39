/*
 * Pushes notices from the server to a logged-in tester and checks how the game reacts: an alert
 * dialog, a ticker, the echo of a ping, a money bonus, and the login form once the connection is
 * lost.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// notices the server sends at any time while the player is online
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerNoticeTest extends GameHarness {

	@BeforeClass
	public static void begin() throws Exception {
		online("tester");
	}

	@Test
	public void a_alertShowsItsText() throws Exception {
		server.broadcast(4, new Out().utf("Bảo trì lúc 22 giờ").bytes());
		dialog("Bảo trì lúc 22 giờ");
		press(FIRE);
		assertNull(Game.activeDialog);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
	}

	@Test
	public void b_statusStartsATicker() throws Exception {
		server.broadcast(45, new Out().utf("Giải đấu mới").bytes());
		ticker("Giải đấu mới");
	}

	@Test
	public void c_pingIsEchoedWithItsTime() throws Exception {
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Console output is captured to see the echo, and it is restored in finally even when the
		// wait fails.
		System.setOut(new PrintStream(console, true));
		try {
			server.admin("ping"); // the stand-in prints the round trip of the echo
			waitUntil("the echo", () -> console.toString().matches("(?s).*PING tester \\d{1,4} ms.*"));
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void d_bonusSetsTheMoney() throws Exception {
		// The payload is account id, amount and new money; id 1 is tester's, and the money becomes
		// 50500.
		server.broadcast(52, new Out().i(1).i(500).i(50500).bytes());
		waitUntil("the money", () -> TerrainMidlet.player.money == 50500);
		server.broadcast(52, new Out().i(2).i(700).i(50700).bytes());
		// A bonus for id 2 must change nothing, so there is no event to wait for and a fixed sleep
		// is used instead.
		sleep(500);
		assertEquals("another player's bonus", 50500, TerrainMidlet.player.money);
	}

	@Test
	public void e_lostConnectionBringsTheLoginFormBack() throws Exception {
		server.stop();
		dialog("Không kết nối được với máy chủ.");
		assertSame(Game.startScreen, Game.currentScreen);
	}
}
