import javax.microedition.lcdui.Graphics;

public abstract class GameObject {

	public abstract void draw(final Graphics graphics);

	public void update() {
	}

	public final void removeFromList() {
		// Checking membership first keeps a second call harmless.
		if (Game.gameObjects.contains(this)) {
			Game.gameObjects.removeElement(this);
		}
	}
}
