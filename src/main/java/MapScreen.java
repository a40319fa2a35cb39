/*
 * Runs the island map screen: a fixed map image with 14 marker points, drifting clouds, a
 * crosshair cursor and pulsing arrows, all kept in static fields shared by every instance. update
 * moves the cursor 6 pixels per step while a direction slot stays set, keeps it within 80 pixels
 * of the map edges, picks the nearest marker within 15 pixels as selected, and points the camera
 * at the cursor. The island list comes from setIslands and is indexed by the same selected value
 * that drawMap and travelToSelected use. drawMap and animateMap are static and take flags, so
 * other code can draw or animate the map with parts switched off.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapScreen extends Screen {
  private static Image arrowImage;
  private static Image mapImage;
  /**
   * Used as a sheet of 8x8 marker frames: the frame at y 0 is the normal marker, the one at y 8 is
   * its blink frame.
   */
  private static Image cursorImage;

  private static Vector islands;
  /**
   * Cloud kind for each cloud, passed to Clouds.draw with the matching cloudX and cloudY entries.
   */
  private static int[] iconTypes;

  private static int[] cloudX;
  private static int[] cloudY;
  /**
   * Marker positions in map-image pixels, 14 entries set by the constructor; selected indexes
   * these and the island list alike.
   */
  private static int[] pointX;
  private static int[] pointY;

  /**
   * Highlighted marker index, or -1 once update finds no marker near the cursor.
   */
  static int selected;

  private static int cursorX;

  private static int cursorY;

  static int originX = 0;
  static int originY = 0;
  private static int pulseFrame = 0;

  /**
   * Distance the cursor and the camera bounds may reach beyond each map edge.
   */
  private static int edgeMargin = 80;
  private static int markerSize = 16;
  private static int cursorRadius = 16;

  static {
    mapImage = ImageLoader.loadImage("/gui/Island_map.png");
    cursorImage = ImageLoader.loadImage("/gui/curMapPos.png");
    ImageLoader.loadImage("/map/cloud1.png");
    arrowImage = ImageLoader.loadImage("/gui/arrowRed.png");
    String[] regionNames = { "Cú Vọ", "Đại Bàng", "Phượng Hoàng" };
    pointX = new int[14];
    pointY = new int[14];
  }

  /**
   * Each new screen rewrites the same marker positions, creates a new camera and puts the cursor
   * back on marker 0.
   */
  public MapScreen() {
    pointX[0] = 70;
    pointY[0] = 108;
    pointX[1] = 112;
    pointY[1] = 110;
    pointX[2] = 55;
    pointY[2] = 172;
    pointX[3] = 58;
    pointY[3] = 144;
    pointX[4] = 14;
    pointY[4] = 153;
    pointX[5] = 33;
    pointY[5] = 109;
    pointX[6] = 138;
    pointY[6] = 152;
    pointX[7] = 100;
    pointY[7] = 129;
    pointX[8] = 51;
    pointY[8] = 85;
    pointX[9] = 74;
    pointY[9] = 37;
    pointX[10] = 106;
    pointY[10] = 34;
    pointX[11] = 134;
    pointY[11] = 80;
    pointX[12] = 115;
    pointY[12] = 86;
    pointX[13] = 150;
    pointY[13] = 36;
    GameState.camera = new Camera();
    cursorX = pointX[0];
    cursorY = pointY[0];

    // Clouds are set up only while cloudX is still null, so they keep their drifted positions in
    // later MapScreen instances.
    if (cloudX == null) {
      iconTypes = new int[] { 0, 1, 1 };
      cloudX = new int[] { -50, 100, 190 };
      cloudY = new int[] { -20, 0, 130 };
    }
    this.centerSoftkey = new MenuItem("Vào", new EnterMapAction(this));
    this.leftSoftkey = new MenuItem("Cập nhật", new UpdateMapAction(this));
    this.rightSoftkey = new MenuItem("Đóng", new CloseMapAction(this));
  }

  public final void enter() {
    moveCursor();
    super.enter();
  }

  /**
   * Does nothing when no marker is selected, when selected is past the island list (with 10
   * islands, marker 12 is ignored) or when the entry's id is -1.
   */
  protected static void travelToSelected() {
    byte id;
    if (selected < 0 || selected >= islands.size())
      return;
    if ((id = ((RoomEntry)islands.elementAt(selected)).id) == -1) {
      return;
    }
    PacketSender.getInstance().sendBoardListRequest(id);
    Game.showLoading("Xin chờ..");
  }

  public final void paint(Graphics g) {
    drawMap(0, 0, g, true, true, true, true, true);
    super.paint(g);
  }

  /**
   * The originX and originY parameters shift only the map image and markers; clouds, cursor and
   * arrows use their own coordinates. Everything between Camera.begin and Camera.end is in camera
   * space, and the title is drawn after that in screen space.
   */
  public static void drawMap(int originX, int originY, Graphics g, boolean drawTitle, boolean drawMarkers, boolean drawClouds, boolean drawCursor, boolean drawArrows) {
    g.setColor(5612022);
    g.fillRect(0, 0, screenWidth, screenHeight);
    Camera.begin(g);
    g.drawImage(mapImage, originX, originY, 0);
    if (drawMarkers) {
      for (int i = 0; i < pointX.length; i++) {
        int offsetY = 0;
        // the selected marker blinks
        if (i == selected && Game.tick % 5 >= 3) {
          // With tick modulo 5, ticks 0 to 2 show the normal frame and ticks 3 and 4 the lower
          // frame.
          offsetY = 8;
        }
        g.drawRegion(cursorImage, 0, offsetY, 8, 8, 0, originX + pointX[i], originY + pointY[i], 3);
      }
    }

    if (drawClouds) {
      for (int i = 0; i < cloudX.length; i++) {
        Clouds.draw(iconTypes[i], cloudX[i], cloudY[i], g);
      }
    }

    if (drawCursor) {
      g.setColor(65280);
      // A 32-pixel circle (radius 16) with four lines that start at its edge and run a full screen
      // width or height outward, so the crosshair spans the view.
      g.drawArc(cursorX - cursorRadius, cursorY - cursorRadius, cursorRadius << 1, cursorRadius << 1, 0, 360);
      g.drawLine(cursorX + cursorRadius, cursorY, cursorX + screenWidth, cursorY);
      g.drawLine(cursorX - cursorRadius, cursorY, cursorX - screenWidth, cursorY);
      g.drawLine(cursorX, cursorY + cursorRadius, cursorX, cursorY + screenHeight);
      g.drawLine(cursorX, cursorY - cursorRadius, cursorX, cursorY - screenHeight);
    }

    if (drawArrows) {
      // The lower arrow is the image as is; the other three take its 9x8 region rotated 180, 90
      // and 270 degrees, and pulseFrame (0 to 4) pushes all four outward.
      g.drawImage(arrowImage, cursorX, cursorY + cursorRadius + 10 + pulseFrame, 3);

      g.drawRegion(arrowImage, 0, 0, 9, 8, 3, cursorX, cursorY - cursorRadius - 10 - pulseFrame, 3);
      g.drawRegion(arrowImage, 0, 0, 9, 8, 5, cursorX - cursorRadius - 10 - pulseFrame, cursorY, 3);
      g.drawRegion(arrowImage, 0, 0, 9, 8, 6, cursorX + cursorRadius + 10 + pulseFrame, cursorY, 3);
    }

    Camera.end(g);
    // A marker that has an island icon also reads islands at the same index, so the list needs at
    // least selected+1 entries; with filled 3 and free 5 the suffix is " (3/8)". Other markers get
    // only their 1-based number and name.
    if (drawTitle && selected >= 0) {
      if (selected < Assets.islandIcons.length) {
        g.drawImage(Assets.islandIcons[selected], screenWidth >> 1, 10, 17);
        RoomEntry island = (RoomEntry)islands.elementAt(selected);
        String capacity = " (" + island.filled + "/" + (island.filled + island.free) + ")";
        FontSet.bodyFont.drawString(g, String.valueOf((selected + 1)) + ". " + Bounds.mapNames[selected] + capacity, screenWidth >> 1, 55, 2);
        return;
      }
      FontSet.bodyFont.drawString(g, String.valueOf((selected + 1)) + ". " + Bounds.mapNames[selected], screenWidth >> 1, 20, 2);
    }
  }

  public final void update() {
    super.update();
    boolean cursorChanged = false;

    // Movement flags are not cleared here, so the cursor keeps moving 6 pixels on each update
    // until the key is released.
    if (Screen.keyPressed[0]) {
      cursorY -= 6;
      if (cursorY < 0 - edgeMargin) cursorY = 0 - edgeMargin;
      cursorChanged = true;
    }
    if (Screen.keyPressed[1]) {
      cursorY += 6;
      if (cursorY > 0 + mapImage.getHeight() + edgeMargin) cursorY = 0 + mapImage.getHeight() + edgeMargin;
      cursorChanged = true;
    }
    if (Screen.keyPressed[2]) {
      cursorX -= 6;
      if (cursorX < 0 - edgeMargin) cursorX = 0 - edgeMargin;
      cursorChanged = true;
    }
    if (Screen.keyPressed[3]) {
      cursorX += 6;
      if (cursorX > 0 + mapImage.getWidth() + edgeMargin) cursorX = 0 + mapImage.getWidth() + edgeMargin;
      cursorChanged = true;
    }

    if (cursorChanged) {
      int[] xsArr = pointX, ysArr = pointY;
      int x = cursorX, cy = cursorY;

      // Only markers inside a 15-pixel box around the cursor count, and the smallest
      // ImageLoader.distance among them wins; with none in range, selected becomes -1.
      int radius = 15, closestIndex = -1, candidate = 0, maxDist = 500;
      for (int i2 = 0; i2 < xsArr.length; i2++) {
        if (Math.abs(xsArr[i2] - x) < radius && Math.abs(ysArr[i2] - cy) < radius) {
          int dist = ImageLoader.distance(xsArr[i2], ysArr[i2], x, cy);
          if (dist < maxDist) {
            candidate = i2;
            closestIndex = i2;
            maxDist = dist;
          }
        }
      }

      selected = closestIndex;
      moveCursor();
    }
  }

  private static void moveCursor() {
    GameState.camera.setTarget(cursorX + 15, cursorY);
  }

  public final void animateScroll() {
    animateMap(true, true, true);
  }

  /**
   * Camera bounds are reset on every call to the map plus margin. Each cloud moves 1 pixel left
   * and wraps to screenWidth+50 once below -200. pulseFrame counts 0 to 4, then returns to 0.
   */
  public static void animateMap(boolean scrolling, boolean clouds, boolean pulse) {
    GameState.camera.step();
    Camera.setBounds(0 - edgeMargin, 0 + mapImage.getWidth() + edgeMargin, 0 - edgeMargin, 0 + mapImage.getHeight() + edgeMargin);
    if (clouds) {
      for (int i = 0; i < cloudX.length; i++) {
        cloudX[i]--;
        if (cloudX[i] < -200) cloudX[i] = screenWidth + 50;
      }
    }
    if (pulse && ++pulseFrame > 4) pulseFrame = 0;
  }

  /**
   * Stores the list as given; drawMap and travelToSelected cast its entries to RoomEntry.
   */
  public static void setIslands(Vector islands) {
    MapScreen.islands = islands;
  }

  /**
   * The screen argument is ignored; this only requests the room list and shows a loading message.
   */
  static void loadIslands(MapScreen screen) {
    PacketSender.getInstance().sendRoomListRequest();
    Game.showLoading("Xin chờ..");
  }
}
