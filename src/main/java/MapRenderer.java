/*
 * Draws the scenery behind and around the play field for one of four map types. The constructor
 * stores the map type, positions derived from the screen size and a tile count in static fields,
 * and drawBackground reads them. drawBackground paints a sky fill, a strip that moves at a quarter
 * of camera speed, the sun and clouds, and leaves the graphics translated by the camera.
 * scrollClouds shifts clouds by the camera's movement, and drawLayer tiles water or ground across
 * the visible span in world coordinates.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapRenderer {
	/**
	 * Static and set by the constructor, so the static draw methods use whichever map was
	 * constructed last.
	 */
	private static byte mapType;
	private static Image sunImage = ImageLoader.loadImage("/map/sun0.png");
	private static Image halongImage = ImageLoader.loadImage("/map/halongkaka.png");
	private static Image cloudImage = ImageLoader.loadImage("/map/cl2.png");
	public static Image waterSurface = ImageLoader.loadImage("/map/wts.png");
	public static Image inWaterImage = ImageLoader.loadImage("/map/inWater.png");
	private static Image groundImage = ImageLoader.loadImage("/map/co.png");
	private static Image fieldImage = ImageLoader.loadImage("/map/canhdong.png");
	private static Image forestImage = ImageLoader.loadImage("/map/rungRam.png");
	private static Image bambooImage = ImageLoader.loadImage("/map/bang.png");
	private Animation waveSprite;
	private static int horizonY;
	private static int centerX;
	private static int sunY;
	/**
	 * Number of strip tiles across the screen; the draw loops go to tileCount + 1, drawing two
	 * extra so a partly scrolled strip still reaches the right edge.
	 */
	private static int tileCount;
	public static int waterLevelY;
	public static int groundLineY;
	private static int[] cloudX;
	private static int[] cloudY;
	private static int[] cloudSpeed;
	private static int cloudSpacing;
	
	static {
		cloudX = new int[] { 2, 60, 200 };
		cloudY = new int[] { 30, 110, 80 };
		cloudSpeed = new int[] { 50, 40, 60 };
		cloudSpacing = 10;
	}

	public MapRenderer(byte type) {
		horizonY = Screen.screenHeight - 135;
		mapType = type;
		waveSprite = new Animation(waterSurface, 24, 24);
		groundLineY = Bounds.bottom - groundImage.getHeight();
		centerX = Screen.screenWidth / 2;
		sunY = horizonY - 70;
		switch (type) {
		case 0:
			// Each divisor matches that type's strip step in drawBackground (128, 64, 64, 72); any
			// other type leaves tileCount unchanged.
			tileCount = Screen.screenWidth / 128;
			break;
		case 1:
			tileCount = Screen.screenWidth / 64;
			break;
		case 2:
			tileCount = Screen.screenWidth / 64;
			break;
		case 3:
			tileCount = Screen.screenWidth / 72;
			break;
		default:
			break;
		}
	}

	/**
	 * Each cloud moves opposite to the camera by cloudSpeed/500 of the camera step: a 100-pixel
	 * step moves the first cloud 100*50/500 = 10 pixels, while a 9-pixel step rounds to 0. Nothing
	 * moves at graphicLevel 2 or on map type 3, which draws no clouds.
	 */
	public final void scrollClouds() {
		if (GameState.graphicLevel == 2 || mapType == 3) {
			return;
		}
		int dx = Camera.x - Camera.lastX;
		int dy = Camera.y - Camera.lastY;
		for (int i = 0; i < cloudX.length; i++) {
			cloudX[i] -= dx * cloudSpeed[i] / 500;
			cloudY[i] -= dy * cloudSpeed[i] / 500;
		}
	}

	private static void drawClouds(Graphics gr) {
		for (int i = 0; i < cloudX.length; i++)
			gr.drawImage(cloudImage, cloudX[i], cloudY[i], 0);
	}

	public static void drawBackground(Graphics gr) {
		// Cancels the current translation and shifts down one pixel, so the background is drawn in
		// screen coordinates.
		gr.translate(-gr.getTranslateX(), -gr.getTranslateY() + 1);
		switch (mapType) {
		case 0:
			gr.setColor(8438010);
			gr.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
			if (GameState.graphicLevel != 2) {
				// The strip moves at a quarter of the camera's speed and wraps every 128 pixels,
				// one image width; Camera.x 600 gives 150 % 128 = 22, so the first tile starts at
				// x = -22.
				int halongoffx = Camera.x >> 2;
				halongoffx %= 128;
				int halongy = Screen.screenHeight
						- ((Camera.y + (Screen.screenHeight + horizonY)) >> 2)
						+ 49;
				// The area below the strip is filled with a solid colour down to the bottom of the
				// screen.
				gr.setColor(2002158);
				gr.fillRect(0, halongy, Screen.screenWidth, Screen.screenHeight
						- halongy);
				for (int i = 0; i <= tileCount + 1; i++)
					gr.drawImage(halongImage, -halongoffx + (i << 7),
							halongy, 6);

			} else {
				gr.setColor(8438010);
				gr.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
			}
			gr.drawImage(sunImage, centerX, sunY, 0);
			drawClouds(gr);
			break;
		case 1:
			gr.setColor(8180459);
			gr.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
			if (GameState.graphicLevel != 2) {
				int fieldOffx = Camera.x >> 2;
				fieldOffx %= 64;
				int fy = Screen.screenHeight
						- ((Camera.y + Screen.screenHeight) >> 2) + 170;
				for (int i = 0; i <= tileCount + 1; i++)
					gr.drawImage(fieldImage, -fieldOffx + (i << 6), fy, 36);

				gr.drawImage(sunImage, centerX, fy - 200, 0);
				gr.translate(-gr.getTranslateX(), -gr.getTranslateY() + 1);
				drawClouds(gr);
			}
			break;
		case 2:
			gr.setColor(8180459);
			gr.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
			if (GameState.graphicLevel != 2) {
				int fieldOffx = Camera.x >> 2;
				fieldOffx %= 64;
				int fy = Screen.screenHeight
						- ((Camera.y + Screen.screenHeight) >> 2) + 150;
				for (int i = 0; i <= tileCount + 1; i++)
					gr.drawImage(bambooImage, -fieldOffx + (i << 6), fy,
							36);

				gr.drawImage(sunImage, centerX, fy - 200, 0);
				gr.translate(-gr.getTranslateX(), -gr.getTranslateY() + 1);
				drawClouds(gr);
			}
			break;
		case 3:
			gr.setColor(8711932);
			gr.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
			if (GameState.graphicLevel != 2) {
				int offx = Camera.x >> 2;
				offx %= 72;
				int sy = Screen.screenHeight - ((Camera.y + Screen.screenHeight) >> 2) + 150;
				for (int i = 0; i <= tileCount + 1; i++)
					gr.drawImage(forestImage, -offx + i * 72, sy, 36);
			}
			break;
		default:
			break;
		}
		// Leaves the graphics in world coordinates for whatever is drawn after the background.
		gr.translate(-Camera.x, -Camera.y);
	}

	/**
	 * Layer 0 draws 24-pixel water tiles with the underwater image 24 pixels below each; layer 1
	 * draws 64-pixel ground tiles; any other id draws nothing. Tiles run from Camera.x to Camera.x
	 * plus the screen width: Camera.x 50 on a 240-wide screen draws water tiles 2 through 12.
	 */
	public final void drawLayer(byte layerId, Graphics gr) {
		if (layerId == 0) {
			int l = Camera.x / 24;
			int r = (Camera.x + Screen.screenWidth) / 24;
			for (int i = l; i <= r; i++) {
				waveSprite.drawFrame(
						Game.tick % 10 > 5 ? 0 : 1, 
						i * 24, waterLevelY - 12, 
						0, 0, gr);
				gr.drawImage(inWaterImage, i * 24, waterLevelY - 12 + 24, 0);
			}

		} else if (layerId == 1) {
			int l = Camera.x / 64;
			int r = (Camera.x + Screen.screenWidth) / 64;
			for (int i = l; i <= r; i++)
				gr.drawImage(groundImage, i << 6, groundLineY, 0);

		}
	}
}
