/*
 * Simulates one projectile in fixed point, with positions scaled by 1024. Each update adds gravity
 * by kind and wind divided by the kind's resistance. It then walks pixel by pixel from the old
 * position to the new one, so a fast shot cannot skip through thin ground or a tank. Leaving the
 * map's sides or bottom ends the shot as a miss. Touching solid terrain or a tank makes it
 * explode: it carves a hole, spawns effects and marks nearby tanks to fall. Either way
 * GameState.shotManager.onBulletDone is called once, and later updates do nothing.
 */
import javax.microedition.lcdui.Graphics;

// one projectile: flies from angle and power under gravity and wind, explodes on the ground or a tank
public final class Bullet {

	// per kind: the pull of gravity, and how little the wind moves it
	public static final int[] weights = { 3, 2, 3, 3, 3, 4, 2, 3, 4, 2, 3, 2, 3, 2 };
	public static final int[] windResist = { 2, 3, 2, 2, 3, 3, 2, 2, 3, 4, 2, 3, 2, 1 };
	public byte kind;
	public int x;
	public int y;
	/**
	 * Position times 1024; x and y keep its whole-pixel part, used for drawing and collisions.
	 */
	private int fixedX;
	private int fixedY;
	private int velX;
	private int velY;
	private final byte source;
	private int age;
	private boolean done;

	public Bullet(byte kind, int x, int y, int angle, byte power, byte source) {
		this.kind = kind;
		this.source = source;
		// Speed is in 1/1024 pixel per update: power 10 gives 5120, that is 5 pixels per update
		// before the angle splits it into x and y.
		int speed = power << 9;
		velX = speed * ImageLoader.cos(angle) >> 10;
		// Negated because screen y grows downward, so an upward angle needs a negative velocity.
		velY = -(speed * ImageLoader.sin(angle) >> 10);
		// from the barrel: above the tank's feet
		setPosition(x + (ImageLoader.cos(angle) * 14 >> 10), y - 12 - (ImageLoader.sin(angle) * 14 >> 10));
	}

	// dropped toward a target: the fighter's bomb
	public Bullet(byte kind, int x, int y, int angle, byte power, byte source, int targetX, int targetY) {
		this.kind = kind;
		this.source = source;
		// Covers the horizontal distance in 30 updates before wind: a target 300 pixels away gives
		// 10240, that is 10 pixels per update.
		velX = (targetX - x << 10) / 30;
		velY = power << 9;
		setPosition(x, y);
	}

	private void setPosition(int px, int py) {
		x = px;
		y = py;
		fixedX = px << 10;
		fixedY = py << 10;
	}

	public final void update() {
		if (done) {
			return;
		}
		age++;
		// Weight 3 adds 306 per update, about 0.3 pixel per update squared.
		velY += weights[kind] * 102;
		// Wind 500 with resistance 2 adds 500*1024/2000 = 256, a quarter pixel per update.
		velX += GameState.wind * 1024 / (1000 * windResist[kind]);
		if (kind == 12 && velY >= 0) {
			// the carrier splits at the top of its flight
			done = true;
			GameState.shotManager.fireAt(x, y);
			GameState.shotManager.onBulletDone(this, false, x, y, source);
			return;
		}
		int toX = fixedX + velX >> 10;
		int toY = fixedY + velY >> 10;
		// One step per pixel along the longer axis. When the whole-pixel position does not change,
		// this is zero and no collision is checked.
		int steps = Math.max(Math.abs(toX - x), Math.abs(toY - y));
		for (int i = 1; i <= steps; i++) {
			int px = x + (toX - x) * i / steps;
			int py = y + (toY - y) * i / steps;
			if (px < 0 || px >= Bounds.width || py > Bounds.height) {
				finish(false, px, py);
				return;
			}
			if (GameState.terrain.isSolid(px, py) || hitsTank(px, py)) {
				explode(px, py);
				return;
			}
		}
		fixedX += velX;
		fixedY += velY;
		x = toX;
		y = toY;
	}

	private boolean hitsTank(int px, int py) {
		PlayerTank[] units = GameState.players.units;
		for (int i = 0; i < units.length; i++) {
			PlayerTank tank = units[i];
			// Ignores tanks in state 5 and, for the shot's first 8 updates, the shooter's own
			// tank, so it does not hit itself at the barrel. The hit box reaches 10 pixels either
			// side of the tank and 22 pixels above its feet.
			if (tank != null && tank.state != 5 && (i != source || age > 8) && Math.abs(px - tank.posX) < 10 && py <= tank.posY && py > tank.posY - 22) {
				return true;
			}
		}
		return false;
	}

	private void explode(int px, int py) {
		// Every tank closer than twice this radius is marked to fall, so kind 3 reaches 60 pixels
		// and the default 40.
		int radius = kind == 3 ? 30 : kind == 13 ? 12 : 20;
		GameState.terrain.carve(px, py, radius);
		GameState.effects.spawn(px, py, (byte) 4);
		GameState.effects.spawn(px, py, (byte) 0);
		for (int i = 0; i < 3; i++) {
			GameState.effects.add(new Effect(px, py, ImageLoader.randomBetween(-4, 4), ImageLoader.randomBetween(-8, -4), (byte) (2 + i % 2)));
		}
		PlayerTank[] units = GameState.players.units;
		for (int i = 0; i < units.length; i++) {
			if (units[i] != null && ImageLoader.distance(px, py, units[i].posX, units[i].posY) < radius * 2) {
				// the tanks near the hole fall once the shot is over
				units[i].pendingFall = true;
			}
		}
		SoundManager.setCurrentIndex(1);
		if (kind == 4) {
			ShotController.flashAt(px, py);
		}
		finish(true, px, py);
	}

	private void finish(boolean hit, int px, int py) {
		done = true;
		x = px;
		y = py;
		GameState.shotManager.onBulletDone(this, hit, px, py, source);
	}

	public final void draw(Graphics g) {
		g.setColor(kind == 3 ? 0x202020 : 0x400000);
		g.fillArc(x - 3, y - 3, 7, 7, 0, 360);
	}
}
