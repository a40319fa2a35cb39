/*
 * Shared helpers: image loading that logs and returns null on failure, one shared random source,
 * and integer trigonometry from a table of 0 to 90 degrees.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

	public static Random random = new Random();
	// sine of 0..90 degrees, scaled by 1024
	private static int[] sines = new int[91];

	static {
		for (int i = 0; i <= 90; i++) {
			sines[i] = (int) (Math.sin(Math.toRadians(i)) * 1024);
		}
	}

	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			log("cannot load " + path);
			return null;
		}
	}

	public static void log(String text) {
		System.out.println(text);
	}

	public static int randomBetween(int min, int max) {
		if (max <= min) {
			return min;
		}
		// Both ends are included, so 1..3 gives 1, 2 or 3.
		return min + random.nextInt(max - min + 1);
	}

	public static int sin(int angle) {
		// Folds any angle, negative ones too, into 0..359, then mirrors the table: sin 150 is
		// sines[30], and sin 210 is -sines[30].
		angle %= 360;
		if (angle < 0) {
			angle += 360;
		}
		if (angle <= 90) {
			return sines[angle];
		}
		if (angle <= 180) {
			return sines[180 - angle];
		}
		if (angle <= 270) {
			return -sines[angle - 180];
		}
		return -sines[360 - angle];
	}

	public static int cos(int angle) {
		return sin(angle + 90);
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		int dx = x1 - x2;
		int dy = y1 - y2;
		return (int) Math.sqrt(dx * dx + dy * dy);
	}
}
