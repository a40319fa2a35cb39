import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

// the tests' base: starts the server's stand-in and the MIDlet in this JVM, works the game with keys
// and reads what the stand-in received
abstract class GameHarness {

	/**
	 * Key codes the canvas gets for the arrows, fire and the soft keys.
	 */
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
		// Started before the MIDlet, so the first screens are not missed; it ends on the login
		// screen.
		Thread watch = new Thread(() -> {
			Screen s;
			do {
				s = Game.currentScreen;
				// A class is added only when it changes, so a screen staying across polls counts
				// once.
				if (s != null && (screensSeen.isEmpty() || screensSeen.get(screensSeen.size() - 1) != s.getClass())) {
					screensSeen.add(s.getClass());
				}
				sleep(2);
			} while (s == null || s != Game.startScreen);
		});
		watch.start();
		// Record store in memory: settings do not carry over from one run to the next.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "TerrainMidlet" });
		// Up to 10 seconds for the login screen; the check below fails if it never came.
		watch.join(10000);
		assertSame("the login screen", Game.startScreen, Game.currentScreen);
		TerrainMidlet.serverPort = port;
	}

	// started, and the player logged in on the main menu
	static void online(String name) throws Exception {
		start();
		login(name);
	}

	static Game canvas() {
		// The canvas that Display shows; keys go to it directly.
		return (Game) Display.getDisplay(TerrainMidlet.instance).getCurrent();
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
		// Polls every 5 ms in this thread while the MIDlet runs in its own.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(5);
		}
	}

	static void sleep(long ms) {
		try {
			// Negative waits, as type may ask for, become 0.
			Thread.sleep(Math.max(ms, 0));
		} catch (InterruptedException e) {
		}
	}

	// each key stays down until the loop has run a whole frame with it, then is released for as long
	static void press(int... keys) throws Exception {
		for (int key : keys) {
			hold(key, 2);
			frames(1);
		}
	}

	static void hold(int key, int frames) throws Exception {
		canvas().keyPressed(key);
		frames(frames);
		canvas().keyReleased(key);
		frames(1);
	}

	// presses the key until the cursor it moves stands where it should
	static void pressUntil(int key, Callable<Boolean> there) throws Exception {
		for (int k = 0; !there.call(); k++) {
			if (k == 30) {
				throw new AssertionError("the cursor does not get there");
			}
			press(key);
		}
	}

	static void frames(int n) throws Exception {
		// Game.tick counts the loop's frames; waiting in frames keeps the key timing right on a
		// slow machine.
		int end = Game.tick + n;
		waitUntil(n + " frames", () -> Game.tick >= end);
	}

	// presses a digit key n times in a row (multi-tap)
	static void tap(int digit, int n) {
		for (int k = 0; k < n; k++) {
			// 48 is the code of '0', so 48 + digit is that digit's key.
			canvas().keyPressed(48 + digit);
			canvas().keyReleased(48 + digit);
			// 20 ms between taps keeps them well within the pause that would start a new
			// character.
			sleep(20);
		}
	}

	// multi-tap typing into the focused field; a letter on the key of the one before waits for that to settle
	static void type(String text) {
		for (char c : text.toCharArray()) {
			int digit = 0;
			while (KEYS[digit].indexOf(c) < 0) {
				digit++;
			}
			if (digit == lastDigit) {
				// Waits until 1100 ms after the last tap on the same key, so the letter starts
				// anew instead of cycling.
				sleep(lastTap + 1100 - System.currentTimeMillis());
			}
			// Position on the key plus one taps: 'c' on "abc2" takes 3.
			tap(digit, KEYS[digit].indexOf(c) + 1);
			lastDigit = digit;
			lastTap = System.currentTimeMillis();
		}
	}

	// the sound question (left soft: on), then the intro skipped
	static void toLoginForm() throws Exception {
		press(LEFT_SOFT, RIGHT_SOFT);
		// x > 0 marks the form as laid out and shown.
		waitUntil("the login form", () -> Game.startScreen.userField.x > 0);
	}

	static void login(String name) throws Exception {
		toLoginForm();
		type(name);
		// Down moves the focus to the password field.
		press(DOWN);
		type("123456");
		press(FIRE);
		waitUntil("the main menu", () -> Game.currentScreen == Game.mainMenuScreen);
	}

	// moves the main menu's cursor to the entry and selects it
	static void choose(int entry) throws Exception {
		pressUntil(DOWN, () -> (Integer) field(Game.mainMenuScreen, "cursor") == entry);
		press(FIRE);
	}

	// runs the entry of that label of the menu that the left soft key opens
	static void menu(String label) throws Exception {
		press(LEFT_SOFT);
		waitUntil("the menu", () -> Game.popupMenu.active);
		Vector<?> items = (Vector<?>) field(Game.popupMenu, "items");
		pressUntil(DOWN, () -> ((MenuItem) items.elementAt((Integer) field(Game.popupMenu, "selected"))).label.equals(label));
		press(FIRE);
	}

	static void dialog(String text) throws Exception {
		waitUntil("the dialog \"" + text + "\"", () -> {
			Dialog d = Game.activeDialog;
			return d != null && String.join(" ", (String[]) field(d, "lines")).contains(text);
		});
	}

	// a field, private or inherited; a class as owner for a static one
	static Object field(Object owner, String name) throws Exception {
		// For a Class owner, f.get ignores the owner of a static field.
		for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(owner);
				}
			}
		}
	}

	// the types that player ("?" before the login) sent to the stand-in since the last call, e.g. "36 32 29",
	// but the connection's greeting (-27)
	static String sent(String player) {
		List<String> r = server.received;
		synchronized (r) {
			// The -27 greeting is left out, so a new connection does not show among the expected
			// types.
			String s = r.stream().filter(x -> x.startsWith(player + ":") && !x.endsWith(":-27")).map(x -> x.substring(player.length() + 1))
					.collect(Collectors.joining(" "));
			// Clears the other players' messages too, so each call starts afresh.
			r.clear();
			return s;
		}
	}

	// waits until the stand-in has received that message, e.g. "tester:28"
	static void awaitSent(String message) throws Exception {
		// Does not clear; a message already received ends the wait at once.
		waitUntil(message, () -> server.received.contains(message));
	}

	// the players of the friend screen's list; on the friends tab + marks those online, - those offline
	static String names() {
		FriendListScreen list = Game.friendScreen;
		return list.friends == null ? "" : ((List<?>) list.friends).stream().map(o -> (Friend) o)
				.map(f -> f.name + (list.tabIndex != 2 ? "" : f.ready ? "+" : "-")).collect(Collectors.joining(" "));
	}

	// waits for a line of the ticker (ScrollingText)
	static void ticker(String text) throws Exception {
		waitUntil("the ticker \"" + text + "\"", () -> {
			// toArray takes a copy, as the game's loop changes the list meanwhile.
			for (Object o : Game.gameObjects.toArray()) {
				if (o instanceof ScrollingText && text.equals(field(o, "text"))) {
					return true;
				}
			}
			return false;
		});
	}

	// holds fire until the power reaches that much, then lets go
	static void fire(PlayerTank tank, int power) throws Exception {
		canvas().keyPressed(FIRE);
		waitUntil("the power", () -> tank.power >= power);
		canvas().keyReleased(FIRE);
		// The shot is in flight once the manager holds one.
		waitUntil("the shot", () -> GameState.shotManager.shots.size() > 0);
	}

	// up raises the barrel, down lowers it (faster the longer they are held), until it is within 2 degrees of that elevation
	static void aim(PlayerTank tank, int elevation) throws Exception {
		for (int i = 0; i < 80; i++) {
			// Elevation from the angle: facing 2 it is the angle, otherwise 180 less it; angle 150
			// facing the other way is 30.
			int now = tank.direction == 2 ? tank.angle : 180 - tank.angle;
			if (Math.abs(now - elevation) <= 2) {
				return;
			}
			// 3 frames when more than 16 degrees off, 1 near the target so it does not overshoot.
			hold(now < elevation ? UP : DOWN, Math.abs(now - elevation) > 16 ? 3 : 1);
		}
		throw new AssertionError("cannot aim");
	}
}
