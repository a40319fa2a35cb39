/*
 * Moves three clouds left on each update and paints them. Clouds 0 and 2 move 1 pixel and use
 * image 0; cloud 1 moves 2 and uses image 1. Once fully off the left edge, each cloud wraps to 20
 * pixels past the right edge.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the menus' backdrop: clouds drifting over the sky
public final class HudRenderer {

	public static Image[] cloudImages = { ImageLoader.loadImage("/gui/cloud0.png"), ImageLoader.loadImage("/gui/cloud1.png") };
	public static Image bannerImage = ImageLoader.loadImage("/gui/banner.png");
	private static int[] cloudX = { 10, 150, 260 };
	private static int[] cloudY = { 30, 70, 120 };

	public static void update() {
		for (int i = 0; i < cloudX.length; i++) {
			cloudX[i] -= 1 + i % 2;
			if (cloudX[i] < -cloudImages[i % 2].getWidth()) {
				cloudX[i] = Game.width + 20;
			}
		}
	}

	public static void paint(Graphics g) {
		for (int i = 0; i < cloudX.length; i++) {
			g.drawImage(cloudImages[i % 2], cloudX[i], cloudY[i], 0);
		}
	}
}
