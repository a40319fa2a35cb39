import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

// starts the server's stand-in and the MIDlet in this JVM and works the game with keys
final class GameHarness {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	// the keys of the ID and password fields (InputField's idKeys)
	private static final String[] KEYS = { "0", "1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	static GameServer server;
	static int port;
	private static int lastDigit = -1;
	private static long lastTap;
	// the screens seen while the MIDlet started, in order
	static final List<Class<?>> screensSeen = new ArrayList<Class<?>>();

	static void start() throws Exception {
		port = freePort();
		server = GameServer.start(port, "stubs/accounts.txt");
		Thread watch = new Thread(() -> {
			Screen s;
			do {
				s = Game.currentScreen;
				if (s != null && (screensSeen.isEmpty() || screensSeen.get(screensSeen.size() - 1) != s.getClass())) {
					screensSeen.add(s.getClass());
				}
				sleep(2);
			} while (s == null || s != Game.startScreen);
		});
		watch.start();
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "TerrainMidlet" });
		watch.join(10000);
		assertSame("the login screen", Game.startScreen, Game.currentScreen);
		TerrainMidlet.serverPort = port;
	}

	static Game canvas() {
		return TerrainMidlet.instance == null ? null : (Game) Display.getDisplay(TerrainMidlet.instance).getCurrent();
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		waitUntil(what, 10000, condition);
	}

	static void waitUntil(String what, long ms, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(5);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(Math.max(ms, 0));
		} catch (InterruptedException e) {
		}
	}

	// each key stays down until the loop has run a whole frame with it, then is released for as long
	static void press(int... keys) throws Exception {
		for (int key : keys) {
			canvas().keyPressed(key);
			frames(2);
			canvas().keyReleased(key);
			frames(2);
		}
	}

	static void frames(int n) throws Exception {
		int end = Game.tick + n;
		waitUntil(n + " frames", () -> Game.tick >= end);
	}

	// multi-tap typing into the focused field; a letter on the key of the one before waits for that to settle
	static void type(String text) {
		for (char c : text.toCharArray()) {
			int digit = 0;
			while (KEYS[digit].indexOf(c) < 0) {
				digit++;
			}
			if (digit == lastDigit) {
				sleep(lastTap + 1100 - System.currentTimeMillis());
			}
			for (int i = 0; i <= KEYS[digit].indexOf(c); i++) {
				canvas().keyPressed(48 + digit);
				canvas().keyReleased(48 + digit);
				sleep(20);
			}
			lastDigit = digit;
			lastTap = System.currentTimeMillis();
		}
	}

	// the sound question (left soft: on), then the intro skipped
	static void toLoginForm() throws Exception {
		press(LEFT_SOFT, RIGHT_SOFT);
		waitUntil("the login form", () -> Game.startScreen.userField.x > 0);
	}

	static void login(String name, String password) throws Exception {
		toLoginForm();
		type(name);
		press(DOWN);
		type(password);
		press(FIRE);
		waitUntil("the main menu", () -> Game.currentScreen == Game.mainMenuScreen);
	}

	// the text of the open dialog, "" when none is open
	static String dialogText() throws Exception {
		Dialog d = Game.activeDialog;
		return d == null ? "" : String.join(" ", (String[]) field(d, "lines"));
	}

	static void waitForDialog(String text) throws Exception {
		waitUntil("the dialog \"" + text + "\"", () -> dialogText().contains(text));
	}

	static Object field(Object owner, String name) throws Exception {
		Class<?> c = owner.getClass();
		Field f = null;
		for (; f == null; c = c.getSuperclass()) {
			for (Field x : c.getDeclaredFields()) {
				if (x.getName().equals(name)) {
					f = x;
				}
			}
		}
		f.setAccessible(true);
		return f.get(owner);
	}
}
