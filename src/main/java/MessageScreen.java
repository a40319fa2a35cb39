/*
 * Draws a message list as a panel over its parent screen, with one 40-pixel row per message under
 * a title and header strip. open records the parent, clears game objects and makes this screen
 * current. update moves the selection one row per key press, wrapping at either end, and sets a
 * scroll target limited to maxScroll. animateScroll eases scrollY toward that target and eases
 * slideOffset back to zero.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends Screen {

  public Vector messages = new Vector();
  int selected;

  private int scrollTarget;
  private int scrollY;
  private int scrollVelocity;
  private int scrollAccel;
  public int maxScroll;
  private int slideOffset;
  /**
   * paint draws this first, so open must set it before the screen is painted.
   */
  public Screen parent;

  public final void open(Screen p) {
    this.parent = p;
    Game.gameObjects.removeAllElements();
    Game.friendScreen.selectedIndex = 0;
    super.enter();
  }

  public MessageScreen() {
    this.centerSoftkey = new MenuItem("Xem", new ReplyMessageAction(this));
    this.rightSoftkey = new MenuItem("Đóng", new RefreshMenuAction(this));
    this.leftSoftkey = new MenuItem("Menu", new FriendMenuAction(this));
  }

  public final void paint(Graphics g) {
    this.parent.paint(g);
    // The clip is one pixel wider and taller than the fill because drawRect covers width+1 by
    // height+1 pixels.
    g.setClip(10, 20, Game.width - 19, Game.height - 59);
    g.setColor(0xcafbff);
    g.fillRect(10, 20, Game.width - 20, Game.height - 60);
    g.setColor(0x4f9375);
    g.drawRect(10, 20, Game.width - 20, Game.height - 60);
    g.translate(10, 20);
    g.translate(this.slideOffset, 0);
    FontSet.titleFont.drawString(g, "TIN NHẮN", 10, 3, 0);
    g.setColor(0x157aba);
    g.fillRect(1, 25, Game.width - 21, rowHeight);
    FontSet.smallFont.drawString(g, "Tin nhắn", 10, 28, 0);
    FontSet.smallFont.drawString(g, "Trả lời", Game.width - 45, 28, 2);
    if(this.messages.size() == 0) {
      FontSet.bodyFont.drawString(g, "(không có tin đến)", Game.centerX - 10, 50, 2);
      FontSet.bodyFont.drawString(g, "Để gửi tin đi, xin", Game.centerX - 10, 75, 2);
      FontSet.bodyFont.drawString(g, "vào mục Bạn Bè,", Game.centerX - 10, 90, 2);
    }

    // message list, one 40 pixel row per message
    g.translate(0, rowHeight + 25);
    g.setClip(0, 0, Game.width - 20, Game.height - 25 - 21 - 40 - rowHeight);
    g.translate(0, -this.scrollY);
    int rowY = 0;
    for(int i = 0; i < this.messages.size(); ++i) {
      if(i == this.selected) {
        g.setColor(0xffd200);
        g.fillRect(2, rowY, Game.width - 21 - 2, 38);
      }

      ZoneInfo message = (ZoneInfo)this.messages.elementAt(i);
      g.drawImage(Assets.icons[0], 10, rowY + 4, 0);
      FontSet.bodyFont.drawString(g, message.senderName, 30, rowY + 3, 0);
      // Only the first wrapped line of the text, at width Game.width-80, is shown.
      FontSet.bodyFont.drawString(g, FontSet.bodyFont.wrapText(message.text, Game.width - 80)[0], 10, rowY + rowHeight, 0);
      g.drawImage(Assets.messageIcons[message.replied ? 0 : 1], Game.width - 40, rowY + 20, 3);
      rowY += 40;
    }

    super.paint(g);
  }

  public final void update() {
    super.update();
    boolean b = false;
    // Flags are cleared on read, so each press moves the selection by exactly one row.
    if(Screen.keyPressed[1]) {
      Screen.keyPressed[1] = false;
      ++this.selected;
      if(this.selected == this.messages.size()) {
        this.selected = 0;
      }

      b = true;
    } else if(Screen.keyPressed[0]) {
      Screen.keyPressed[0] = false;
      --this.selected;
      if(this.selected < 0) {
        this.selected = this.messages.size() - 1;
      }

      b = true;
    }

    if(b) {
      // Target is the row top minus the visible height less two header rows, e.g. row 5,
      // visibleHeight 200, rowHeight 20 gives 200-160=40, then clamped into 0..maxScroll.
      this.scrollTarget = this.selected * 40 - (Game.visibleHeight - 2 * rowHeight);
      if(this.scrollTarget > this.maxScroll) {
        this.scrollTarget = this.maxScroll;
      }

      if(this.scrollTarget < 0) {
        this.scrollTarget = 0;
      }

      // At either end, including after a wrap, scrollY jumps straight to the target instead of
      // easing.
      if(this.selected == this.messages.size() - 1 || this.selected == 0) {
        this.scrollY = this.scrollTarget;
      }
    }

  }

  public final void animateScroll() {
    if(this.slideOffset != 0) {
      // Halves toward zero: 20 becomes 10, 5, 2, 1, 0; from -2 it reaches -1, and -1>>1 leaves it
      // there, so the next check snaps it to 0.
      this.slideOffset += -this.slideOffset >> 1;
    }

    if(this.slideOffset == -1) {
      this.slideOffset = 0;
    }

    if(this.scrollY != this.scrollTarget) {
      // Velocity gains four times the gap and scrollY moves by velocity/16, about a quarter of the
      // gap per frame; the low four bits of velocity carry over. Gap 30 with velocity 0 moves 7
      // and keeps 8.
      this.scrollAccel = this.scrollTarget - this.scrollY << 2;
      this.scrollVelocity += this.scrollAccel;
      this.scrollY += this.scrollVelocity >> 4;
      this.scrollVelocity &= 15;
    }

  }
}
