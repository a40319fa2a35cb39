/*
 * Runs one player's firing turn. start() stores the kind, start point, angle, power and number of
 * shots, and update() moves every bullet. Once no bullet is in flight and the cooldown is spent,
 * update() fires a new volley; for burst kinds it then fires more volleys a fixed number of ticks
 * apart. onBulletDone() removes each finished bullet, records its landing point in the shared slot
 * arrays and counts down the cooldown. When no shots remain it clears shooting and wakes threads
 * waiting on NetworkHandler.lock. flashAt() starts a fighter sweep that drops one kind-3 bullet,
 * and reportShots() sends the recorded landings.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShotController {

	private static Image fighterImage;
	public Vector shots = new Vector();
	private byte shotsLeft = 0;
	private int startX;
	private int startY;
	private int angle;
	private byte power;
	private byte shotKind;
	private byte shooter;
	private byte delay = -1;
	private byte interval = -1;
	/**
	 * burstLeft counts the volleys still due in a burst, and ready is false while a burst runs.
	 */
	private int burstLeft = 1;
	private boolean ready = true;
	public static boolean shooting;
	private static boolean firing, fired;
	/**
	 * Number of bullet completions still awaited; onBulletDone takes one off for each bullet.
	 */
	private int cooldown;
	private static int slotCount;
	public static int bulletCount;
	/**
	 * Landing points of this turn's bullets, nine slots, with -1 for a miss or an unfilled slot;
	 * bulletCount is the next free slot.
	 */
	private static int[] slotX, slotY;
	private static int slotSpacing;
	static int flashX, flashY;
	public static boolean finished;

	static {
		fighterImage = ImageLoader.loadImage("/gui/fighter.png");
		shooting = false;
		slotCount = 9;
		bulletCount = 0;
		slotX = new int[slotCount];
		slotY = new int[slotCount];
		slotSpacing = 20;
		finished = false;
	}

	public ShotController() {
		shooting = false;
		cooldown = 0;
		shotsLeft = 0;
	}

	public final void start(byte shooter, byte shotKind, int startX, int startY, int angle,
			byte power, byte shotsLeft) {
		this.shotKind = shotKind;
		this.startX = startX;
		this.startY = startY;
		this.angle = angle;
		this.power = power;
		this.shooter = shooter;
		shooting = true;
		this.shotsLeft = shotsLeft;
		finished = false;
	}

	private void fireVolley(final byte kind) {
		switch (kind) {
		case 12: {
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			break;
		}
		case 4: {
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			return;
		}
		case 9: {
			// Four bullets fanned at angle offsets -6, -2, +2 and +6.
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle - 6,
					this.power, this.shooter));
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle - 2,
					this.power, this.shooter));
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle + 2,
					this.power, this.shooter));
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle + 6,
					this.power, this.shooter));
			return;
		}
		case 13: {
			// Fixed angles and powers that ignore the stored aim; only the start point is taken
			// from the fields.
			shots.addElement(new Bullet(kind, this.startX, this.startY, 248, (byte) 2,
					this.shooter));
			shots.addElement(new Bullet(kind, this.startX, this.startY, -50, (byte) 1,
					this.shooter));
			shots.addElement(new Bullet(kind, this.startX, this.startY, 200, (byte) 2,
					this.shooter));
			shots.addElement(new Bullet(kind, this.startX, this.startY, -20, (byte) 2,
					this.shooter));
			break;
		}
		case 2: {
			shots.addElement(new Bullet(kind, this.startX, this.startY,
					this.angle + 5, this.power, this.shooter));
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			shots.addElement(new Bullet(kind, this.startX, this.startY,
					this.angle - 5, this.power, this.shooter));
			break;
		}
		case 1: {
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			break;
		}
		case 0: {
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			break;
		}
		case 5: {
			shots.addElement(new Bullet((byte) 5, this.startX, this.startY,
					this.angle, this.power, this.shooter));
			break;
		}
		case 3: {
			// the fighter's drop starts from the flash position
			shots.addElement(new Bullet((byte) 3, flashX, flashY + 10, 0, (byte) 5,
					this.shooter, this.startX, this.startY));
			break;
		}
		case 10:
		case 11: {
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			break;
		}
		case 6: {
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			break;
		}
		case 7: {
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			break;
		}
		case 8: {
			shots.addElement(new Bullet(kind, this.startX, this.startY, this.angle,
					this.power, this.shooter));
			break;
		}
	}
	}

	public final void update() {
		for (int i = 0; i < shots.size(); ++i) {
			Bullet bullet = (Bullet) shots.elementAt(i);
			bullet.update();
		}
		// During a burst another volley fires every interval ticks; kind 1 (interval 5, burstLeft
		// 2) fires one extra bullet at tick 5 and then turns ready, two bullets in all.
		if (!ready) {
			--delay;
			if (delay == 0 && burstLeft > 0) {
				fireVolley(this.shotKind);
				delay = interval;
				--burstLeft;
				if (burstLeft <= 1) {
					ready = true;
				}
			}
		} else if (shots.size() == 0 && cooldown <= 0 && shotsLeft > 0
				&& !finished) {
			ready = true;
			ShotController.bulletCount = 0;
			for (int j = 0; j < ShotController.slotCount; ++j) {
				ShotController.slotX[j] = -1;
				ShotController.slotY[j] = -1;
			}
			fireVolley(shotKind);
			GameState.camera.follow((Bullet) shots.elementAt(0));
			switch (shotKind) {
			// For kinds 0, 2, 6, 7, 8 and 9 the cooldown equals the number of bullets in the
			// volley.
			case 10: {
				interval = 5;
				ready = false;
				cooldown = 3;
				break;
			}
			case 0:
			case 7:
			case 8: {
				cooldown = 1;
				break;
			}
			case 2:
			case 6: {
				GameState.camera.follow((Bullet) shots.elementAt(1));
				cooldown = 3;
				break;
			}
			case 9: {
				cooldown = 4;
				break;
			}
			case 1: {
				interval = 5;
				ready = false;
				cooldown = 2;
				break;
			}
			// Case 11 falls through to case 12 and takes cooldown 5; with interval 3 it fires
			// extra volleys at ticks 3, 6, 9 and 12, five in all.
			case 11: {
				interval = 3;
				ready = false;
			}
			case 12: {
				cooldown = 5;
				break;
			}
			case 4: {
				ShotController.firing = false;
				ShotController.fired = false;
				ShotController.flashX = 400;
				ShotController.flashY = ShotController.slotSpacing;
				cooldown = 2;
				break;
			}
			}
			// burstLeft starts at the cooldown, so a burst kind fires as many volleys as the
			// completions it waits for.
			burstLeft = cooldown;
			delay = interval;
			--shotsLeft;
		}
		// The fighter moves 20 pixels per tick; from flashX 100 with startX 500 it drops on the
		// twelfth tick at 340, and the sweep ends once it passes Bounds.width.
		if (ShotController.firing) {
			ShotController.flashX += ShotController.slotSpacing;
			if (!ShotController.fired && ShotController.flashX >= this.startX - 165) {
				fireVolley((byte) 3);
				GameState.camera.follow((Bullet) shots.elementAt(0));
				ShotController.fired = true;
			}
			if (ShotController.flashX >= Bounds.width) {
				ShotController.firing = false;
			}
		}
	}

	public static void reportShots(final byte code, final int[] xs,
			final int[] ys, final int[] values) {
		PacketSender.getInstance().sendShootResult((byte) ShotController.bulletCount, slotX,
				slotY, code, xs, ys, values);
	}

	public final void draw(final Graphics graphics) {
		for (int i = 0; i < shots.size(); ++i) {
			((Bullet) shots.elementAt(i)).draw(graphics);
		}
		if (ShotController.firing) {
			graphics.drawImage(ShotController.fighterImage, ShotController.flashX,
					ShotController.flashY + Game.tick % 3, 3);
		}
	}

	public final void onBulletDone(final Bullet bullet, final boolean hit,
			final int x, final int y, final byte playerId) {
		shots.removeElement(bullet);
		if (shots.size() > 0) {
			GameState.camera.follow((Bullet) shots.elementAt(0));
		}
		// record where this bullet landed, or -1 when it missed
		if (bullet.kind != 4 && bullet.kind != 12) {
			final int bulletCount = ShotController.bulletCount++;
			if (hit) {
				slotX[bulletCount] = x;
				slotY[bulletCount] = y;
			} else {
				slotX[bulletCount] = -1;
				slotY[bulletCount] = -1;
			}
		}
		// For kind 4 a hit moves the target to the impact point, while a miss zeroes the cooldown
		// so the turn ends here.
		if (shotKind == 4) {
			if (hit) {
				this.startX = x;
				this.startY = y;
			} else {
				cooldown = 0;
			}
		}
		--cooldown;
		if (cooldown <= 0) {
			// finished, which stops update() from firing again, is set only for the local slot.
			if (playerId == GameState.localSlot) {
				finished = true;
			}
			if (shotsLeft <= 0) {
				shooting = false;
				ImageLoader.log("END SHOOT !");
				// notify() must be called while holding the lock's monitor, or Java throws
				// IllegalMonitorStateException.
				synchronized (NetworkHandler.lock) {
					NetworkHandler.lock.notify();
					return;
				}
			}
		}
	}

	public static void flashAt(final int x, final int y) {
		ShotController.firing = true;
		// The fighter starts 400 pixels left of and 320 above the given point, and the camera is
		// placed near it with tracking turned off.
		ShotController.flashX = x - 400;
		ShotController.flashY = y - 320;
		GameState.camera.moveTo(x - 180, y - 320);
		GameState.cameraTracking = false;
	}

	public final void fireAt(final int x, final int y) {
		startX = x;
		startY = y;
		this.fireVolley((byte) 13);
	}
}
