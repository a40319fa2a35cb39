import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends Screen {
	private static Image itemBarImage, shopTileImage, equipTileImage, moneyBarImage;
	private static Image simpleBarImage, sellerImage;
	private static ItemGrid itemGrid;
	static Vector items;
	boolean buying;
	static int buyQuantity;
	static int cartTotal;
	private MenuItem backButton;
	private MessageBox messageBox;
	private String priceText;

	public final void enter() {
		super.enter();
		showMessage("Xin chào, mình có thể giúp gì được cho bạn?");
	}

	public ShopScreen() {
		this.messageBox = new MessageBox();

		this.leftSoftkey = new MenuItem("Mua", new AddItemCommand(this));
		this.backButton = new MenuItem("Trở ra", new SellItemCommand(this));

		this.rightSoftkey = this.backButton;
		new MenuItem("Đặt hàng", new NoOpCommand(this));
	}

	private void showMessage(String text) {
		this.messageBox.show(30, screenWidth - 30, screenHeight - 80, text);
	}

	public static void setItems(Vector itemList) {
		items = itemList;
		int count = items.size();
		int realCount = count;
		int[] allIds = new int[realCount];

		for (int i = 0; i < realCount; i++) {
			allIds[i] = getItem(i).id;
			if (getItem(i).fixed) {
				count--;
			}
		}

		itemGrid = new ItemGrid(allIds, 4, 5, 3);
		int[] bagIds = new int[count];
		for (int i = 0; i < count; i++) {
			bagIds[i] = getItem(i).id;
		}

		Assets.bagGrid = new ItemGrid(bagIds, 4, 5, 3);
	}

	public static CardInfo getItem(int index) {
		return (CardInfo) items.elementAt(index);
	}

	public static CardInfo getSelectedItem() {
		return (CardInfo) items.elementAt(itemGrid.selected);
	}

	public static void resetCounts() {
		for (int i = 0; i < items.size(); i++) {
			getItem(i).bought = 0;
		}

		cartTotal = 0;
	}

	public final void update() {
		if (!this.buying) {
			itemGrid.update();

			if (this.keyPressed[4] && !this.buying && !getSelectedItem().free) {
				if (getSelectedItem().count < 99) {
					this.buying = true;
					if (99 - getSelectedItem().count < getSelectedItem().step) {
						buyQuantity = 99 - getSelectedItem().count;
					} else {
						buyQuantity = getSelectedItem().step;
					}

					updateCartTotal(itemGrid.selected, buyQuantity);
				} else {
					Game.showAlert("Số lượng item này đã đầy.");
				}
			}
		} else {
			if (this.keyPressed[2]) {
				buyQuantity -= getSelectedItem().step;
				if (buyQuantity < getSelectedItem().step) {
					buyQuantity = getSelectedItem().step;
				}

				updateCartTotal(itemGrid.selected, buyQuantity);
			}

			if (this.keyPressed[3]) {
				buyQuantity += getSelectedItem().step;
				if (buyQuantity > 99 - getSelectedItem().count) {
					buyQuantity = 99 - getSelectedItem().count;
				}

				updateCartTotal(itemGrid.selected, buyQuantity);
			}

			if (this.keyPressed[4]) {
				buyItem(getSelectedItem().id, (byte) buyQuantity);
			}
		}

		super.update();
		this.clearKeys();
	}

	public final void animateScroll() {
		itemGrid.scroll();
		HudRenderer.update();
	}

	public final void buyItem(byte itemId, byte quantity) {
		updateCartTotal(itemId, quantity);
		if (getItem(itemId).price * quantity > TerrainMidlet.player.money) {
			Game.showAlert("Bạn chưa đủ tiền để mua.");
			return;
		}

		getSelectedItem().bought += quantity;
		getSelectedItem().count += quantity;
		TerrainMidlet.player.money -= quantity * getSelectedItem().price;
		showMessage("Cảm ơn bạn đã mua hàng!");
		if (this.buying) {
			this.buying = false;
		}
	}

	private static void updateCartTotal(int selectedId, int quantity) {
		cartTotal = 0;

		for (int i = 0; i < items.size(); i++) {
			int subtotal;
			if (i == selectedId) {
				subtotal = quantity * getItem(i).price;
				cartTotal += subtotal;
			} else if (getItem(i).bought > 0) {
				subtotal = getItem(i).bought * getItem(i).price;
				cartTotal += subtotal;
			}
		}

	}

	public static void countSelections(int[] slots) {
		int i;
		for (i = 0; i < items.size(); i++) {
			getItem(i).equipped = 0;
		}

		for (i = 0; i < slots.length; i++) {
			if (slots[i] >= 0) {
				getItem(slots[i]).equipped++;
			}
		}

	}

	public static int[] applyAvailability(int[] slots) {
		int[] result = slots;
		int length = slots.length;
		// The last two slots belong to items 12 and 13.
		if (getItem(12).count > 0) {
			result[length - 2] = -2;
		} else {
			result[length - 2] = -1;
		}

		if (getItem(13).count > 0) {
			result[length - 1] = -2;
		} else {
			result[length - 1] = -1;
		}

		for (int i = 0; i < slots.length; i++) {
			if (slots[i] >= 0 && getItem(slots[i]).count <= 0) {
				slots[i] = -2;
			}

			if (i == slots.length - 1 && getItem(13).count <= 0) {
				slots[i] = -1;
			} else if (i == slots.length - 2 && getItem(12).count <= 0) {
				slots[i] = -1;
			}
		}

		return slots;
	}

	public static void restoreState(byte count, byte[] ids, byte[] counts, int reward) {
		for (int i = 0; i < count; i++) {
			getItem(ids[i]).count = counts[i];
		}

		TerrainMidlet.player.money = reward;
	}

	public final void paint(Graphics g) {
		int i;
		clearBackground(g);
		HudRenderer.paint(g);

		for (i = 0; i <= Game.width; i += 32) {
			g.drawImage(Assets.groundTile, i, Game.height - 62, 0);
		}

		int gridX = screenWidth - itemGrid.width >> 1;
		int gridY = screenHeight - (itemGrid.height + 70) >> 1;
		paintTileBar((byte) 0, gridX - 5, gridY - 15, g);
		paintMoneyBar(gridX - 5, gridY + 114, g);
		paintGrid(itemGrid, gridX, gridY, g);
		this.priceText = !getSelectedItem().free
				? "Giá: " + getSelectedItem().price + "~ / 1 Cái"
				: "Giá: Miễn phí";
		FontSet.normal.drawString(g, this.priceText, gridX + 4, gridY + 84, 0);
		FontSet.normal.drawString(g, getSelectedItem().count > 0
				? "Đang có: " + getSelectedItem().count + " Cái" : "", gridX + 4, gridY + 98, 0);
		if (this.buying) {
			int index = itemGrid.selected;
			int x = screenWidth - simpleBarImage.getWidth() >> 1;
			int y = screenHeight - simpleBarImage.getHeight() >> 1;
			g.drawImage(simpleBarImage, x, y, 0);
			FontSet.normal.drawString(g, "Bạn sẽ mua bao nhiêu ?", Game.centerX, y + 7, 2);
			getItem(index).draw(g, x + 20, y + 25);
			FontSet.normal.drawString(g, "" + buyQuantity + " Cái", x + 70, y + 25, 0);
			FontSet.normal.drawString(g, "Giá tiền: " + buyQuantity * getItem(index).price + "~", Game.centerX,
					y + 52, 2);
			g.drawRegion(Assets.icons[3], 0, 0, 13, 11, 4, x + 45 + Game.tick % 3, y + 27, 0);
			g.drawRegion(Assets.icons[3], 0, 0, 13, 11, 7, x + 115 - Game.tick % 3, y + 27, 0);
		}

		i = screenWidth - 56;
		int y = screenHeight - 87;
		g.drawImage(sellerImage, i, y, 0);
		super.paint(g);
	}

	public static void paintGrid(ItemGrid grid, int x, int y, Graphics g) {
		int i;
		g.drawImage(itemBarImage, x - 5, y - 2, 0);
		int[] counts = new int[items.size()];

		// The first two items show no count.
		for (i = 0; i < items.size(); i++) {
			counts[i] = getItem(i).count;
			counts[0] = -1;
			counts[1] = -1;
		}

		int[] shownCounts = counts;
		ItemGrid activeGrid = grid;
		if (grid.scrollable) {
			g.setClip(x, y, activeGrid.width, activeGrid.height);
			g.setColor(0);
			g.fillRect(x, y, activeGrid.width, activeGrid.height);
			g.translate(0, -ItemGrid.scrollOffset);
		}

		int row = 0;
		int col = 0;
		int offsetX = 0;
		int offsetY = 0;
		g.setColor(Game.tick % 5 > 2 ? 16777215 : 0);

		for (i = 0; i < activeGrid.count; i++) {
			offsetX = x + col * activeGrid.cellStep + activeGrid.margin;
			offsetY = y + row * activeGrid.cellStep + activeGrid.margin;
			if (activeGrid.selected == i) {
				g.fillRect(offsetX - 1, offsetY - 1, activeGrid.cellSize + activeGrid.margin,
						activeGrid.cellSize + activeGrid.margin);
			}

			CardInfo.drawIcon(g, activeGrid.ids[i], offsetX, offsetY);
			if (shownCounts[i] >= 0 && i <= shownCounts.length - 1) {
				FontSet.numberFont.drawString(g, "" + shownCounts[i], offsetX + 9, offsetY + 10, 0);
			}

			++col;
			if (col > activeGrid.columns - 1) {
				col = 0;
				++row;
			}
		}

		if (activeGrid.scrollable) {
			g.translate(0, ItemGrid.scrollOffset);
			g.setClip(0, 0, screenWidth, screenHeight);
		}

		FontSet.normal.drawString(g, getItem(grid.selected).label, x + 4, y + 69, 0);
	}

	public static void paintTileBar(byte type, int x, int y, Graphics g) {
		if (type == 0) {
			g.drawImage(shopTileImage, x, y, 0);
		} else if (type == 1) {
			g.drawImage(equipTileImage, x, y, 0);
		}

	}

	public static void paintMoneyBar(int x, int y, Graphics g) {
		g.drawImage(moneyBarImage, x, y, 0);
		FontSet.normal.drawString(g, "~" + TerrainMidlet.player.money, x + 7, y + 5, 0);
	}

	static {
		itemBarImage = ImageLoader.loadImage("/gui/itembar.png");
		shopTileImage = ImageLoader.loadImage("/gui/shoptile.png");
		equipTileImage = ImageLoader.loadImage("/gui/trangbitile.png");
		moneyBarImage = ImageLoader.loadImage("/gui/tienbar.png");
		ImageLoader.loadImage("/gui/soluongbar.png");
		simpleBarImage = ImageLoader.loadImage("/gui/simplebar.png");
		sellerImage = ImageLoader.loadImage("/gui/seller.png");
		items = new Vector();
	}
}
