/*
 * Shows a white rounded bubble whose bottom edge is fixed and whose top rises with the number of
 * wrapped lines. show resets a 60-update timer and adds the box to the game's object list only if
 * it is absent, so calling show again just replaces the text. The box removes itself when the
 * timer runs out or when the current screen is not the shop screen.
 */
import javax.microedition.lcdui.Graphics;

// a speech bubble over the screen that goes away by itself
public final class MessageBox extends GameObject {

	private int left;
	private int right;
	private int bottom;
	private String[] lines;
	private int timer;

	public final void show(int left, int right, int bottom, String text) {
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.lines = FontSet.bodyFont.wrapText(text, right - left - 10);
		this.timer = 60;
		if (!Game.gameObjects.contains(this)) {
			Game.gameObjects.addElement(this);
		}
	}

	public final void update() {
		if (--timer <= 0 || Game.currentScreen != Game.shopScreen) {
			removeFromList();
		}
	}

	public final void draw(Graphics g) {
		int lineHeight = FontSet.bodyFont.getHeight();
		int top = bottom - lines.length * lineHeight - 8;
		g.setColor(0xffffff);
		g.fillRoundRect(left, top, right - left, bottom - top, 10, 10);
		g.setColor(0x4f9375);
		g.drawRoundRect(left, top, right - left, bottom - top, 10, 10);
		for (int i = 0; i < lines.length; i++) {
			FontSet.bodyFont.drawString(g, lines[i], left + 5, top + 4 + i * lineHeight, 0);
		}
	}
}
