/*
 * Joining a board stores its id, owner and player vector, resets bet and state, and returns to the
 * player panel. Later server events change players, readiness, owner, bet and mode in place. The
 * mode field switches this one screen among three panels, and it is set only in openPanel, which
 * also swaps the three softkeys to match. The static accessors let the action classes read and
 * flip the private flags. paint draws a shared header and then the panel mode selects; the item
 * and character panels store the highlighted cell's position in x and y.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the waiting room of a board (its players, ready marks, mode, bet, the items to carry and the character);
// its statics hold the pictures that several screens share
public final class Assets extends Screen {

	public static Image groundTile = ImageLoader.loadImage("/gui/ground.png");
	public static Image[] icons = { ImageLoader.loadImage("/gui/icon0.png"), null, null, ImageLoader.loadImage("/gui/icon3.png") };
	public static Image[] onlineIcons = { ImageLoader.loadImage("/gui/online0.png"), ImageLoader.loadImage("/gui/online1.png") };
	public static Image[] messageIcons = { ImageLoader.loadImage("/gui/mail0.png"), ImageLoader.loadImage("/gui/mail1.png") };
	/**
	 * The static block below fills this with island0 to island13, the same count as
	 * Bounds.mapNames.
	 */
	public static Image[] islandIcons = new Image[14];
	public static Image characterIcons = ImageLoader.loadImage("/gui/charIcons.png");
	/**
	 * A vertical strip of 16x16 frames: drawRankIcon cuts the one at row rank * 16, so rank 3
	 * starts at y 48.
	 */
	private static Image rankIcons = ImageLoader.loadImage("/gui/rank.png");
	public static String[] characterNames = { "Lính Vàng", "Cô Gái", "Lính Xanh", "Con Khỉ", "Tên Lửa", "Người Máy" };
	public static final int itemSlotCount = 6;
	public static ItemGrid bagGrid;
	/**
	 * Static and shared by the item and character panels; getSlot and getChoice both return it.
	 */
	public static int selectedIndex;
	// 0 team, 1 free
	public static int gameMode;
	public static byte mapId;

	public Vector players = new Vector();
	/**
	 * Six entries. paintItems draws an icon for a value of 0 or more, an "x" for -1 and nothing
	 * for -2.
	 */
	public int[] slots = { -2, -2, -2, -2, -1, -1 };
	public int state;
	/**
	 * Written by paintItems and paintCharacters with the position of the highlighted cell.
	 */
	public int x;
	public int y;
	private int boardId;
	private int ownerId;
	private int bet;
	// -1 the players, 0 the items to carry, 1 the character
	private int mode = -1;
	private boolean itemSelecting;
	private boolean confirming;
	private int cursorX;
	private int cursorY;

	static {
		for (int i = 0; i < islandIcons.length; i++) {
			islandIcons[i] = ImageLoader.loadImage("/gui/island" + i + ".png");
		}
	}

	public static void drawRankIcon(int rank, int x, int y, int anchor, Graphics g) {
		g.drawRegion(rankIcons, 0, rank * 16, 16, 16, 0, x, y, anchor);
	}

	/**
	 * The given vector is kept as is, so addPlayer and removePlayer later edit it slot by slot;
	 * refresh(this) ends on the player panel.
	 */
	public final void joinBoard(int boardId, int ownerId, Vector players) {
		this.boardId = boardId;
		this.ownerId = ownerId;
		this.players = players;
		this.bet = 0;
		this.state = 0;
		this.slots = ShopScreen.applyAvailability(slots);
		refresh(this);
	}

	public final void addPlayer(byte slot, Friend player) {
		// setElementAt replaces an entry and never grows the vector, so the slot must already
		// exist or it throws ArrayIndexOutOfBoundsException.
		players.setElementAt(player, slot);
	}

	public final void removePlayer(int playerId) {
		for (int i = 0; i < players.size(); i++) {
			if (((Friend) players.elementAt(i)).id == playerId) {
				// A placeholder with id -1 takes the place of each match, so the slot numbers and
				// grid cells of the others do not move; paintPlayers draws its frame empty.
				Friend empty = new Friend();
				empty.id = -1;
				players.setElementAt(empty, i);
			}
		}
	}

	public final void setTurnOwner(int ownerId) {
		this.ownerId = ownerId;
		// Reopening the player panel rebuilds the centre softkey, which differs for the owner and
		// the others.
		refresh(this);
	}

	public final void setBet(int bet) {
		this.bet = bet;
		Game.resetScreen();
	}

	public final void setMode(byte mode) {
		gameMode = mode;
	}

	public final void setReady(int playerId, boolean ready) {
		Friend player = find(playerId);
		// An id not on the board is ignored.
		if (player != null) {
			player.ready = ready;
		}
	}

	public final int[] getTurnSlots() {
		// Callers get a copy, so changing it leaves the room's slots untouched.
		int[] copy = new int[slots.length];
		System.arraycopy(slots, 0, copy, 0, slots.length);
		return copy;
	}

	// after a battle: back in the room with its result
	public final void showResult() {
		for (int i = 0; i < players.size(); i++) {
			((Friend) players.elementAt(i)).ready = false;
		}
		// Popups are closed first, so the alert opened just after is the only one left;
		// overlayText is then cleared once it has been shown.
		Game.resetScreen();
		enter();
		Game.showAlert(GameState.overlayText);
		GameState.overlayText = "";
	}

	// the own character, as the server last confirmed it
	public final void refresh() {
		selectedIndex = TerrainMidlet.player.character;
		self().character = TerrainMidlet.player.character;
	}

	final boolean isOwner() {
		return ownerId == TerrainMidlet.player.id;
	}

	// the own entry of the board
	final Friend self() {
		// Falls back to the global player instead of returning null when the local player is not
		// in the vector.
		Friend player = find(TerrainMidlet.player.id);
		return player != null ? player : TerrainMidlet.player;
	}

	/**
	 * Linear search that returns the first entry with that id, or null.
	 */
	private Friend find(int playerId) {
		for (int i = 0; i < players.size(); i++) {
			Friend player = (Friend) players.elementAt(i);
			if (player.id == playerId) {
				return player;
			}
		}
		return null;
	}

	// opens the items (0) or the characters (1), or the players (-1)
	final void openPanel(int panel) {
		mode = panel;
		itemSelecting = false;
		confirming = false;
		// The item panel starts at slot 0 and the character panel at the current character.
		selectedIndex = panel == 1 ? TerrainMidlet.player.character : 0;
		if (panel == -1) {
			leftSoftkey = new MenuItem("Menu", new BoardMenuAction(this));
			centerSoftkey = new MenuItem(isOwner() ? "Bắt đầu" : "Sẵn sàng", isOwner() ? new StartBattleAction() : new ReadyAction(this));
			rightSoftkey = new MenuItem("Rời bàn", new LeaveBoardAction());
		} else {
			leftSoftkey = new MenuItem("Tiếp", new SelectNextAction(this));
			centerSoftkey = new MenuItem("Chọn", new ItemUseAction(this));
			rightSoftkey = new MenuItem("Xong", new RefreshAction(this));
		}
	}

	/**
	 * getMode and the accessors below let the action classes reach this screen's private state.
	 */
	static int getMode(Assets screen) {
		return screen.mode;
	}

	static int getSlot(Assets screen) {
		return selectedIndex;
	}

	static int getChoice(Assets screen) {
		return selectedIndex;
	}

	static int getItemCount(Assets screen) {
		// The item panel counts the six slots, the character panel the six names.
		return screen.mode == 0 ? screen.slots.length : characterNames.length;
	}

	static boolean isItemSelecting(Assets screen) {
		return screen.itemSelecting;
	}

	static void setItemSelecting(Assets screen, boolean selecting) {
		screen.itemSelecting = selecting;
	}

	static boolean isConfirming(Assets screen) {
		return screen.confirming;
	}

	static void setConfirming(Assets screen, boolean confirming) {
		screen.confirming = confirming;
	}

	static void moveCursor(Assets screen, int x, int y) {
		screen.cursorX = x;
		screen.cursorY = y;
	}

	// the items to carry go to the server
	static void refreshItemPanel(Assets screen) {
		// Sends the whole slots array, markers -1 and -2 included.
		PacketSender.getInstance().sendItemList(screen.slots);
	}

	// back to the players
	static void refresh(Assets screen) {
		screen.openPanel(-1);
	}

	public final void update() {
		// The bag grid takes input only while an item is being chosen in the item panel.
		if (mode == 0 && itemSelecting) {
			bagGrid.update();
		}
		super.update();
		Screen.clearKeys();
	}

	public final void animateScroll() {
		HudRenderer.update();
		// bagGrid is static and may not be set yet.
		if (bagGrid != null) {
			bagGrid.scroll();
		}
	}

	public final void paint(Graphics g) {
		Screen.clearBackground(g);
		HudRenderer.paint(g);
		// Ground tiles every 32 px across the full width, 62 px above the bottom edge.
		for (int i = 0; i <= Game.width; i += 32) {
			g.drawImage(groundTile, i, Game.height - 62, 0);
		}
		FontSet.titleFont.drawString(g, "BÀN " + boardId + (gameMode == 0 ? " - ĐỘI" : " - TỰ DO"), 10, 3, 0);
		FontSet.normal.drawString(g, "Cược: " + bet + "~   Tiền: " + TerrainMidlet.player.money + "~", 10, 24, 0);
		if (mode == -1) {
			paintPlayers(g);
		} else if (mode == 0) {
			paintItems(g);
		} else {
			paintCharacters(g);
		}
		super.paint(g);
	}

	private void paintPlayers(Graphics g) {
		// Two columns of half the width and rows of a quarter of the height minus 90, starting at
		// y 44. On a 240x320 screen the cells are 120x57, and slot 3 lands at (120, 101).
		int cellWidth = Game.width >> 1;
		int cellHeight = (Game.height - 90) / 4;
		for (int i = 0; i < players.size(); i++) {
			Friend player = (Friend) players.elementAt(i);
			int cellX = i % 2 * cellWidth;
			int cellY = 44 + i / 2 * cellHeight;
			// In team mode even slots are blue and odd slots red; in free mode all slots are blue.
			g.setColor(i % 2 == 0 || gameMode == 1 ? 0x2a7fc0 : 0xc04040);
			g.drawRect(cellX + 2, cellY, cellWidth - 5, cellHeight - 3);
			// A placeholder keeps its frame but gets no tank or name.
			if (player.id == -1) {
				continue;
			}
			PlayerTank.drawFrame(player.character, 0, cellX + 18, cellY + cellHeight - 6, 0, g);
			FontSet.normal.drawString(g, player.name, cellX + 34, cellY + 3, 0);
			// The owner mark takes priority over the ready mark.
			String mark = player.id == ownerId ? "Chủ bàn" : player.ready ? "Sẵn sàng" : "";
			FontSet.boldFont.drawString(g, mark, cellX + 34, cellY + 17, 0);
		}
	}

	private void paintItems(Graphics g) {
		FontSet.normal.drawString(g, "Chọn item mang theo:", 10, 44, 0);
		for (int i = 0; i < slots.length; i++) {
			// Cells sit 26 px apart from x 10, so slot 5 is at x 140.
			int cellX = 10 + i * 26;
			if (i == selectedIndex) {
				x = cellX;
				y = 62;
				g.setColor(16777014);
				g.fillRect(cellX - 2, 60, 24, 24);
			}
			g.setColor(0x0c3c78);
			g.drawRect(cellX, 62, 20, 20);
			if (slots[i] >= 0) {
				CardInfo.drawIcon(g, slots[i], cellX + 2, 64);
			} else if (slots[i] == -1) {
				FontSet.normal.drawString(g, "x", cellX + 10, 64, 2);
			}
		}
		if (itemSelecting) {
			ShopScreen.paintGrid(bagGrid, 14, 96, g);
		}
	}

	private void paintCharacters(Graphics g) {
		for (int i = 0; i < characterNames.length; i++) {
			// Three columns over the width minus 20. At width 240 each is 73 px wide, and
			// character 4 is at (83, 120).
			int cellX = 10 + i % 3 * ((Game.width - 20) / 3);
			int cellY = 50 + i / 3 * 70;
			if (i == selectedIndex) {
				x = cellX + 20;
				y = cellY + 40;
				g.setColor(16777014);
				g.fillRect(cellX, cellY, (Game.width - 20) / 3 - 4, 64);
			}
			PlayerTank.drawFrame(i, 0, cellX + 20, cellY + 40, 0, g);
			// A character with owned[i] == 0 gets a suffix after its name.
			FontSet.normal.drawString(g, characterNames[i] + (ItemShopScreen.owned[i] == 0 ? " (khóa)" : ""), cellX + 2, cellY + 44, 0);
		}
		if (confirming) {
			// Placed from cursorX and cursorY, which come from moveCursor.
			FontSet.boldFont.drawString(g, "Chọn lại để xác nhận", cursorX + 45, cursorY + 22 + 80, 2);
		}
	}
}
