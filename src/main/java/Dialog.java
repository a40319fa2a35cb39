/*
 * Shows one modal box in two forms. One is a wrapped message with up to three soft keys; the
 * other, from the second show, is a title above an InputField whose OK key runs the given action.
 * update reads the left (5), centre (4) and right (6) keys and clears all pressed keys before
 * running the chosen item's action. As a result, that action never sees the same press. In input
 * form, the right key is the field's delete item while there is text, and the close item when the
 * field is empty.
 */
import javax.microedition.lcdui.Graphics;

// a popup: a message with up to three soft keys, or a title with an input field (OK / delete / cancel)
public final class Dialog {

	public InputField inputBox = new InputField(null);
	public boolean active;
	boolean input;
	private String[] lines = new String[0];
	private MenuItem left;
	private MenuItem center;
	private MenuItem right;
	private MenuItem cancel;

	public final void show(String text, MenuItem left, MenuItem center, MenuItem right) {
		this.lines = FontSet.bodyFont.wrapText(text, Game.width - 40);
		this.left = left;
		this.center = center;
		this.right = right;
		this.input = false;
	}

	public final void show(String title, Action ok, Action cancel, int mode) {
		MenuItem okItem = new MenuItem("OK", ok);
		// OK sits on both the left and centre keys, so either one confirms.
		show(title, okItem, okItem, null);
		this.cancel = new MenuItem("Đóng", cancel);
		this.input = true;
		inputBox.setText("");
		inputBox.setMode(mode);
		inputBox.focused = true;
	}

	public final void update() {
		if (input) {
			right = inputBox.getText().length() > 0 ? inputBox.softkey : cancel;
			inputBox.animate();
		}
		MenuItem item = null;
		if (Screen.keyPressed[5]) {
			item = left;
		} else if (Screen.keyPressed[4]) {
			item = center;
		} else if (Screen.keyPressed[6]) {
			item = right;
		}
		Screen.clearKeys();
		if (item != null && item.action != null) {
			item.action.execute();
		}
	}

	public final void paint(Graphics g) {
		int lineHeight = FontSet.bodyFont.getHeight();
		// Height is the message lines plus 16 of padding, plus one input row and 8 more when a
		// field is shown.
		int boxHeight = lines.length * lineHeight + 16 + (input ? Screen.rowHeight + 8 : 0);
		int y = Game.centerY - (boxHeight >> 1);
		TiledBackground.drawTiled(g, 0, 0, Game.width, Game.height);
		Screen.drawPopup(10, y, Game.width - 20, boxHeight, g);
		for (int i = 0; i < lines.length; i++) {
			FontSet.smallFont.drawString(g, lines[i], Game.centerX, y + 8 + i * lineHeight, 2);
		}
		if (input) {
			inputBox.x = 20;
			inputBox.y = y + 8 + lines.length * lineHeight + 4;
			inputBox.width = Game.width - 40;
			inputBox.height = Screen.rowHeight;
			inputBox.paint(g);
			// Resets the clip that the field's paint narrowed to its own box, so the soft key
			// labels still draw.
			g.setClip(0, 0, Game.width, Game.height);
		}
		Screen.drawStatusBar(g);
		int textY = Game.height - FontSet.smallFont.getHeight() - 4;
		if (left != null) {
			FontSet.smallFont.drawString(g, left.label, 5, textY, 0);
		}
		if (center != null) {
			FontSet.smallFont.drawString(g, center.label, Game.centerX, textY, 2);
		}
		if (right != null) {
			FontSet.smallFont.drawString(g, right.label, Game.width - 5, textY, 1);
		}
	}
}
