/*
 * Runs a character-selection carousel of six slots. update changes the static selected index with
 * wrap-around and moves the neighbouring slots so that wrapped slots sit beside it. animateScroll
 * shifts every slot until the selected one reaches screen centre, and paint draws each character,
 * a lock and price on unowned slots, and a stats panel once the carousel has stopped on an owned
 * slot. onSelect either asks to buy through BuyItemCommand or sends a choose request. The static
 * selected, owned and prices fields are shared with BuyItemCommand, and open must run before
 * closeScreen because it stores the parent screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemShopScreen extends Screen {
    private Screen parentScreen;
    /**
     * Row labels for the stats panel, shown in the same order as the columns of each itemStats
     * row.
     */
    private static String[] itemNames = new String[]{"Số đạn     :  ", "Sức nặng  : ", "Ma sát gió : "};
    /**
     * Holds one row per slot: bullet count, weight and wind resistance, filled in by the
     * constructor.
     */
    private static int[][] itemStats = new int[6][];
    private static Image lockImage = ImageLoader.loadImage("/gui/lock.png");
    /**
     * Static, so the selection persists between openings and BuyItemCommand can read it.
     */
    public static int selected = 2;
    /**
     * Horizontal gap between slot centres; a 240-pixel-wide screen gives 120 - 50 = 70.
     */
    private int itemSpacing = (Screen.screenWidth >> 1) - 50;
    private int[] itemX;
    private int targetX;
    private int slotCount = 6;
    /**
     * BuyItemCommand subtracts this from selected to form the id it sends.
     */
    public static int priceBase = 3;
    /**
     * A zero entry marks a slot as locked: it draws a lock icon, and selecting it offers a
     * purchase.
     */
    public static byte[] owned = new byte[6];
    public static int[] prices = new int[6];
    private boolean showStats;

    public ItemShopScreen() {
        itemStats[0] = new int[]{1, Bullet.weights[0], Bullet.windResist[0]};
        itemStats[1] = new int[]{2, Bullet.weights[1], Bullet.windResist[1]};
        itemStats[2] = new int[]{3, Bullet.weights[2], Bullet.windResist[2]};
        // Slots 3 to 5 take their weight and wind resistance from Bullet entries 9, 10 and 11, not
        // from 3 to 5.
        itemStats[3] = new int[]{4, Bullet.weights[9], Bullet.windResist[9]};
        itemStats[4] = new int[]{3, Bullet.weights[10], Bullet.windResist[10]};
        itemStats[5] = new int[]{5, Bullet.weights[11], Bullet.windResist[11]};
        this.leftSoftkey = new MenuItem("Chọn", new SelectCharacterAction(this));
        this.centerSoftkey = new MenuItem("", new SelectCharacterAction(this));
        this.rightSoftkey = new MenuItem("Đóng", new CloseItemCommand(this));
        int slotWidth = 24;
        // On a 240-pixel screen with a spacing of 70: 120 - 6 * (24 + 70) / 2 = -162. The loop
        // below then steps by the spacing alone, and animateScroll later slides the selected slot
        // to the centre.
        int startX = (Screen.screenWidth >> 1) - this.slotCount * (slotWidth + this.itemSpacing) / 2;
        ImageLoader.log((new StringBuffer()).append(startX).toString());
        this.itemX = new int[this.slotCount];

        for(int i = 0; i < this.slotCount; ++i) {
            this.itemX[i] = startX + i * this.itemSpacing;
        }

        // animateScroll moves every slot until the selected one sits at this x, the screen centre.
        this.targetX = Screen.screenWidth >> 1;
    }

    protected final void closeScreen() {
        this.parentScreen.enter();
        ImageLoader.log("close change screen.");
    }

    protected final void onSelect() {
        // An unowned slot opens a purchase confirmation that shows the current money. An owned
        // slot sends its index as the chosen character.
        if (owned[selected] == 0) {
            Game.showConfirm("Bạn có muốn sở hữu nhân vật này không? Bạn đang có " + TerrainMidlet.player.money + "~", new BuyItemCommand(this));
        } else {
            Game.showLoading("Xin chờ..");
            PacketSender.getInstance().sendChooseCharacter((byte)selected);
        }
    }

    public final void open(Screen parent) {
        this.parentScreen = parent;
        // Clears Game.gameObjects before entering so that nothing from the previous screen is left
        // in it.
        Game.gameObjects.removeAllElements();
        super.enter();
    }

    public final void update() {
        // After stepping left, the two slots before the new selection are placed one and two
        // spacings to its left, so a slot that wrapped from the far end appears beside it.
        if (Screen.keyPressed[2]) {
            selected = this.prevIndex(selected, 1);
            int prev = this.prevIndex(selected, 1);
            int prev2 = this.prevIndex(prev, 1);
            this.itemX[prev] = this.itemX[selected] - this.itemSpacing;
            this.itemX[prev2] = this.itemX[selected] - (this.itemSpacing << 1);
        }

        // Mirrors the left step: the two slots after the new selection are placed one and two
        // spacings to its right.
        if (Screen.keyPressed[3]) {
            selected = this.nextIndex(selected, 1);
            int next = this.nextIndex(selected, 1);
            int next2 = this.nextIndex(next, 1);
            this.itemX[next] = this.itemX[selected] + this.itemSpacing;
            this.itemX[next2] = this.itemX[selected] + (this.itemSpacing << 1);
        }

        super.update();
        // Key flags are cleared only after both the local handling and the base update have read
        // them.
        Screen.clearKeys();
    }

    public final void animateScroll() {
        HudRenderer.update();
        this.showStats = false;
        // Moves half the remaining distance each frame, at least 1 pixel. A gap of 40 closes in
        // steps of 20, 10, 5, 2, 1, 1, 1. The subtraction is done before the shift, then the
        // absolute value is taken.
        int step = Math.max(Math.abs(this.targetX - this.itemX[selected] >> 1), 1);
        int i;
        if (this.itemX[selected] < this.targetX) {
            for(i = 0; i < this.slotCount; ++i) {
                this.itemX[i] += step;
            }
        } else if (this.itemX[selected] > this.targetX) {
            for(i = 0; i < this.slotCount; ++i) {
                this.itemX[i] -= step;
            }
        } else {
            // Stats are enabled only on a frame where the selected slot sits exactly at targetX.
            this.showStats = true;
        }

    }

    public final void paint(Graphics g) {
        Screen.clearBackground(g);
        HudRenderer.paint(g);
        int centerY = Screen.screenHeight >> 1;
        FontSet.large.drawString(g, Assets.characterNames[selected], Screen.screenWidth >> 1, centerY - 62, 2);
        // The selected character shows frame 5 when the tick modulo 5 is 3 or 4, and frame 4
        // otherwise.
        int frame = Game.tick % 5 > 2 ? 5 : 4;

        for(int i = 0; i < this.slotCount; ++i) {
            if (selected != i) {
                PlayerTank.drawFrame(i, 0, this.itemX[i], centerY - 11, 2, g);
            } else {
                PlayerTank.drawFrame(i, frame, this.itemX[i], centerY - 11, 2, g);
            }

            if (owned[i] == 0) {
                g.drawImage(lockImage, this.itemX[i], centerY - 11 + 5, 17);
                if (selected == i) {
                    // A locked selected slot shows its price under the lock and hides the stats
                    // panel for this frame.
                    FontSet.normal.drawString(g, "~" + prices[selected], this.itemX[i], centerY - 11 + 30, 2);
                    this.showStats = false;
                }
            }
        }

        if (this.showStats) {
            centerY -= 4;
            int textX = (Screen.screenWidth >> 1) - 39;
            // Icons are stacked in 16-pixel rows, so selected 2 reads the 24x16 region that starts
            // at y 32.
            g.drawRegion(Assets.characterIcons, 0, selected << 4, 24, 16, 0, Screen.screenWidth >> 1, centerY, 17);
            FontSet.normal.drawString(g, itemNames[0] + itemStats[selected][0], textX, centerY + 20, 0);
            // The stored weight is shown multiplied by 10.
            FontSet.normal.drawString(g, itemNames[1] + itemStats[selected][1] * 10, textX, centerY + 34, 0);
            FontSet.normal.drawString(g, itemNames[2] + itemStats[selected][2], textX, centerY + 48, 0);
        }

        g.setColor(16777215);
        super.paint(g);
    }

    public final void onExit() {
        this.closeScreen();
    }

    private int nextIndex(int index, int step) {
        // Wraps past the last slot to 0, so index 5 gives 0.
        return index + 1 > this.slotCount - 1 ? 0 : index + 1;
    }

    private int prevIndex(int index, int step) {
        // Wraps below 0 to the last slot, so index 0 gives 5.
        return index - 1 < 0 ? this.slotCount - 1 : index - 1;
    }
}
