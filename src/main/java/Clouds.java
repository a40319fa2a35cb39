/*
 * Draws the cloud image of the given index, top-left anchored at the point.
 */
import javax.microedition.lcdui.Graphics;

public final class Clouds {

	public static void draw(int type, int x, int y, Graphics g) {
		g.drawImage(HudRenderer.cloudImages[type], x, y, 0);
	}
}
