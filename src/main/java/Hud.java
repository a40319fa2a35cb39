/*
 * Draws the battle's top bar (active name with the watcher's retry count, angle, wind), the power
 * bar and the numbered item icons each frame from GameState; setActiveSlot picks whose name heads
 * the bar.
 */
import javax.microedition.lcdui.Graphics;

// the battle's head-up display: whose turn and its time, wind, angle, power and the items to use
public final class Hud {

	private int activeSlot;

	public final void setActiveSlot(int slot) {
		activeSlot = slot;
	}

	public final void paint(Graphics g) {
		g.setColor(0x1147bb);
		g.fillRect(0, 0, Game.width, 18);
		PlayerTank active = GameState.players.units[activeSlot];
		if (active != null) {
			FontSet.smallFont.drawString(g, active.nameTag + " (" + GameState.watcher.retries + ")", 3, 2, 0);
		}
		FontSet.smallFont.drawString(g, "Gió " + (GameState.wind < 0 ? "<" : ">") + Math.abs(GameState.wind), Game.width - 3, 2, 1);
		PlayerTank local = GameState.players.getLocalUnit();
		// Without a local unit, only the top bar is drawn.
		if (local == null) {
			return;
		}
		// Facing direction 2, the angle shows as it is; otherwise it is mirrored, so 30 shows as
		// 150.
		int angle = local.direction == 2 ? local.angle : 180 - local.angle;
		FontSet.smallFont.drawString(g, "Góc " + angle, Game.centerX, 2, 2);
		// power while fire is held
		g.setColor(0xffffff);
		g.drawRect(Game.centerX - 50, Game.height - 30, 100, 6);
		g.setColor(0xff4020);
		// Power 30 fills all 99 px, and 15 fills 49.
		g.fillRect(Game.centerX - 49, Game.height - 29, local.power * 99 / 30, 5);
		for (int i = 0; i < local.turnSlots.length; i++) {
			if (local.turnSlots[i] >= 0) {
				CardInfo.drawIcon(g, local.turnSlots[i], 4 + i * 20, 22);
				FontSet.boldFont.drawString(g, String.valueOf(i + 1), 4 + i * 20, 36, 0);
			}
		}
	}
}
