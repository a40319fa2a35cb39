import javax.microedition.lcdui.Graphics;

// what an item shows over the tank that used it: 5 its icon rising, 4 a shield ring, 3 a flash
public final class ItemEffect extends GameObject {

	private int x;
	private int y;
	private final byte kind;
	private final byte item;
	private int timer = 20;

	public ItemEffect(int x, int y, byte kind, byte side, byte item) {
		this.x = x;
		this.y = y;
		this.kind = kind;
		this.item = item;
		Game.gameObjects.addElement(this);
	}

	public final void update() {
		if (kind == 5) {
			y--;
		}
		if (--timer <= 0) {
			removeFromList();
		}
	}

	public final void draw(Graphics g) {
		Camera.begin(g);
		if (kind == 5) {
			CardInfo.drawIcon(g, item, x - 8, y - 16);
		} else {
			g.setColor(kind == 4 ? 0x40c0ff : 0xffff80);
			g.drawArc(x - 16, y - 16, 32, 32, 0, 360);
		}
		Camera.end(g);
	}
}
