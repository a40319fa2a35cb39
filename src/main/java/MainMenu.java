/*
 * Drives the two-level main menu. setMode picks the main list (mode 0) or a sub-list (mode 1) and
 * resets the row slide-in offsets and the scroll target. update moves the cursor with wrap-around
 * and retargets the scroll, and animateScroll eases the vertical scroll and each row's slide
 * toward the centre. paint draws the logo or the player info panel, then the clipped and scrolled
 * list. onSelect branches on currentMenu, currentSubMenu and cursor to send server requests, open
 * other screens or start an offline practice match. The row count used for the cursor and the
 * drawing comes from itemOffsets.length, so setMode must have run first.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Screen {

    private int cursor = 0;
    public static String eventTitle = "SỰ KIỆN";
    public static String message;
    /**
     * Sub-menu rows are indexed by the main-menu cursor that opens them; only rows 0 and 4 are
     * filled, matching the two setMode(1, cursor) calls in onSelect.
     */
    private static String[][] menuLabels = new String[][]{{"CHƠI NGAY", "ĐẾN KHU VỰC", "CHỌN NHÂN VẬT", "LUYỆN TẬP"}, null, null, null, {"BẢNG XẾP HẠNG", "BẠN BÈ", "THÀNH TÍCH", "TIN NHẮN"}, null};
    private static int currentMenu = 0;
    public static int currentSubMenu = 0;
    /**
     * The value of eventTitle is copied in when the class initialises, so reassigning eventTitle
     * later does not change this entry.
     */
    public static String[] menuItems = {"BẮT ĐẦU", "CỬA HÀNG", eventTitle, "NẠP TIỀN", "XEM THÔNG TIN", "CẤU HÌNH"};
    /**
     * One x position per visible row; rows slide from off-screen toward the centre, and the length
     * gives the row count.
     */
    private static int[] itemOffsets;
    private MenuItem backCmd;
    private MenuItem exitCmd;
    public static boolean busy = false;
    /**
     * scrollTarget is the wanted vertical offset, and scrollPos is the current offset that paint
     * translates by.
     */
    private int scrollTarget;
    private int scrollPos;
    /**
     * scrollVel holds the fractional carry of the easing step, kept in 1/16 pixel units.
     */
    private int scrollVel;
    private int scrollDelta;
    private int listHeight;

    public MainMenu() {
        String[] labels = new String[]{"CHƠI NGAY", "ĐẾN KHU VỰC", "CHỌN NHÂN VẬT", "LUYỆN TẬP", "CỬA HÀNG ITEM", "BẢNG XẾP HẠNG", "BẠN BÈ", "THÀNH TÍCH", "TIN NHẮN", "NẠP TIỀN", "CẤU HÌNH", "GAME KHÁC"};
        // The screen size must be set before setMode, which places rows off-screen relative to
        // screenWidth.
        this.screenWidth = Game.width;
        this.screenHeight = Game.height;
        currentMenu = 0;
        currentSubMenu = 0;
        this.setMode(currentMenu, currentSubMenu);
        Action selectAction = new SelectAction(this);
        this.backCmd = new MenuItem("Trở ra", new BackAction(this));
        this.exitCmd = new MenuItem("Thoát", new ExitAction(this));
        this.leftSoftkey = new MenuItem("Chọn", selectAction);
        this.centerSoftkey = new MenuItem("", selectAction);
        this.rightSoftkey = this.exitCmd;
    }

    /**
     * For modes other than 0 and 1, the existing itemOffsets array is reused.
     */
    public final void setMode(int mode, int index) {
        if (mode == 0) {
            itemOffsets = new int[menuItems.length];
        } else if (mode == 1) {
            itemOffsets = new int[menuLabels[index].length];
        }

        int i;
        for(i = 0; i < itemOffsets.length; ++i) {
            // Even rows start one screen width to the left and odd rows two widths to the right,
            // so they slide in from alternating sides. On a 240-pixel width that gives -240 and
            // 480.
            itemOffsets[i] = i % 2 == 0 ? -this.screenWidth : this.screenWidth << 1;
        }

        currentMenu = mode;
        if (mode == 0) {
            this.cursor = index;
            // In the main list the cursor is restored to the given index, so returning from a
            // sub-menu can point back at its entry.
            this.clampScroll(index, itemOffsets.length);
            this.rightSoftkey = this.exitCmd;
        } else if (mode == 1) {
            currentSubMenu = index;
            this.cursor = 0;
            // The sub-list lets the scroll limit reach two rows (40 pixels) further than its row
            // count.
            this.clampScroll(0, itemOffsets.length + 2);
            this.rightSoftkey = this.backCmd;
        }

    }

    protected final void closeScreen() {
        ConfirmExitAction confirmAction = new ConfirmExitAction(this);
        // "Có" and the centre key both run ConfirmExitAction; "Không" runs ClearStateAction.
        Game.confirmDialog.show("Bạn có muốn thoát?", new MenuItem("Có", confirmAction), new MenuItem("", confirmAction), new MenuItem("Không", new ClearStateAction(this)));
        Game.activeDialog = Game.confirmDialog;
    }

    public final void animateScroll() {
        if (this.scrollPos != this.scrollTarget) {
            // The gap times 4 is added to the velocity, the position moves by velocity / 16 and
            // the low four bits carry over. From 0 toward 40: the position goes to 10 with carry
            // 0, then to 17 with carry 8.
            this.scrollDelta = this.scrollTarget - this.scrollPos << 2;
            this.scrollVel += this.scrollDelta;
            this.scrollPos += this.scrollVel >> 4;
            this.scrollVel &= 15;
        }

        HudRenderer.update();

        for (int i = 0; i < itemOffsets.length; ++i) {
            if (itemOffsets[i] != this.screenWidth >> 1) {
                // Each row closes half its remaining gap to the centre per frame. At a centre of
                // 120, a row at -240 moves by 180, then 90, then 45.
                int step = (this.screenWidth >> 1) - itemOffsets[i] >> 1;
                itemOffsets[i] += step;
            }
        }

        super.animateScroll();
    }

    protected final void onSelect() {
        if (currentMenu == 0) {
            // Logic cho Main Menu (Cấp 0)
            switch (this.cursor) {
                case 0: // BẮT ĐẦU
                    setMode(1, this.cursor);
                    return;
                case 1: // CỬA HÀNG
                    // Shop counts are reset before the shop screen is entered.
                    ShopScreen.resetCounts();
                    Game.shopScreen.enter();
                    return;
                case 2: 
                    // The event entry asks for confirmation with ApplyNameAction as the follow-up.
                    Game.showConfirm("Bạn có muốn thoát game để vào xem tin tức không ?", new ApplyNameAction(this));
                    return;
                case 3: 
                    PacketSender.getInstance().sendTopUpRequest();
                    Game.showLoading("Xin chờ..");
                    return;
                case 4: // XEM THÔNG TIN
                    setMode(1, this.cursor);
                    return;
                case 5: // CẤU HÌNH
                    Game.settingsScreen.enter();
                    return;
            }
        } else if (currentMenu == 1) {
            // Logic cho Sub Menu
            if (currentSubMenu == 0) { // Menu con của "BẮT ĐẦU"
                switch (this.cursor) {
                    case 0: // CHƠI NGAY
                        PacketSender.getInstance().sendStartGame();
                        Game.showLoading("Xin chờ..");
                        return;
                    case 1: // ĐẾN KHU VỰC
                        PacketSender.getInstance().sendRoomListRequest();
                        Game.showLoading("Xin chờ..");
                        return;
                    case 2: // CHỌN NHÂN VẬT
                        Game.characterScreen.open(this);
                        return;
                    case 3: { // LUYỆN TẬP
                        // Practice builds a two-entry board with the local player and an opponent
                        // named "kethu1". It then sets up and enters the game, marks it offline
                        // and makes unit 0 locally controlled, with angle 70 and elapsed time 0.
                        Game.boardScreen.players.removeAllElements();
                        Friend player = new Friend();
                        player.name = TerrainMidlet.player.name;
                        player.character = TerrainMidlet.player.character;
                        Game.boardScreen.players.addElement(player);
                        player = new Friend();
                        player.name = "kethu1";
                        Game.boardScreen.players.addElement(player);
                        // Only the first two slots of each short array are filled; the rest are
                        // -1.
                        GameState.game.setup((byte)7, (byte)-112, new short[]{230, 550, -1, -1, -1, -1, -1, -1}, new short[]{350, 350, -1, -1, -1, -1, -1, -1});
                        GameState.game.enter();
                        GameState.offline = true;
                        GameState.terrain.reset(0);
                        GameState.players.selectUnit((byte)0);
                        GameState.players.units[0].remote = false;
                        GameState.mode = 0;
                        GameState.players.units[0].angle = 70;
                        GameState.elapsed = 0;
                        
                        return;
                    }
                }
            } else if (this.currentSubMenu == 4) {
                switch(this.cursor) {
                    case 0:
                        PacketSender.getInstance().sendBestPlayersRequest(0);
                        return;
                    case 1:
                        PacketSender.getInstance().sendFriendListRequest();
                        Game.showLoading("Xin chờ..");
                        return;
                    case 2:
                        PacketSender.getInstance().sendAchievementsRequest(TerrainMidlet.player.id);
                        Game.showLoading("Xin chờ..");
                        return;
                    case 3:
                        Game.messageScreen.open(this);
                        return;
                    default:
                }
            }
        }
    }

    public final void paint(Graphics g) {
        Screen.clearBackground(g);
        
        // Vẽ phiên bản game
        FontSet.small.drawString(g, "1.4.0", Game.width - 2, 2, 1);
        
        // Vẽ thành phần HUD
        HudRenderer.paint(g);
        
        // Vẽ thanh trang trí phía dưới màn hình
        int width = Game.width;
        // Tiles repeat every 32 pixels, up to and including x equal to the width, so the strip
        // reaches the right edge.
        for(int x = 0; x <= width; x += 32) {
            g.drawImage(Assets.groundTile, x, Game.height - 62, 0);
        }
        
        int centerX = this.screenWidth / 2;
        int startY = this.screenHeight / 2 - 70;
        
        if (currentMenu == 1) { // Nếu đang ở trong các Sub-menu
            
            // Sub-menu 0 adds a player panel with the rank icon, an animated character, name,
            // level with percent, and money.
            if (currentSubMenu == 0) { // BẢNG THÔNG TIN NHÂN VẬT
                int playerSlot = TerrainMidlet.player.character;
                
                // 1. Vẽ biểu tượng của người chơi
                Assets.drawRankIcon(TerrainMidlet.player.rankIndex, centerX - 50, startY + 5, 17, g);
                
                // 2. Vẽ hình ảnh nhân vật với hiệu ứng nhấp nháy
                PlayerTank.drawFrame(playerSlot, Game.tick % 5 > 2 ? 5 : 4, centerX - 50, startY + 40, 2, g);
                
                int textX = centerX - 30;
                
                // 3. Hiển thị Tên
                FontSet.normal.drawString(g, "Name: " + TerrainMidlet.player.name, textX, startY, 0);
                
                // 4. Hiển thị Level và % Kinh nghiệm
                FontSet.normal.drawString(g, "Level: " + TerrainMidlet.player.levelInfo.level + "+" + TerrainMidlet.player.levelInfo.percent + "%", textX, startY + 14, 0);
                
                // 5. Hiển thị Số dư (Money)
                FontSet.normal.drawString(g, "Tiền: " + TerrainMidlet.player.money + "~", textX, startY + 28, 0);
            }
            
            // 6. Hiển thị tiêu đề của Sub-menu (Ví dụ: "BẮT ĐẦU")
            FontSet.large.drawString(g, menuItems[currentSubMenu], this.screenWidth >> 1, 5, 2);
        } else {
            // Nếu ở Menu chính, chỉ vẽ Logo game to
            g.drawImage(LoginScreen.logoImage, Game.centerX, Game.centerY - 60, 3);
        }
        
        // 7. Xử lý vùng hiển thị của danh sách các lựa chọn (Menu Items)
        int listY = (this.screenHeight >> 1) - 10;
        // Rounds the list window down to whole 20-pixel rows; a centerY of 160 gives 140, or seven
        // rows. clampScroll reads this value, so it stays 0 until the first paint.
        this.listHeight = (Game.centerY - 20) / 20 * 20;
        
        // Cắt vùng vẽ (Scissoring) để chữ không tràn ra ngoài khi cuộn
        g.setClip(0, listY, Game.width, this.listHeight);
        // Clipping keeps rows inside the window, and the translation by -scrollPos scrolls the
        // highlight and the rows together.
        g.translate(0, -this.scrollPos);
        
        // 8. Vẽ con trỏ sáng màu vàng tại lựa chọn đang chọn
        g.setColor(16777014);
        // The highlight is 22 pixels high on a 20-pixel row pitch.
        g.fillRect(0, listY + this.cursor * 20, this.screenWidth, 22);
        
        // 9. Vẽ lần lượt các Item trong menu
        for(int i = 0; i < itemOffsets.length; ++i) {
            if (currentMenu == 0) {
                // Vẽ các mục ở Menu chính (BẮT ĐẦU, CỬA HÀNG...)
                FontSet.large.drawString(g, menuItems[i], itemOffsets[i], listY + i * 20, 2);
            } else if (currentMenu == 1) {
                // Vẽ các mục ở Sub-menu (CHƠI NGAY, XẾP HẠNG...)
                FontSet.large.drawString(g, menuLabels[currentSubMenu][i], itemOffsets[i], listY + i * 20, 2);
            }
        }
        
        super.paint(g);
    }

    public final void update() {
        int flag = 0;
        // keyHeld makes a held key move the cursor once. Moving up from row 0 wraps to the last
        // row, and moving down from the last row wraps to 0.
        if (Screen.keyPressed[0] && !Screen.keyHeld[0]) {
            Screen.keyHeld[0] = true;
            flag = 1;
            this.cursor = this.cursor - 1 < 0 ? itemOffsets.length - 1 : this.cursor - 1;
        } else if (Screen.keyPressed[1] && !Screen.keyHeld[1]) {
            flag = 1;
            Screen.keyHeld[1] = true;
            this.cursor = this.cursor + 1 > itemOffsets.length - 1 ? 0 : this.cursor + 1;
        }

        if (flag != 0) {
            // The scroll target is recomputed only when the cursor actually moved.
            this.clampScroll(this.cursor, itemOffsets.length);
        }

        super.update();
        Screen.clearKeys();
    }

    private void clampScroll(int cursor, int size) {
        // Aims the cursor row at the top of the window, but no further than the point where the
        // last row fills the bottom, and never below 0. With 6 rows and a height of 80 the limit
        // is 40, so cursor 4 gives 40 and cursor 1 gives 20.
        this.scrollTarget = cursor * 20;
        if (this.scrollTarget > size * 20 - this.listHeight) {
            this.scrollTarget = size * 20 - this.listHeight;
        }

        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }

    }

    static void launchUrl(MainMenu menu, String url) {
        try {
            // If the platform request throws ConnectionNotFoundException, notifyDestroyed is
            // skipped and the MIDlet keeps running.
            TerrainMidlet.instance.platformRequest(url);
            TerrainMidlet.instance.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
        }

    }
}
