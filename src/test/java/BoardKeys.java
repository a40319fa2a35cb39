import java.util.Vector;

// keys and checks of the areas and the waiting room
final class BoardKeys {

	// runs the popup menu's entry of that label
	static void menu(String label) throws Exception {
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitUntil("the menu", () -> Game.friendMenu.active);
		Vector<?> items = (Vector<?>) GameHarness.field(Game.friendMenu, "items");
		int i = 0;
		while (!((MenuItem) items.elementAt(i)).label.equals(label)) {
			i++;
		}
		down(i);
		GameHarness.press(GameHarness.FIRE);
	}

	static void down(int n) throws Exception {
		for (; n > 0; n--) {
			GameHarness.press(GameHarness.DOWN);
		}
	}

	// presses a digit key n times in a row (multi-tap)
	static void tap(int digit, int n) {
		for (int k = 0; k < n; k++) {
			GameHarness.canvas().keyPressed(48 + digit);
			GameHarness.canvas().keyReleased(48 + digit);
			GameHarness.sleep(20);
		}
	}

	// forgets what the stand-in received so far
	static void clear() {
		GameHarness.server.received.clear();
	}

	static void awaitSent(String message) throws Exception {
		GameHarness.waitUntil(message, () -> GameHarness.server.received.contains(message));
	}
}
