/*
 * Base class for screens: three softkeys, key state in static arrays shared by all screens, and
 * drawing helpers. keyPressed maps device key codes into 17 slots, keyReleased clears them, and
 * update runs the center, left or right softkey action for slots 4, 5 and 6. enter and open make
 * the screen Game.currentScreen and clear all keys. Subclasses draw their own content first and
 * then call paint here to add the status bar and softkey labels.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Screen {

  public static int screenWidth;
  public static int screenHeight;
  /**
   * Row height shared by subclasses: small font height plus 6 pixels.
   */
  public static final int rowHeight = FontSet.smallFont.getHeight() + 6;
  public MenuItem leftSoftkey;
  public MenuItem centerSoftkey;
  public MenuItem rightSoftkey;
  /**
   * Set on press, cleared on release or when a screen consumes them; both arrays have one slot per
   * mapped key.
   */
  public static boolean[] keyPressed = new boolean[17];
  public static boolean[] keyHeld = new boolean[17];
  /**
   * Holds four square corner tiles stacked vertically, each as tall as the image is wide.
   */
  private static Image popupImage = ImageLoader.loadImage("/gui/popupRound.png");
  public static Screen previousScreen;

  public void paint(Graphics g) {
    // Undoes any translation left by a subclass so the bar and labels use screen coordinates.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, screenWidth, screenHeight);
    drawStatusBar(g);
    if(Game.activeDialog == null && !Game.loadingDialog.active) {
      if(this.leftSoftkey != null) {
        FontSet.smallFont.drawString(g, this.leftSoftkey.label, 5, Game.height - FontSet.smallFont.getHeight() - 4, 0);
      }

      if(this.centerSoftkey != null) {
        FontSet.smallFont.drawString(g, this.centerSoftkey.label, Game.centerX, Game.height - FontSet.smallFont.getHeight() - 4, 2);
      }

      if(this.rightSoftkey != null) {
        FontSet.smallFont.drawString(g, this.rightSoftkey.label, Game.width - 5, Game.height - FontSet.smallFont.getHeight() - 4, 1);
      }
    }

  }

  public static void clearBackground(Graphics g) {
    g.setColor(6606845);
    g.fillRect(0, 0, Game.width, Game.height);
  }

  public void animateScroll() {}

  public final boolean isActive() {
    return this == Game.currentScreen;
  }

  public void update() {
    if(keyPressed[4]) {
      // Each softkey flag is cleared before its action runs, so an action fires once per press.
      keyPressed[4] = false;
      if(this.centerSoftkey != null && this.centerSoftkey.action != null) {
        this.centerSoftkey.action.execute();
      }
    }

    if(keyPressed[5]) {
      keyPressed[5] = false;
      if(this.leftSoftkey != null && this.leftSoftkey.action != null) {
        this.leftSoftkey.action.execute();
      }
    }

    if(keyPressed[6]) {
      keyPressed[6] = false;
      if(this.rightSoftkey != null && this.rightSoftkey.action != null) {
        this.rightSoftkey.action.execute();
      }
    }

  }

  /**
   * Runs on every enter and open so presses from the previous screen do not carry over.
   */
  public static void clearKeys() {
    for(int i = 0; i < keyPressed.length; ++i) {
      keyHeld[i] = keyPressed[i] = false;
    }

  }

  public void enter() {
    clearKeys();
    Game.currentScreen = this;
  }

  /**
   * Unlike enter, also records the previous screen in a static field shared by all screens.
   */
  public void open(Screen prev) {
    previousScreen = prev;
    clearKeys();
    Game.currentScreen = this;
  }

  /**
   * Codes -1 to -7 map to slots 0 to 6, digit codes 49 to 57 to slots 7 to 15 and 48 to slot 16;
   * for example 53 sets slot 11. Unmapped codes are ignored.
   */
  public void keyPressed(int key) {
    switch(key) {
    case -7:
      keyPressed[6] = true;
      return;
    case -6:
      keyPressed[5] = true;
      return;
    case -5:
      keyPressed[4] = true;
      return;
    case -4:
      keyPressed[3] = true;
      return;
    case -3:
      keyPressed[2] = true;
      return;
    case -2:
      keyPressed[1] = true;
      return;
    case -1:
      keyPressed[0] = true;
      return;
    case 48:
      keyPressed[16] = true;
      break;
    case 49:
      keyPressed[7] = true;
      return;
    case 50:
      keyPressed[8] = true;
      return;
    case 51:
      keyPressed[9] = true;
      return;
    case 52:
      keyPressed[10] = true;
      return;
    case 53:
      keyPressed[11] = true;
      return;
    case 54:
      keyPressed[12] = true;
      return;
    case 55:
      keyPressed[13] = true;
      return;
    case 56:
      keyPressed[14] = true;
      return;
    case 57:
      keyPressed[15] = true;
    default:
    }
  }

  /**
   * Uses the same code-to-slot mapping as keyPressed, clearing both arrays for that slot.
   */
  public static void keyReleased(int key) {
    switch(key) {
    case -7:
      keyHeld[6] = keyPressed[6] = false;
      return;
    case -6:
      keyHeld[5] = keyPressed[5] = false;
      return;
    case -5:
      keyHeld[4] = keyPressed[4] = false;
      return;
    case -4:
      keyHeld[3] = keyPressed[3] = false;
      return;
    case -3:
      keyHeld[2] = keyPressed[2] = false;
      return;
    case -2:
      keyHeld[1] = keyPressed[1] = false;
      return;
    case -1:
      keyHeld[0] = keyPressed[0] = false;
      return;
    case 48:
      keyHeld[16] = keyPressed[16] = false;
      break;
    case 49:
      keyHeld[7] = keyPressed[7] = false;
      return;
    case 50:
      keyHeld[8] = keyPressed[8] = false;
      return;
    case 51:
      keyHeld[9] = keyPressed[9] = false;
      return;
    case 52:
      keyHeld[10] = keyPressed[10] = false;
      return;
    case 53:
      keyHeld[11] = keyPressed[11] = false;
      return;
    case 54:
      keyHeld[12] = keyPressed[12] = false;
      return;
    case 55:
      keyHeld[13] = keyPressed[13] = false;
      return;
    case 56:
      keyHeld[14] = keyPressed[14] = false;
      return;
    case 57:
      keyHeld[15] = keyPressed[15] = false;
    default:
    }
  }

  /**
   * A 20-pixel bar along the bottom with a lighter line one pixel below its top.
   */
  public static void drawStatusBar(Graphics g) {
    g.setColor(1133755);
    g.fillRect(0, screenHeight - 20, screenWidth, 20);
    g.setColor(2263535);
    g.drawLine(0, screenHeight - 19, screenWidth, screenHeight - 19);
  }

  /**
   * Fills a cross of two rectangles that leaves the corners for image tiles, then an inner
   * rectangle inset by 3, then border lines along the straight edges. Corner tiles come from y
   * offsets 0, m, 2m and 3m for top-left, top-right, bottom-right and bottom-left. Width and
   * height should be at least 2m.
   */
  public static void drawPopup(int x, int y, int width, int height, Graphics g) {
    int m = popupImage.getWidth();
    g.setColor(2276847);
    g.fillRect(x + m, y, width - (m << 1), height);
    g.fillRect(x, y + m, width, height - (m << 1));
    g.setColor(1144763);
    g.fillRect(x + 3, y + 3, width - 6, height - 6);
    g.drawLine(x + m, y, x + width - m, y);
    g.drawLine(x + m, y + height - 1, x + width - m, y + height - 1);
    g.drawLine(x, y + m, x, y + height - m);
    g.drawLine(x + width - 1, y + m, x + width - 1, y + height - m);
    g.drawRegion(popupImage, 0, 0, m, m, 0, x, y, 0);
    g.drawRegion(popupImage, 0, m, m, m, 0, x + width - m, y, 0);
    g.drawRegion(popupImage, 0, m << 1, m, m, 0, x + width - m, y + height - m, 0);
    g.drawRegion(popupImage, 0, m * 3, m, m, 0, x, y + height - m, 0);
  }
}
