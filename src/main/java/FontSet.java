/*
 * Pairs a system font with one colour; the game's text is drawn through these fixed instances,
 * which differ only in size, weight and colour. drawString sets the font and colour on the
 * Graphics on every call, so callers need not restore them. wrapText breaks text at spaces,
 * greedily word by word, measuring with the same font that draws it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// text drawn with a MIDP font in one colour
public final class FontSet {

	public static final FontSet smallFont = new FontSet(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffffff);
	public static final FontSet softkeyFont = new FontSet(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xffffff);
	public static final FontSet numberFont = new FontSet(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffffff);
	public static final FontSet headerFont = new FontSet(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xffffff);
	public static final FontSet titleFont = new FontSet(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xffffff);
	public static final FontSet small = new FontSet(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x0c3c78);
	public static final FontSet normal = new FontSet(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x0c3c78);
	public static final FontSet font = new FontSet(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x0c3c78);
	public static final FontSet bodyFont = new FontSet(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x0c3c78);
	public static final FontSet textFont = new FontSet(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x0c3c78);
	public static final FontSet large = new FontSet(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0x0c3c78);
	public static final FontSet boldFont = new FontSet(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xd01010);
	// the two sides of a team battle
	public static final FontSet evenTeamFont = new FontSet(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xe02020);
	public static final FontSet defaultFont = new FontSet(Font.STYLE_BOLD, Font.SIZE_SMALL, 0x1040e0);

	private final Font font_;
	private final int color;

	private FontSet(int style, int size, int color) {
		this.font_ = Font.getFont(Font.FACE_SYSTEM, style, size);
		this.color = color;
	}

	public int getHeight() {
		return font_.getHeight();
	}

	public int getWidth(String text) {
		return font_.stringWidth(text);
	}

	// align: 0 left, 1 right, 2 centre
	public void drawString(Graphics g, String text, int x, int y, int align) {
		g.setFont(font_);
		g.setColor(color);
		// Text is always top-anchored. align picks the horizontal anchor, and any value other than
		// 1 or 2 draws left-aligned.
		g.drawString(text, x, y, Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT));
	}

	// splits the text into lines no wider than width
	public String[] wrapText(String text, int width) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		// Runs once past the last space. Empty text therefore gives one empty line, and a trailing
		// space stays on the last line.
		while (start <= text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// A word moves to a new line only if the current line already has text. A single word
			// wider than width stays whole on its own line. With room for only one of them, "aa
			// bb" gives "aa" and then "bb".
			if (line.length() > 0 && font_.stringWidth(joined) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = joined;
			}
			start = end + 1;
		}
		lines.addElement(line);
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
