/*
 * A one-line ticker: setText places the text at the right screen edge, each update moves it 2
 * pixels left, and once it passes its negative measured width it removes itself from
 * Game.gameObjects. draw always paints into a 16-pixel band at the top of the screen.
 */
import javax.microedition.lcdui.Graphics;

public final class ScrollingText extends GameObject {
   private String text;
   private int offsetX;
   private int minOffset;

   public final void setText(String text) {
      this.text = text;
      this.offsetX = Game.width;
      this.minOffset = -FontSet.smallFont.getWidth(text);
   }

   public final void update() {
      this.offsetX -= 2;
      if(this.offsetX < this.minOffset) {
         Game.gameObjects.removeElement(this);
      }

   }

   public final void draw(Graphics g) {
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, Game.width, 16);
      g.translate(this.offsetX, 0);
      FontSet.bodyFont.drawString(g, this.text, 10, 1, 0);
   }
}
