/*
 * Turns key codes 48 to 57 (the digits) into characters by multi-tap. Pressing the same key again
 * within a second, with text present and more than one choice, replaces the last character with
 * the key's next choice, cycling. Any other key, or a slower press, appends the key's first
 * character, up to 40 characters. paint draws the text, or stars in mode 2, trimmed from the left
 * to fit. It adds a caret that blinks with Game.tick.
 */
import javax.microedition.lcdui.Graphics;

// a text field typed with the phone keys: multi-tap letters and digits; mode 1 takes digits, mode 2 hides the text
public final class InputField {

	private static final String[] textKeys = { " 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	private static final String[] idKeys = { "0", "1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean focused;
	public MenuItem softkey;
	private StringBuffer text = new StringBuffer();
	private int mode;
	private int lastKey = -1;
	private long lastTime;
	private int tapIndex;

	public InputField(Screen owner) {
		softkey = new MenuItem("Xóa", new DeleteLetterAction(this));
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setText(String value) {
		text.setLength(0);
		text.append(value);
		lastKey = -1;
	}

	public final String getText() {
		return text.toString();
	}

	public final void handleKey(int key) {
		if (key < 48 || key > 57) {
			return;
		}
		int digit = key - 48;
		// Mode 1 maps each key to its digit alone, so every press appends. Mode 0 uses the table
		// with space and punctuation. Any other mode uses the table where 0 and 1 give only
		// digits.
		String chars = mode == 1 ? String.valueOf(digit) : mode == 0 ? textKeys[digit] : idKeys[digit];
		long now = System.currentTimeMillis();
		// Pressing key 2 repeatedly in mode 0 gives a, b, c, then 2, and the fifth press gives a
		// again.
		if (key == lastKey && now - lastTime < 1000 && text.length() > 0 && chars.length() > 1) {
			tapIndex = (tapIndex + 1) % chars.length();
			text.setCharAt(text.length() - 1, chars.charAt(tapIndex));
		} else if (text.length() < 40) {
			tapIndex = 0;
			text.append(chars.charAt(0));
		}
		lastKey = key;
		lastTime = now;
	}

	// ends a multi-tap once its key has rested
	public final void animate() {
		if (lastKey != -1 && System.currentTimeMillis() - lastTime >= 1000) {
			lastKey = -1;
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(x, y, width, height);
		g.setColor(focused ? 0xff8000 : 0x4f9375);
		g.drawRect(x, y, width, height);
		String shown = text.toString();
		if (mode == 2) {
			shown = "";
			for (int i = 0; i < text.length(); i++) {
				shown += "*";
			}
		}
		// Drops leading characters until the rest fits, so the end of the text, where typing
		// happens, stays visible.
		while (shown.length() > 0 && FontSet.bodyFont.getWidth(shown) > width - 8) {
			shown = shown.substring(1);
		}
		g.setClip(x, y, width, height);
		FontSet.bodyFont.drawString(g, shown, x + 3, y + 3, 0);
		if (focused && Game.tick % 10 < 5) {
			int caretX = x + 4 + FontSet.bodyFont.getWidth(shown);
			g.setColor(0);
			g.drawLine(caretX, y + 3, caretX, y + height - 3);
		}
	}
}
