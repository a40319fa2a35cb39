/*
 * Keeps a solid-or-empty bitmap of the battlefield, 32 pixels to an int in row-major order. reset
 * loads the ground file's lines once into a static list shared by all instances. It fills each
 * column from an interpolated surface height down to the bottom and copies the size into Bounds.
 * isSolid, carve and draw all work on that bitmap, so reset must run first.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the ground of the battle: one bit a pixel, built from the map's line in /map/ground.txt; explosions carve it
public final class Terrain {

	private static Vector maps;
	private int[] bits;
	private int width;
	private int height;

	public final void reset(int map) {
		if (maps == null) {
			maps = readMaps();
		}
		// A line holds width, height, then surface heights at evenly spaced points; the map index
		// wraps modulo the line count.
		String[] values = split((String) maps.elementAt(map % maps.size()));
		width = Integer.parseInt(values[0]);
		height = Integer.parseInt(values[1]);
		bits = new int[(width * height >> 5) + 1];
		int points = values.length - 2;
		// With width 400 and 5 heights, span is 100. A width that is not divisible leaves x values
		// past the last point, which the min clamps onto the last segment.
		int span = width / (points - 1);
		for (int x = 0; x < width; x++) {
			int i = Math.min(x / span, points - 2);
			int left = Integer.parseInt(values[2 + i]);
			int right = Integer.parseInt(values[3 + i]);
			// Integer interpolation: left 300, right 200, span 100 and an offset of 25 give 300 -
			// 100 * 25 / 100 = 275.
			int top = left + (right - left) * (x - i * span) / span;
			for (int y = top; y < height; y++) {
				int bit = y * width + x;
				bits[bit >> 5] |= 1 << (bit & 31);
			}
		}
		Bounds.width = width;
		Bounds.height = height;
		Bounds.bottom = height;
	}

	public final boolean isSolid(int x, int y) {
		// Outside the map counts as empty, so draw's check above row 0 gives false.
		if (x < 0 || x >= width || y < 0 || y >= height) {
			return false;
		}
		int bit = y * width + x;
		return (bits[bit >> 5] & (1 << (bit & 31))) != 0;
	}

	// removes the ground inside the circle
	public final void carve(int centerX, int centerY, int radius) {
		for (int y = Math.max(0, centerY - radius); y <= Math.min(height - 1, centerY + radius); y++) {
			for (int x = Math.max(0, centerX - radius); x <= Math.min(width - 1, centerX + radius); x++) {
				if ((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) <= radius * radius) {
					int bit = y * width + x;
					bits[bit >> 5] &= ~(1 << (bit & 31));
				}
			}
		}
	}

	// the visible columns, run by run, in world coordinates
	public final void draw(Graphics g) {
		int top = Math.max(0, Camera.y);
		int bottom = Math.min(height, Camera.y + Screen.screenHeight);
		for (int x = Math.max(0, Camera.x); x < Math.min(width, Camera.x + Screen.screenWidth); x++) {
			int start = -1;
			// The loop runs one row past bottom with solid forced false, so a run reaching the
			// screen's bottom edge is still closed and drawn.
			for (int y = top; y <= bottom; y++) {
				boolean solid = y < bottom && isSolid(x, y);
				if (solid && start < 0) {
					start = y;
				} else if (!solid && start >= 0) {
					g.setColor(0x8a5a2b);
					g.drawLine(x, start, x, y - 1);
					// Grass goes only on runs with empty ground directly above.
					if (!isSolid(x, start - 1)) {
						g.setColor(0x3fae3f);
						g.drawLine(x, start, x, start + 3);
					}
					start = -1;
				}
			}
		}
	}

	private static Vector readMaps() {
		Vector lines = new Vector();
		try {
			InputStream in = Terrain.class.getResourceAsStream("/map/ground.txt");
			StringBuffer line = new StringBuffer();
			int c;
			// The loop continues at end of stream while text is buffered, so a last line without a
			// newline is kept. Carriage returns are dropped, and lines starting with # are
			// skipped.
			while ((c = in.read()) != -1 || line.length() > 0) {
				if (c == '\n' || c == -1) {
					if (line.length() > 0 && line.charAt(0) != '#') {
						lines.addElement(line.toString());
					}
					line.setLength(0);
				} else if (c != '\r') {
					line.append((char) c);
				}
			}
			in.close();
		} catch (Exception e) {
			ImageLoader.log("cannot read the ground: " + e);
		}
		return lines;
	}

	private static String[] split(String line) {
		Vector parts = new Vector();
		int start = 0;
		// Empty pieces between repeated spaces are skipped.
		while (start < line.length()) {
			int end = line.indexOf(' ', start);
			if (end < 0) {
				end = line.length();
			}
			if (end > start) {
				parts.addElement(line.substring(start, end));
			}
			start = end + 1;
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
