/*
 * Eases a shared view position a third of the way toward its target on each step. It then clamps
 * the position so the screen stays within the set bounds: the right edge never passes maxX. The
 * target is a point to centre, a fixed corner from moveTo, or a followed bullet whose position is
 * read again every step. begin and end translate the graphics by the view and must be used in
 * pairs.
 */
import javax.microedition.lcdui.Graphics;

// the view over a large picture: moves toward its target, or follows a bullet
public final class Camera {

	public static int x;
	public static int y;
	public static int lastX;
	public static int lastY;
	private static int minX = -10000;
	private static int maxX = 10000;
	private static int minY = -10000;
	private static int maxY = 10000;
	private int targetX;
	private int targetY;
	private Bullet followed;

	public static void begin(Graphics g) {
		g.translate(-x, -y);
	}

	public static void end(Graphics g) {
		g.translate(x, y);
	}

	public static void setBounds(int left, int right, int top, int bottom) {
		minX = left;
		maxX = right;
		minY = top;
		maxY = bottom;
	}

	// puts the point in the middle of the screen
	public final void setTarget(int pointX, int pointY) {
		followed = null;
		targetX = pointX - (Screen.screenWidth >> 1);
		targetY = pointY - (Screen.screenHeight >> 1);
	}

	public final void moveTo(int left, int top) {
		followed = null;
		targetX = x = left;
		targetY = y = top;
	}

	public final void follow(Bullet bullet) {
		followed = bullet;
		GameState.cameraTracking = true;
	}

	public final void step() {
		lastX = x;
		lastY = y;
		if (followed != null) {
			targetX = followed.x - (Screen.screenWidth >> 1);
			targetY = followed.y - (Screen.screenHeight >> 1);
		}
		// Moving from 0 toward 90, the view goes to 30, 50, 63, 72 and so on. Integer division
		// stops it at 88, within 2 pixels of the target.
		x += (targetX - x) / 3;
		y += (targetY - y) / 3;
		x = Math.max(minX, Math.min(x, maxX - Screen.screenWidth));
		y = Math.max(minY, Math.min(y, maxY - Screen.screenHeight));
	}
}
