/*
 * Draws one frame of a vertical strip image: frame n is the region n frame-heights from the top.
 * After release, nothing is drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// a strip of frames of one size, stacked from top to bottom
public final class Animation {

	private Image image;
	private final int frameWidth;
	private final int frameHeight;

	public Animation(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
		// Skips frames past the end of the strip: with 16-pixel frames in a 48-pixel image, only
		// frames 0 to 2 draw.
		if (image == null || frame < 0 || (frame + 1) * frameHeight > image.getHeight()) {
			return;
		}
		g.drawRegion(image, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
	}

	public final void release() {
		image = null;
	}
}
