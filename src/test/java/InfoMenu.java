import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.BeforeClass;

// the tests of XEM THÔNG TIN: tester logged in, the sub-menu open; keys and what the game sent to the stand-in
abstract class InfoMenu {

	static final int UP = GameHarness.UP, DOWN = GameHarness.DOWN, FIRE = GameHarness.FIRE, LEFT_SOFT = GameHarness.LEFT_SOFT,
			RIGHT_SOFT = GameHarness.RIGHT_SOFT;

	@BeforeClass
	public static void openInfo() throws Exception {
		GameHarness.start();
		GameHarness.login("tester", "123456");
		choose(4);
		sent();
	}

	static void keys(int... k) throws Exception {
		GameHarness.press(k);
	}

	static void see(String dialog) throws Exception {
		GameHarness.waitForDialog(dialog);
	}

	static void until(String what, Callable<Boolean> c) throws Exception {
		GameHarness.waitUntil(what, c);
	}

	// moves the main menu's cursor to the entry and selects it
	static void choose(int entry) throws Exception {
		for (int k = 0; k < 6 && (Integer) GameHarness.field(Game.mainMenuScreen, "cursor") != entry; k++) {
			keys(DOWN);
		}
		keys(FIRE);
	}

	// the types tester sent since the last call, e.g. "36 32 29"
	static String sent() {
		List<String> r = GameHarness.server.received;
		synchronized (r) {
			String s = r.stream().filter(x -> x.startsWith("tester:")).map(x -> x.substring(7)).collect(Collectors.joining(" "));
			r.clear();
			return s;
		}
	}

	static RawClient player(String name) throws Exception {
		RawClient p = new RawClient(GameHarness.port);
		p.login(name, "123456");
		return p;
	}

	// the players of the list; on the friends tab + marks those online, - those offline
	static String names() {
		FriendListScreen list = Game.friendScreen;
		return list.friends == null ? "" : ((List<?>) list.friends).stream().map(o -> (Friend) o)
				.map(f -> f.name + (list.tabIndex != 2 ? "" : f.ready ? "+" : "-")).collect(Collectors.joining(" "));
	}

	// a message 5 from tester: the sender's id, name, text
	static String got(RawClient to) throws Exception {
		RawClient.Message m = to.await(5);
		return m.in.readInt() + " " + m.in.readUTF() + " " + m.in.readUTF();
	}
}
