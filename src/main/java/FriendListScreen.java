/*
 * Shows one of three tabbed player lists as 40-pixel rows, each with a rank, a name with level and
 * percent, a character sprite and, on tab 2 only, an online icon. setFriends installs the Vector,
 * resets selection and scroll and builds the softkeys, so it has to run before paint or update.
 * update() moves a wrapping selection and computes scrollTarget, animateScroll() eases
 * scrollOffset toward it every tick, and paint() draws the list shifted by scrollOffset.
 * refreshMenu re-enters the board screen when that was the previous screen, and otherwise the main
 * menu.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class FriendListScreen extends Screen {

	Vector friends;
	int selectedIndex;
	public int page;
	private int scrollTarget;
	private int scrollOffset;
	private int scrollStep;
	private int maxScroll;
	public int tabIndex;
	MenuItem addFriendItem;
	MenuItem deleteFriendItem;
	MenuItem updateFriendItem;
	MenuItem viewMoreItem;
	private String[] tabTitles;

	public FriendListScreen() {
		this.tabIndex = 0;
		// Indexed by tabIndex; tab 2 is the only one with the Online column, the empty-list hint
		// and the online icons.
		this.tabTitles = new String[] { "TOP \u0110\u1EA0I GIA",
				"TOP CAO TH\u1EE6",
				"DANH S\u00C1CH B\u1EA0N B\u00C8" };
		this.addFriendItem = new MenuItem("Th\u00EAm b\u1EA1n",
				new AddFriendCommand(this));
		this.updateFriendItem = new MenuItem("C\u1EADp nh\u1EADt",
				new CurrentPageRequest(this));
		this.viewMoreItem = new MenuItem("Xem th\u00EAm",
				new NextPageRequest(this));
		this.deleteFriendItem = new MenuItem("X\u00F3a b\u1EA1n",
				new DeleteCommand(this));
	}

	@Override
	public final void paint(final Graphics graphics) {
		graphics.setClip(0, 0, Game.width, Game.height);
		Screen.clearBackground(graphics);
		HudRenderer.paint(graphics);
		// Ground tiles repeat every 32 pixels along a strip 62 pixels above the bottom edge.
		for (int tileX = 0; tileX <= Game.width; tileX += 32) {
			graphics.drawImage(Assets.groundTile, tileX, Game.height - 62, 0);
		}
		FontSet.titleFont.drawString(graphics, this.tabTitles[this.tabIndex], 10, 3, 0);
		graphics.setColor(1407674);
		graphics.fillRect(0, 25, Game.width, Screen.rowHeight);
		FontSet.headerFont.drawString(graphics, "T\u00EAn", 10, 28, 0);
		if (this.tabIndex == 2) {
			FontSet.headerFont.drawString(graphics, "Online", Game.width - 25, 28, 2);
		}
		if (this.friends.size() == 0 && this.tabIndex == 2) {
			FontSet.textFont.drawString(
					graphics,
					"B\u1EA1n ch\u01B0a c\u00F3 b\u1EA1n",
					Game.centerX, 50, 2);
			FontSet.textFont.drawString(
					graphics,
					"Xin ch\u1ECDn Menu/Th\u00EAm B\u1EA1n",
					Game.centerX, 75, 2);
			FontSet.textFont.drawString(graphics,
					"ho\u1EB7c th\u00EAm t\u1EEB ph\u00F2ng ch\u1EDD.",
					Game.centerX, 90, 2);
		}
		final Graphics listGraphics = graphics;
		final FriendListScreen list = this;
		// The list begins below the 25-pixel title and the header bar, is clipped above a 21-pixel
		// bottom strip, and is then shifted up by scrollOffset.
		listGraphics.translate(0, Screen.rowHeight + 25);
		listGraphics.setClip(0, 1, Game.width,
				Game.height - 25 - 21 - Screen.rowHeight);
		listGraphics.translate(0, -list.scrollOffset);
		int rowY = 0;
		for (int row = 0; row < list.friends.size(); ++row) {
			if (row == list.selectedIndex) {
				listGraphics.setColor(16765440);
				listGraphics.fillRect(0, rowY, Game.width, 40);
			}
			// only rows inside the visible area are drawn
			if (row * 40 > -listGraphics.getTranslateY()
					&& row * 40 < -listGraphics.getTranslateY()
							+ Screen.screenHeight) {
				final Friend friend = (Friend) list.friends.elementAt(row);
				final String string = new StringBuffer(String.valueOf(friend.name))
						.append(" (").append(friend.levelInfo.level).append("+")
						.append(friend.levelInfo.percent).append("%)").toString();
				FontSet.textFont.drawString(listGraphics, Friend.rankNames[friend.rankIndex], 25, rowY + 3, 0);
				FontSet.textFont.drawString(listGraphics, string, 25, rowY + 19, 0);
				PlayerTank.drawFrame(friend.character, 0, 10, rowY + 33, 2,
						listGraphics);
				Assets.drawRankIcon(friend.rankIndex, 10, rowY + 8, 3, listGraphics);
				if (list.tabIndex == 2) {
					listGraphics.drawImage(
							Assets.onlineIcons[friend.ready ? 0 : 1],
							Game.width - 20, rowY + 20, 3);
				}
			}
			rowY += 40;
		}
		super.paint(graphics);
	}

	@Override
	public final void update() {
		super.update();
		boolean moved = false;
		if (Screen.keyPressed[1]) {
			Screen.keyPressed[1] = false;
			++this.selectedIndex;
			if (this.selectedIndex == this.friends.size()) {
				this.selectedIndex = 0;
			}
			moved = true;
		} else if (Screen.keyPressed[0]) {
			Screen.keyPressed[0] = false;
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.friends.size() - 1;
			}
			moved = true;
		}
		if (moved) {
			// Keeps the selection near mid-screen: selection 5, centerY 160 and rowHeight 20 give
			// 200 - 120 = 80, which is then clamped to 0..maxScroll.
			this.scrollTarget = this.selectedIndex * 40 - (Game.centerY - 2 * Screen.rowHeight);
			if (this.scrollTarget < 0) {
				this.scrollTarget = 0;
			}
			if (this.scrollTarget > this.maxScroll) {
				this.scrollTarget = this.maxScroll;
			}
			// At either end the offset jumps straight to the target, so wrapping from last to
			// first does not scroll through the whole list.
			if (this.selectedIndex == this.friends.size() - 1
					|| this.selectedIndex == 0) {
				this.scrollOffset = this.scrollTarget;
			}
		}
	}

	public final void animateScroll() {
		HudRenderer.update();
		final FriendListScreen list = this;
		if (list.scrollOffset != list.scrollTarget) {
			// Each tick covers a quarter of the remaining gap, so a gap of 80 moves 20.
			list.scrollStep = list.scrollTarget - list.scrollOffset >> 2;
			list.scrollOffset += list.scrollStep;
		}
	}

	public final void setFriends(final int tabIndex, final Vector friends) {
		this.tabIndex = tabIndex;
		this.friends = friends;
		// Total row height less the visible height, floored at 0: 10 rows, height 320 and
		// rowHeight 20 give 400 - 260 = 140.
		this.maxScroll = friends.size() * 40 - (Game.height - Screen.rowHeight
				* 3);
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
		this.selectedIndex = 0;
		this.scrollTarget = 0;
		this.scrollOffset = 0;
		this.leftSoftkey = new MenuItem("Nh\u1EAFn tin",
				new SendMessageCallback(this));
		this.centerSoftkey = new MenuItem("Menu", new ShowFriendMenuCallback(this));
		this.rightSoftkey = new MenuItem("\u0110\u00F3ng", new CloseFriendListCallback(this));
	}

	static void refreshMenu(final FriendListScreen friendListScreen) {
		if (Screen.previousScreen == Game.boardScreen) {
			Game.boardScreen.enter();
		} else {
			Game.mainMenuScreen.enter();
		}
	}

}
