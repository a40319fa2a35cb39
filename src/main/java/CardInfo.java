import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// one item of the shop: its price, how many the player has, and the bag rules
public final class CardInfo {

	private static final String[] labels = { "Đạn thường", "Đạn đôi", "Bắn 2 lần", "Chạy nhanh", "Tàng hình", "Ngắm laser", "Đạn chùm", "Tên lửa", "Máy bay", "Bom bi", "Đạn băng", "Mưa đạn", "Túi đồ 5", "Túi đồ 6" };
	private static Image icons = ImageLoader.loadImage("/item/items.png");
	public byte id;
	public int count;
	public int price;
	public int step = 1;
	public byte bought;
	public int equipped;
	public int maxCarry;
	// fixed: the last two, bag slots rather than items; free: the first two, never used up
	public boolean fixed;
	public boolean free;
	public String label;

	public CardInfo(byte id, byte count, short price) {
		this.id = id;
		this.count = count;
		this.price = price;
		this.fixed = id >= 12;
		this.free = id < 2;
		this.maxCarry = free ? 4 : 2;
		this.label = labels[id];
	}

	public final void draw(Graphics g, int x, int y) {
		drawIcon(g, id, x, y);
	}

	public static void drawIcon(Graphics g, int id, int x, int y) {
		g.drawRegion(icons, 0, id * 16, 16, 16, 0, x, y, 0);
	}
}
