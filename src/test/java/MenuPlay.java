import java.lang.reflect.Field;
import java.util.concurrent.Callable;

// short names for the menu, options and shop tests, which extend it
abstract class MenuPlay {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LS = -6, RS = -7;

	static void login(String name) throws Exception {
		GameHarness.start();
		GameHarness.login(name, "123456");
	}

	static void press(int... keys) throws Exception {
		GameHarness.press(keys);
	}

	static void until(String what, Callable<Boolean> c) throws Exception {
		GameHarness.waitUntil(what, c);
	}

	static void dialog(String text) throws Exception {
		GameHarness.waitForDialog(text);
	}

	static boolean sent(String nameAndType) {
		return GameHarness.server.received.contains(nameAndType);
	}

	// a private field; a class as owner for a static one
	static Object get(Object owner, String name) throws Exception {
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
