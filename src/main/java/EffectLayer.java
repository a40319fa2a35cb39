/*
 * Keeps the battle's effects in a list that update and draw walk each frame. update walks backward
 * and checks the size again on each step. This way an effect that removes itself, or others, while
 * updating does not make the loop skip or overrun.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the battle's smoke, rocks and sparks
public final class EffectLayer {

	private final Vector effects = new Vector();

	public final void spawn(int x, int y, byte kind) {
		add(new Effect(x, y, kind));
	}

	public final void add(Effect effect) {
		effects.addElement(effect);
	}

	public final void remove(Effect effect) {
		effects.removeElement(effect);
	}

	public final void update() {
		for (int i = effects.size() - 1; i >= 0; i--) {
			if (i < effects.size()) {
				((Effect) effects.elementAt(i)).update();
			}
		}
	}

	public final void draw(Graphics g) {
		for (int i = 0; i < effects.size(); i++) {
			((Effect) effects.elementAt(i)).draw(g);
		}
	}
}
