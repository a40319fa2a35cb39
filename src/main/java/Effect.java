/*
 * Short-lived visual effects chosen by a kind byte. Kinds 0 and 1 play a smoke strip and then
 * remove themselves, kinds 2, 3 and 6 fly under gravity until they drop below Bounds.height, and
 * kinds 4 and 5 are particle puffs that rise, drift with the wind and fade toward white. update()
 * advances one tick and takes the effect out of GameState.effects when it ends, and draw() renders
 * by the same kind. The second constructor also takes a starting velocity, sets the animation for
 * kinds 3 and 6 and may flag the effect for a smoke trail.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Effect {

	private Animation animation;
	private int x;
	private int y;
	private int velX;
	private int velY;
	private int groundY;
	private int frame;
	private int frameTick;
	private boolean flipped;
	private int tickCount;
	private boolean hit;
	private static Image smokeImage;
	private static Image blackSmokeImage;
	private static Image rockImage1;
	private static Image rockImage2;
	private static Image cobayImage;
	private byte kind;
	private int particleCount;
	private int[] particleX;
	private int[] particleY;
	private int[] particleSize;
	private int particleShade;

	static {
		smokeImage = ImageLoader.loadImage("/effect/smoke.png");
		blackSmokeImage = ImageLoader.loadImage("/effect/blacksmoke.png");
		rockImage1 = ImageLoader.loadImage("/map/rock1.png");
		rockImage2 = ImageLoader.loadImage("/map/rock2.png");
		cobayImage = ImageLoader.loadImage("/map/cobay.png");
	}

	public Effect(final int x, final int y, final byte kind) {
		this.x = x;
		this.y = y;
		// Puff particles rise because velY is negative, and the whole effect ends once any
		// particle climbs above this line, 60 to 80 pixels above the start.
		this.groundY = y - ImageLoader.randomBetween(60, 80);
		this.frame = 0;
		this.frameTick = 0;
		this.kind = kind;
		switch (kind) {
		case 2:
		case 3: {
			return;
		}
		case 0: {
			this.animation = new Animation(Effect.smokeImage, 14, 15);
			return;
		}
		case 1: {
			this.animation = new Animation(Effect.blackSmokeImage, 12, 13);
			return;
		}
		case 4:
		case 5: {
			// The budget is 10 for kind 4 and 6 for kind 5, cut by 4 or 6 at graphic levels 1 and
			// 2 and never below 3; kind 5 at level 2 gives 6 - 6 = 0, raised to 3.
			byte maxParticles = 10;
			if (kind == 5) {
				maxParticles = 6;
			}
			if (GameState.graphicLevel == 1) {
				maxParticles -= 4;
			} else if (GameState.graphicLevel == 2) {
				maxParticles -= 6;
			}
			if (maxParticles < 3) {
				maxParticles = 3;
			}
			this.particleCount = ImageLoader.randomBetween(maxParticles / 2, maxParticles);
			// Integer division means a wind below 12 in magnitude adds no drift, and every
			// particle shares this one velocity.
			this.velX = GameState.wind / 12;
			this.velY = ImageLoader.randomBetween(-3, -1);
			this.particleShade = 25;
			this.particleX = new int[this.particleCount];
			this.particleY = new int[this.particleCount];
			this.particleSize = new int[this.particleCount];
			// Kind 4 scatters particles 20 px sideways and 10 px vertically with sizes 6 to 16;
			// kind 5 uses 4 px, 2 px and sizes 6 to 8.
			int randomX = 20;
			int randomY = 16;
			if (kind == 5) {
				randomX = 4;
				randomY = 8;
			}
			for (int i = 0; i < this.particleCount; ++i) {
				this.particleX[i] = ImageLoader.randomBetween(x - randomX,
						x + randomX);
				this.particleY[i] = ImageLoader.randomBetween(y - randomX / 2, y
						+ randomX / 2);
				this.particleSize[i] = ImageLoader.randomBetween(6, randomY);
			}
			return;
		}
		default: {
		}
	}
	}

	public Effect(final int x, final int y, final int velX, final int velY,
			final byte kind) {
		this.x = x;
		this.y = y;
		this.velX = velX;
		this.velY = velY;
		this.kind = kind;
		if (kind == 3) {
			this.animation = new Animation(Effect.rockImage2, 12, 12);
		} else if (kind == 6) {
			this.animation = new Animation(Effect.cobayImage, 16, 10);
		}
		// One effect in three is flagged, and for kinds 2 and 3 the flag adds a smoke trail.
		this.flipped = (ImageLoader.random.nextInt(3) == 0);
	}

	public final void update() {
		switch (this.kind) {
		case 6: {
			this.advanceFrame();
			// Kind 6 cycles frames 0 to 3 and takes a wind-based sideways speed only while
			// falling; while rising it holds frame 0.
			if (this.velY > 0) {
				this.velX = GameState.wind / 20;
				if (this.frame > 3) {
					this.frame = 0;
				}
			} else {
				this.frame = 0;
			}
			if (this.y > Bounds.height) {
				GameState.effects.remove(this);
				return;
			}
			this.x += this.velX;
			this.y += this.velY;
			// Fall speed grows by one per tick but stops at 2, for example -3, -2, -1, 0, 1, 2, 2.
			if (this.velY < 2) {
				++this.velY;
				return;
			}
			break;
		}
		case 0:
		case 1: {
			// advanceFrame bumps the frame on every second call, so frames 0 to 2 each show for
			// two ticks and the effect is removed on the seventh update.
			if (this.frame == 3) {
				GameState.effects.remove(this);
				return;
			}
			this.advanceFrame();
			return;
		}
		case 2:
		case 3: {
			if (this.kind == 3) {
				this.advanceFrame();
				if (this.frame > 3) {
					this.frame = 0;
				}
			}
			if (this.y > Bounds.height) {
				GameState.effects.remove(this);
				return;
			}
			this.x += this.velX;
			this.y += this.velY;
			++this.velY;
			// Only the first collision is recorded; hit stays true afterwards and does not stop
			// the motion.
			if (Bounds.collisionEnabled && !this.hit) {
				this.hit = Bounds.check(this.x, this.y, (byte) 0);
			}
			if (this.flipped) {
				++this.tickCount;
				// leave a black smoke trail every few ticks
				if (this.tickCount > 2) {
					GameState.effects.spawn(this.x, this.y,
							(byte) 1);
					this.tickCount = 0;
				}
				return;
			}
			break;
		}
		case 4:
		case 5: {
			for (int i = 0; i < this.particleCount; ++i) {
				this.particleX[i] += this.velX;
				this.particleY[i] += this.velY;
				if (this.particleY[i] < this.groundY) {
					GameState.effects.remove(this);
					return;
				}
			}
			// Shade rises by 5 per tick from 25 and reaches the 255 cap after 46 ticks.
			this.particleShade += 5;
			if (this.particleShade > 255) {
				this.particleShade = 255;
				return;
			}
			break;
		}
		}
	}

	private void advanceFrame() {
		++this.frameTick;
		if (this.frameTick > 1) {
			this.frame ++;
			this.frameTick = 0;
		}
	}

	public final void draw(final Graphics graphics) {
		switch (this.kind) {
		case 2: {
			// Anchor 3 is HCENTER | VCENTER, so the image is centred on x, y.
			graphics.drawImage(Effect.rockImage1, this.x,
					this.y, 3);
			return;
		}
		case 3:
		case 6: {
			this.animation.drawFrame(this.frame, this.x, this.y, 0, 3,
					graphics);
			return;
		}
		case 0:
		case 1: {
			this.animation.drawFrame(this.frame, this.x, this.y, 0, 3,
					graphics);
			return;
		}
		case 4:
		case 5: {
			for (int i = 0; i < this.particleCount; ++i) {
				// Each particle flickers with a random grey up to 20 below the current shade,
				// drawn as a full circle whose bounding box starts at its stored point.
				final int shade = ImageLoader.randomBetween(this.particleShade - 20,
						this.particleShade);
				graphics.setColor(shade, shade, shade);
				graphics.fillArc(this.particleX[i], this.particleY[i],
						this.particleSize[i], this.particleSize[i], 0,
						360);
			}
			return;
		}
		default: {
		}
}
	}
}
