/*
 * Covers a rectangle by repeating one image on a 120 by 40 grid, clipped to where the rectangle
 * overlaps the current clip; the previous clip is restored afterwards.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledBackground {

  private static int[] savedClip = new int[4];
  private static Image tileImage = ImageLoader.loadImage("/gui/transparent.png");

  public static void drawTiled(Graphics g, int x, int y, int width, int height) {
    savedClip[0] = g.getClipX();
    savedClip[1] = g.getClipY();
    savedClip[2] = g.getClipWidth();
    savedClip[3] = g.getClipHeight();
    int clipX = Math.max(x, savedClip[0]);
    int clipY = Math.max(y, savedClip[1]);
    int clipWidth = Math.min(x + width, savedClip[0] + savedClip[2]) - clipX;
    int clipHeight = Math.min(y + height, savedClip[1] + savedClip[3]) - clipY;
    // When the rectangle does not overlap the clip, nothing is drawn and the clip is left
    // unchanged.
    if(clipWidth > 0 && clipHeight > 0) {
      g.setClip(clipX, clipY, clipWidth, clipHeight);
      // One extra column and row cover the remainder: width 250 gives 3 columns at 0, 120 and 240.
      for(int col = 0; col < width / 120 + 1; ++col) {
        for(int row = 0; row < height / 40 + 1; ++row) {
          g.drawImage(tileImage, x + col * 120, y + row * 40, 0);
        }
      }

      g.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
    }
  }
}
