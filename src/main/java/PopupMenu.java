/*
 * Wraps the selection at both ends, so up on the first item goes to the last. Choosing an item
 * closes the menu and clears keys before running its action, so an action that opens another menu
 * or dialog does not receive the same press. paint draws the list in a box 120 pixels wide above
 * the soft key bar.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// a list of menu items over the screen: up/down choose, fire or left soft key runs, right soft key closes
public final class PopupMenu {

	public boolean active;
	private Vector items = new Vector();
	private int selected;

	public final void showMenu(Vector items, int selected) {
		this.items = items;
		this.selected = selected;
		this.active = true;
	}

	public final void update() {
		if (Screen.keyPressed[0]) {
			selected = selected == 0 ? items.size() - 1 : selected - 1;
		} else if (Screen.keyPressed[1]) {
			selected = selected == items.size() - 1 ? 0 : selected + 1;
		} else if (Screen.keyPressed[4] || Screen.keyPressed[5]) {
			active = false;
			Screen.clearKeys();
			((MenuItem) items.elementAt(selected)).action.execute();
		} else if (Screen.keyPressed[6]) {
			active = false;
		}
		// Keys are cleared on every update, so one press acts only once.
		Screen.clearKeys();
	}

	public final void paint(Graphics g) {
		int width = 120;
		int height = items.size() * Screen.rowHeight + 10;
		int x = 4;
		// The box's bottom stays 24 pixels above the screen's bottom, and the box grows upward by
		// one row for each item.
		int y = Game.height - 24 - height;
		Screen.drawPopup(x, y, width, height, g);
		for (int i = 0; i < items.size(); i++) {
			if (i == selected) {
				g.setColor(16777014);
				g.fillRect(x + 4, y + 5 + i * Screen.rowHeight, width - 8, Screen.rowHeight);
			}
			FontSet.normal.drawString(g, ((MenuItem) items.elementAt(i)).label, x + 10, y + 8 + i * Screen.rowHeight, 0);
		}
		Screen.drawStatusBar(g);
		FontSet.smallFont.drawString(g, "Chọn", 5, Game.height - FontSet.smallFont.getHeight() - 4, 0);
		FontSet.smallFont.drawString(g, "Đóng", Game.width - 5, Game.height - FontSet.smallFont.getHeight() - 4, 1);
	}
}
