/*
 * Lists the boards of one island over the animated map and lets the player join one. setZones
 * installs a received list of BoardEntry objects and recomputes the scroll bound. update moves a
 * static selection with the up and down keys and sets a scroll target. animateScroll eases the
 * scroll offset and slides the rows in after enter, and paint draws only rows inside the visible
 * window. Joining sends sendJoinBoard, first asking for a password when the entry has one.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ZoneListScreen extends Screen
{

	private static Image modeIcon = ImageLoader.loadImage("/gui/mode.png");
	private int marginX;

	/**
	 * paint and update read this list, so setZones has to run before them.
	 */
	public static Vector zones;
	/**
	 * Static, so the selection survives re-entering the screen; setZones clamps it to the new
	 * list.
	 */
	private static int selectedIndex;
	private static int scrollTarget;
	private static int scrollOffset;
	private static int scrollVelocity;
	private static int scrollDelta;
	private static int maxScroll;

	public byte islandId;

	private int slideOffset;
	private int screenTop;

	static boolean animating = false;

	private static boolean showList = true;

	public ZoneListScreen()
	{
		marginX = Game.width / 55;
		centerSoftkey = new MenuItem("Tham gia", new JoinZoneAction(this));
		leftSoftkey = new MenuItem("Cập nhật", new RefreshZonesAction(this));
		rightSoftkey = new MenuItem("Đóng", new CloseZonesAction(this));
		screenTop = Screen.screenWidth;
	}

	/**
	 * A password-protected entry opens the input dialog with a JoinWithPasswordAction holding the
	 * entry; otherwise the join goes out with an empty password and a loading indicator shows.
	 */
	protected final void onSelect()
	{
		BoardEntry entry = (BoardEntry) zones.elementAt(selectedIndex);
		if (entry.hasPassword)
		{ // ask for the password first
			Game.inputDialog.show("Mật khẩu:", new JoinWithPasswordAction(this,
					entry),
					new ClearGameRef2Callback(), 0);
			Game.activeDialog = Game.inputDialog;
		}
		else
		{
			PacketSender.getInstance().sendJoinBoard(islandId, entry.id, "");
			Game.showLoading("Xin chờ..");
		}
	}

	public final void enter()
	{
		super.enter();

		// Rows start one screen width to the right and slide in through animateScroll.
		slideOffset = Screen.screenWidth;
		animating = true;
	}

	public final void animateScroll()
	{
		if (scrollOffset != scrollTarget)
		{
			// Fixed-point easing: the velocity gains 4 times the remaining distance in sixteenths
			// of a pixel, whole pixels move the offset, and the low 4 bits carry over. Example:
			// offset 0 and target 10 give delta 40, so the offset moves 2 and 8 remains.
			scrollDelta = (scrollTarget - scrollOffset) << 2;
			scrollVelocity += scrollDelta;
			scrollOffset += scrollVelocity >> 4;
			scrollVelocity &= 0xf;
		}
		MapScreen.animateMap(true, false, false);
		if (animating)
		{ // slide the list in
			if (slideOffset > 0)
			{
				// Halving slide, e.g. 240 to 120 to 60; it always reaches 0 because each step
				// removes at least 1.
				slideOffset -= Math.max(slideOffset / 2, 1);
			}
		}
	}

	public final void paint(Graphics g)
	{

		MapScreen.drawMap(0, 0, g, false, false, false, false, false);
		
		g.setClip(0, 0, Game.width, Game.height);
		int y = 0;

		FontSet.boldFont.drawString(g, Bounds.mapNames[MapScreen.selected], 10, 3, 0);

		g.setColor(1407674);
		g.fillRect(0, 25, Game.width, rowHeight);
		FontSet.titleFont.drawString(g, "Khu vực giao tranh", 10, 28, 0);

		if (showList)
		{
			// Moves the origin below the title bar, clips to the list area, then shifts up by
			// scrollOffset so row y values stay in list coordinates.
			g.translate(0, (y + rowHeight) + 25);
			g.setClip(0, 1, Game.width,
					Game.height - 25 - 23 - rowHeight);
			g.translate(0, 0 - scrollOffset);
			// Starts one row above so the first increment puts row 0 at y 0.
			y -= rowHeight;

			for (int i = 0; i < zones.size(); i++)
			{
				y += rowHeight; // one row per zone
				// Rows outside the scroll window are skipped.
				if (y >= (scrollOffset - rowHeight) && y <= (scrollOffset + Game.height))
				{
					if (i == selectedIndex)
					{ // highlight the selected row
						g.setColor(16777014);
						g.fillRect(slideOffset, y, Game.width, rowHeight);
					}

					BoardEntry entry = (BoardEntry) zones.elementAt(i);
					
					String text = "Khu vực "+ entry.id;
					if (!entry.name.equals(""))
					{
						text = entry.name;
					}
					
					g.drawRegion(modeIcon, 0, entry.modeIndex * 17, 18, 17,
							0, slideOffset + 8, y + 1, 0); // icon height: 17
					FontSet.smallFont.drawString(g, text, slideOffset + 30, y + 2, 0);
					FontSet.smallFont.drawString(g, entry.playerCount + "/" + entry.maxPlayers, slideOffset + Game.width - 3,
							y + 2, 1);

					String icon = entry.level + "~";
					FontSet.smallFont.drawString(g, icon, slideOffset + Game.width - 30, y + 2, 1);
					
				}
			}

			// Resets the translation to the origin before super.paint.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
		}
		super.paint(g);
	}

	public final void update()
	{
		super.update();
		boolean changed = false;
		// Down and up wrap at the ends of the list and clear the key, so a held key moves one row
		// per press.
		if (Screen.keyPressed[1])
		{
			Screen.keyPressed[1] = false;
			selectedIndex++;
			if (selectedIndex >= zones.size())
			{
				selectedIndex = 0;
			}
			changed = true;
		}
		else if (Screen.keyPressed[0])
		{
			Screen.keyPressed[0] = false;
			selectedIndex--;
			if (selectedIndex < 0)
			{
				selectedIndex = zones.size() - 1;
			}
			changed = true;
		}

		if (changed)
		{
			// Keeps the selected row about two rows above the bottom of the visible area, clamped
			// to 0..maxScroll. Example: rowHeight 20, visibleHeight 200 and index 12 give 240 -
			// 160 = 80.
			scrollTarget = (selectedIndex * rowHeight)
					- (Game.visibleHeight - (2 * rowHeight));
			if (scrollTarget > maxScroll)
			{
				scrollTarget = maxScroll;
			}
			if (scrollTarget < 0)
			{
				scrollTarget = 0;
			}
			// Wrapping to either end jumps there at once instead of easing.
			if (selectedIndex == zones.size() - 1 || selectedIndex == 0)
			{
				scrollOffset = scrollTarget;
			}
		}
	}

	public static void setZones(Vector vector)
	{
		zones = vector;
		// Keeps the old selection if it still fits, otherwise moves it to the last entry; an empty
		// list gives 0.
		selectedIndex = Math.max(0, Math.min(selectedIndex, zones.size() - 1));
		// Negative for short lists; update then clamps the target up to 0, since the 0 check runs
		// after the maxScroll check.
		maxScroll = zones.size() * rowHeight - (Game.height - (rowHeight << 2));
	}

	/**
	 * Requests this island's board list and shows the loading indicator until the reply arrives.
	 */
	static void reloadBoards(ZoneListScreen zonelistscreen)
	{

		PacketSender.getInstance().sendBoardListRequest(zonelistscreen.islandId);
		Game.showLoading("Xin chờ..");
	}

	/**
	 * Requests the room list and shows the loading indicator.
	 */
	static void showIslands(ZoneListScreen zonelistscreen)
	{
		PacketSender.getInstance().sendRoomListRequest();
		Game.showLoading("Xin chờ..");
	}
}
