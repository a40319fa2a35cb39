/*
 * Runs the start-up screen in three modes in turn: a sound-volume prompt, a scripted intro
 * animation, and a login form with a user field and a password field. The settingsScreen and
 * scrollingIntro flags pick the mode, and phase moves the intro from 0 to 3. update() handles keys
 * for the current mode, animateScroll() advances positions and spawns or removes effect objects in
 * the three Vectors, and paint() draws whatever the mode shows. Login and register check the
 * fields, connect and send an ack first when there is no connection, then send their packet.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen {
	public InputField userField;
	public InputField passwordField;
	/**
	 * 0 sends keys to userField and 1 to passwordField; update() flips it along with the focused
	 * flags and the right softkey.
	 */
	int focusIndex;
	/**
	 * Resting x of both input fields; the fields slide toward it in form mode and their labels are
	 * drawn 56 px to its left.
	 */
	private int centerX;
	private int fieldWidth;
	public static Image logoImage;
	private static Image fighterImage;
	private boolean scrollingIntro;
	private boolean fighterVisible;
	private boolean cloudsVisible;
	/**
	 * Starts true, so the screen opens on the sound prompt; leaving the prompt sets
	 * scrollingIntro, and when both flags are false the form is shown.
	 */
	private boolean settingsScreen = true;
	/**
	 * Intro stage, also read by the bombs through their owner: 0 while the fighter flies and drops
	 * bombs, 1 while the team image rises, 2 while bombs fall and explode at the bottom, 3 while
	 * the logo rises.
	 */
	public int phase;
	private int fighterX;
	private int fighterY;
	private int fighterSpeed;
	/**
	 * Added to fighterY every frame; it stays 0 until the eighth bomb sets it to -8 so the fighter
	 * climbs away.
	 */
	private int fighterAccel;
	private int teamY;
	private int teamX;
	private int logoX;
	private int logoY;
	/**
	 * Four clouds; even indices use cloudImages[0] and odd indices cloudImages[1].
	 */
	private int[] cloudX;
	private int[] cloudY;
	private int[] cloudVX;
	private int[] cloudVY;
	public Animation smokeEffect;
	public Animation bombEffect;
	public Animation explosionEffect;
	private Image teamImage;
	public Vector smokeParticles;
	public Vector bombs;
	public Vector explosions;
	/**
	 * Frames left between the end of phase 2 and the start of phase 3; it is set to 20 when the
	 * team image leaves the screen.
	 */
	private int countdown;
	/**
	 * Volume percent from 0 to 100 in steps of 10, saved under "sound" when the prompt is
	 * confirmed.
	 */
	private static int soundVolume = 50;

	public final void enter() {
		// Puts the fields off screen again so they slide back in each time the screen is entered.
		this.positionFields();
		super.enter();
	}

	public LoginScreen() {
		this.phase = 0;
		// A stored 0, including a saved mute, is replaced by 50 here.
		if ((soundVolume = Settings.getInt("sound")) == 0) {
			soundVolume = 50;
		}

		this.teamImage = ImageLoader.loadImage("/gui/team.png");
		// Team image and logo start below the bottom edge and are scrolled upward during the
		// intro.
		this.teamY = Game.height + 50;
		this.teamX = Game.centerX;
		this.logoX = Game.centerX;
		this.logoY = Game.height + 15;
		fighterImage = ImageLoader.loadImage("/gui/fighter.png");
		// The fighter starts just off the left edge, one image width to the left.
		this.fighterX = -fighterImage.getWidth();
		this.fighterY = 20;
		this.fighterSpeed = 2;
		this.fighterVisible = true;
		this.cloudX = new int[]{Game.width, Game.width + 100, Game.width - 10, Game.width + 50};
		this.cloudY = new int[]{40, 70, 90, 160};
		this.cloudVX = new int[]{-5, -3, -4, -3};
		this.cloudVY = new int[4];
		this.cloudsVisible = true;
		this.smokeEffect = new Animation(ImageLoader.loadImage("/effect/smoke.png"), 14, 15);
		this.bombEffect = new Animation(ImageLoader.loadImage("/item/bomb.png"), 24, 24);
		this.explosionEffect = new Animation(ImageLoader.loadImage("/effect/ex3.png"), 59, 64);
		this.smokeParticles = new Vector();
		this.bombs = new Vector();
		this.explosions = new Vector();
		logoImage = ImageLoader.loadImage("/gui/logoGame.png");

		GameState.graphicLevel = (byte) Settings.getInt("graphic");
		// drawRgb is true only when the stored drawRGB setting is 0.
		Config.drawRgb = Settings.getInt("drawRGB") == 0;


        this.fieldWidth = Game.width - 30;
        
        // Keep the input fields between 70 and 99 pixels wide
        if (this.fieldWidth < 70) {
        	this.fieldWidth = 70;
        }
        if (this.fieldWidth > 99) {
        	this.fieldWidth = 99;
        }
        
        // Shift binds looser than minus, so for width 176 the field is clamped to 99 and centerX =
        // ((176 - 99) >> 1) + 29 = 38 + 29 = 67; the extra 29 leaves room for the labels.
        this.centerX = (Game.width - this.fieldWidth >> 1) + 29;
		this.userField = new InputField(this);
		// The user field sits above the vertical center and the password field just below it.
		this.userField.y = Game.centerY - rowHeight - 9;

        this.userField.width = this.fieldWidth;
        this.userField.height = rowHeight + 2;

		this.userField.focused = true;
		this.userField.setMode(3);
		this.passwordField = new InputField(this);
		this.passwordField.y = Game.centerY - 4;

        this.passwordField.width = this.fieldWidth;
        this.passwordField.height = rowHeight + 2;
        this.passwordField.focused = false;
		this.passwordField.setMode(2);
		// Both fields are prefilled from the saved settings.
		this.userField.setText(Settings.getString("caroun"));
		this.passwordField.setText(Settings.getString("caropass"));
		// This must run after centerX is computed, because the off-screen start positions are
		// derived from it.
		this.positionFields();
		this.focusIndex = 0;
		centerSoftkey = new MenuItem("Đăng nhập", new LoginCommand(this));
		leftSoftkey = new MenuItem("Đăng ký", new RegisterCommand(this));
		// The right softkey belongs to the focused field and is swapped when focus moves.
		rightSoftkey = this.userField.softkey;
	}

	/**
	 * Rejects an empty normalised username or an empty password with a message; otherwise it opens
	 * the input dialog to retype the password with a RetypePasswordListener, and nothing is sent
	 * from here.
	 */
	protected final void validateRegister() {
		String username = this.userField.getText().toLowerCase().trim();
		String password = this.passwordField.getText();
		if (username.equals("")) {
			Game.showAlert("Vui lòng nhập Game ID muốn đăng ký vào ô trên.");
		} else if (password.equals("")) {
			Game.alertDialog.show("Bạn phải nhập password đăng ký.", null, new MenuItem("OK", new ClearRefCallback()), null);
			// Setting activeDialog makes keyPressed stop passing keys to the fields while the
			// dialog is open.
			Game.activeDialog = Game.alertDialog;
		} else {
			Game.inputDialog.show("Nhập lại password trên:", new RetypePasswordListener(this), new ClearGameRefCallback(), 2);
			Game.activeDialog = Game.inputDialog;
		}
	}

	protected final void sendRegister() {
		// With no open connection it connects and sends an ack before the register packet;
		// otherwise it only shows the loading text. The packet carries only the lowercased,
		// trimmed username.
		boolean newConnection = !GameConnection.getInstance().connected;
		if (newConnection) {
			Game.showLoading("Đang kết nối...");
			GameConnection.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
			PacketSender.getInstance().sendAck((byte) 0);
		} else {
			Game.showLoading("Đang đăng ký...");
		}
		PacketSender.getInstance().sendRegister(this.userField.getText().toLowerCase().trim());
	}

	/**
	 * The username is lowercased and trimmed but the password is sent as typed; the fixed version
	 * string matches the one drawn in the form corner.
	 */
	protected final void onLoginClick() {
		String userName = this.userField.getText().toLowerCase().trim();
		String password = this.passwordField.getText();
		if (userName.equals("")) {
			Game.showAlert("Nhập Game ID muốn đăng nhập.");
		} else if (password.equals("")) {
			Game.alertDialog.show("Nhập password để đăng nhập.", null, new MenuItem("OK", new ClearRefCallback()), null);
			Game.activeDialog = Game.alertDialog;
		} else {
			boolean newConnection = !GameConnection.getInstance().connected;
			if (newConnection) {
				Game.showLoading("Đang kết nối...");
				GameConnection.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
				PacketSender.getInstance().sendAck((byte) 0);
			} else {
				Game.showLoading("Đang đăng nhập...");
			}
			PacketSender.getInstance().sendCredentials(userName, this.passwordField.getText(), "1.4.0");
		}
	}

	/**
	 * Advances one frame of whichever mode is active.
	 */
	public final void animateScroll() {
		int i;
		if (this.cloudsVisible) {
			for (i = 0; i < 4; i++) {
				// The factor 2 - i % 2 doubles the speed of the even clouds; cloud 0 with a
				// velocity of -5 moves 10 px per frame and cloud 1 with -3 moves 3 px.
				this.cloudX[i] += this.cloudVX[i] * (2 - i % 2);
				this.cloudY[i] += this.cloudVY[i] * (2 - i % 2);
				// In phase 0 a cloud that has fully left on the left wraps back 50 px past the
				// right edge.
				if (this.phase == 0 && this.cloudX[i] + HudRenderer.cloudImages[i % 2].getWidth() < 0) {
					this.cloudX[i] = Game.width + 50;
				}
				// In phase 1 a cloud that has left through the top is respawned below the bottom,
				// rising 10 px per frame with an x taken from the tick; at tick 250 cloud 1 gets x
				// = 50 + 30 = 80.
				if (this.phase == 1 && this.cloudY[i] + HudRenderer.cloudImages[i % 2].getHeight() < 0) {
					this.cloudY[i] = Game.height + i * 30;
					this.cloudVY[i] = -10;
					this.cloudVX[i] = 0;
					this.cloudX[i] = Game.tick % 100 + i * 30;
				}
			}
		}

		if (this.settingsScreen) {
			HudRenderer.update();
		} else if (this.scrollingIntro) {
			if (this.fighterVisible) {
				this.fighterX += this.fighterSpeed;
				this.fighterY += this.fighterAccel;
				// Once the fighter is fully above the top it is hidden, and its smoke and bombs
				// stop with it.
				if (this.fighterY < -fighterImage.getHeight()) {
					this.fighterVisible = false;
				}

				// Two smoke trails with different periods and offsets behind the fighter.
				if (Game.tick % 5 == 0) {
					this.smokeParticles.addElement(new Particle(this, this.fighterX - 15, this.fighterY + 18));
				}

				if (Game.tick % 7 == 0) {
					this.smokeParticles.addElement(new Particle(this, this.fighterX - 10, this.fighterY + 13));
				}

				// Drop up to 8 bombs once the fighter is past the middle; the last one starts the fly-away
				if (this.fighterX > Game.centerX - 120 && this.bombs.size() < 8 && Game.tick % 8 == 0) {
					// The current size is passed before the add, so the bombs get indices 0 to 7.
					this.bombs.addElement(new BlinkState(this, this.fighterX + 24, this.fighterY + 28, this.bombs.size()));
					if (this.bombs.size() == 8) {
						this.phase = 1;
						this.fighterAccel = -8;

						// Only the first two clouds start rising when the fighter pulls up.
						for (i = 0; i < 2; ++i) {
							this.cloudVY[i] = -8;
						}
					}
				}
			}

			for (i = 0; i < this.smokeParticles.size(); ++i) {
				Particle particle = (Particle) this.smokeParticles.elementAt(i);
				++particle.frame;
				if (particle.frame == 4) {
					// A smoke particle is removed when its frame counter reaches 4.
					particle.owner.smokeParticles.removeElement(particle);
				}
			}

			for (i = 0; i < this.bombs.size(); ++i) {
				BlinkState blinkState = (BlinkState) this.bombs.elementAt(i);
				if (blinkState.owner.phase == 0) {
					// Fall speed depends on the stage; (8 - period) >> 1 adds more for a small
					// period, for example 3 when period is 2, and phase 2 adds 8 more.
					blinkState.y += blinkState.step + 4 + (8 - blinkState.period >> 1);
				} else if (blinkState.owner.phase == 1) {
					blinkState.y += blinkState.step + (8 - blinkState.period >> 1);
				} else if (blinkState.owner.phase == 2) {
					blinkState.y += blinkState.step + 8 + (8 - blinkState.period >> 1);
					// Explode once the bomb is past the bottom edge
					int depth = blinkState.y - Game.height;
					if (depth >= 0) {
						// The explosion is placed 60 px above the bomb position so it shows above
						// the ground line.
						blinkState.owner.explosions.addElement(new AnimFrame(blinkState.owner, blinkState.x, blinkState.y - 60));
						blinkState.owner.bombs.removeElement(blinkState);
					}
				}

				if (Game.tick % 5 == 0) {
					blinkState.owner.smokeParticles.addElement(new Particle(blinkState.owner, blinkState.x - 3, blinkState.y - 3));
				}

				if (Game.tick % 3 == 0) {
					// Flips between frames 0 and 1 every third tick, so the bomb blinks.
					blinkState.phase = (blinkState.phase == 0) ? 1 : 0;
				}
			}

			for (i = 0; i < this.explosions.size(); ++i) {
				AnimFrame blinkState2 = (AnimFrame) this.explosions.elementAt(i);
				++blinkState2.frameIndex;
				// An explosion is removed when its frame index reaches 5.
				if (blinkState2.frameIndex == 5) {
					blinkState2.sprite.explosions.removeElement(blinkState2);
				}
			}

			if (this.phase == 1) {
				// The team image drifts 1 px left and 5 px up per frame; once it is fully above
				// the top, phase 2 starts, the clouds slow their climb and the countdown is armed.
				--this.teamX;
				this.teamY -= 5;
				if (this.teamY < -this.teamImage.getHeight()) {
					this.phase = 2;

					for (i = 0; i < 2; ++i) {
						this.cloudVY[i] = -4;
					}

					this.countdown = 20;
				}
			}

			if (this.countdown > 0) {
				--this.countdown;
				if (this.countdown == 0) {
					this.phase = 3;
					// Entering phase 3 frees the effect images; the paint helpers check for the
					// resulting nulls.
					this.releaseEffects();
				}
			}

			if (this.phase == 3) {
				this.logoY -= 5;
				// The logo stops 40 px above the user field, and the intro then ends in form mode.
				if (this.logoY < this.userField.y - 40) {
					this.logoY = this.userField.y - 40;
					this.scrollingIntro = false;
				}
			}
		} else {
			HudRenderer.update();
			// Slide the input fields halfway toward their resting position each frame
			if (this.userField.x != this.centerX) {
				// The +1 keeps a gap of 1 from stalling at zero: a field at -67 with centerX 67
				// moves to 0, then 34, and so on until it reaches 67.
				this.userField.x += (this.centerX - this.userField.x + 1) >> 1;
			}

			if (this.passwordField.x != this.centerX) {
				// Without +1 the arithmetic shift still closes a negative gap, because -1 >> 1 is
				// -1; a field at 243 moves to 155, then 111, and so on.
				this.passwordField.x += (this.centerX - this.passwordField.x) >> 1;
			}

			this.userField.animate();
			this.passwordField.animate();
		}
	}

	public final void keyPressed(int key) {
		// Keys reach the focused field only while no dialog is open; the base class gets every
		// key.
		if (Game.activeDialog == null) {
			if (this.focusIndex == 0) {
				this.userField.handleKey(key);
			} else {
				this.passwordField.handleKey(key);
			}
		}

		super.keyPressed(key);
	}

	public final void paint(Graphics graphics) {
		int i;
		graphics.setColor(6606845);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		Screen.drawStatusBar(graphics);

		// Ground tiles every 32 px across the width, 62 px above the bottom.
		for (i = 0; i <= Game.width; i += 32) {
			graphics.drawImage(Assets.groundTile, i, Game.height - 62, 0);
		}

		Graphics g;
		if (this.settingsScreen) {
			HudRenderer.paint(graphics);
			g = graphics;
			i = Game.centerY - 38;

			FontSet.textFont.drawString(g, "Bật âm thanh?", Game.centerX, i, 2);

			FontSet.textFont.drawString(g, (new StringBuffer(String.valueOf(soundVolume))).append("%").toString(), Game.centerX, i + 18, 2);
			// Arrows on both sides of the percentage, shaking with tick % 3.
			g.drawRegion(Assets.icons[3], 0, 0, 13, 11, 4, Game.centerX - 30 + Game.tick % 3, i + 27, 3);
			g.drawRegion(Assets.icons[3], 0, 0, 13, 11, 7, Game.centerX + 30 - Game.tick % 3, i + 27, 3);
			FontSet.softkeyFont.drawString(g, "Bật", 3, Game.height - 18, 0);
			FontSet.softkeyFont.drawString(g, "Im lặng", Game.width - 3, Game.height - 18, 1);
		} else if (this.scrollingIntro) {
			graphics.drawImage(HudRenderer.bannerImage, 30, 40, 0);
			FontSet.softkeyFont.drawString(graphics, "Qua nhanh", Game.width - 3, Game.height - 18, 1);
			// The clip leaves out the bottom 20 px so the intro art does not cover the softkey
			// label row.
			graphics.setClip(0, 0, Game.width, Game.height - 20);
			graphics.drawImage(logoImage, this.logoX, this.logoY, 3);
			g = graphics;
			if (this.teamImage != null) {
				// tick % 6 / 2 bobs the team image by 0 to 2 px.
				g.drawImage(this.teamImage, this.teamX - 40, this.teamY - 20 + Game.tick % 6 / 2, 0);
			}

			if (this.fighterVisible) {
				g = graphics;
				if (fighterImage != null) {
					// tick % 8 / 3 bobs the fighter by 0 to 2 px.
					g.drawImage(fighterImage, this.fighterX, this.fighterY + Game.tick % 8 / 3, 0);
				}
			}

			// Draw order puts clouds over bombs, and smoke and explosions over both.
			this.paintBombs(graphics);
			if (this.cloudsVisible) {
				this.paintClouds(graphics);
			}

			this.paintSmoke(graphics);
			this.paintExplosions(graphics);
		} else {
			FontSet.smallFont.drawString(graphics, "1.4.0", Game.width - 2, 2, 1);
			HudRenderer.paint(graphics);
			if (this.cloudsVisible) {
				this.paintClouds(graphics);
			}

			graphics.drawImage(logoImage, this.logoX, this.logoY, 3);
			// Labels sit 56 px left of each field's current x, so they slide in with the fields.
			FontSet.textFont.drawString(graphics, "Tên TK:", this.userField.x - 56, this.userField.y + 4, 0);
			this.userField.paint(graphics);
			// Restores the full-screen clip before the remaining text and the password field are
			// drawn.
			graphics.setClip(0, 0, Game.width, Game.height);
			FontSet.textFont.drawString(graphics, "Mật khẩu:", this.passwordField.x - 56, this.passwordField.y + 4, 0);

			FontSet.textFont.drawString(graphics, "Nếu chưa có tài khoản,", this.centerX - 56, Game.centerY + 36, 0);
			FontSet.textFont.drawString(graphics, "xin bấm đăng ký.", this.centerX - 56, Game.centerY + 50, 0);

			this.passwordField.paint(graphics);
			super.paint(graphics);
		}
	}

	/**
	 * Each bomb draws through its owner's bombEffect using its blink phase as the frame; nothing
	 * is drawn once the effect is released.
	 */
	private void paintBombs(Graphics graphics) {
		if (this.bombEffect != null) {
			for (int i = 0; i < this.bombs.size(); i++) {
				BlinkState ptc = (BlinkState) this.bombs.elementAt(i);
				ptc.owner.bombEffect.drawFrame(ptc.phase, ptc.x, ptc.y, 0, 0, graphics);
			}
		}
	}

	private void paintSmoke(Graphics graphics) {
		if (this.smokeEffect != null) {
			for (int i = 0; i < this.smokeParticles.size(); i++) {
				Particle ptc = (Particle) this.smokeParticles.elementAt(i);
				ptc.owner.smokeEffect.drawFrame(ptc.frame, ptc.x, ptc.y, 0, 0, graphics);
			}
		}
	}

	private void paintExplosions(Graphics graphics) {
		if (this.explosionEffect != null) {
			for (int i = 0; i < this.explosions.size(); i++) {
				AnimFrame ptc = (AnimFrame) this.explosions.elementAt(i);
				ptc.sprite.explosionEffect.drawFrame(ptc.frameIndex, ptc.posX, ptc.posY, 0, 0, graphics);
			}
		}
	}

	private void paintClouds(Graphics graphics) {
		for (int i = 0; i < 4; i++) {
			graphics.drawImage(HudRenderer.cloudImages[i % 2], this.cloudX[i], this.cloudY[i], 0);
		}
	}

	/**
	 * Releases the intro animations and drops every intro image reference; the paint code checks
	 * for null, so only the form drawing is left.
	 */
	private void releaseEffects() {
		if (this.smokeEffect != null) {
			this.smokeEffect.release();
		}

		if (this.explosionEffect != null) {
			this.explosionEffect.release();
		}

		if (this.bombEffect != null) {
			this.bombEffect.release();
		}

		this.smokeEffect = null;
		this.explosionEffect = null;
		this.bombEffect = null;
		fighterImage = null;
		this.teamImage = null;
	}

	public final void update() {
		// Keys 0 and 1 toggle focus between the fields whenever the sound prompt is gone.
		if (Screen.keyPressed[0] || Screen.keyPressed[1]) {
			if (!this.settingsScreen) {
				clearKeys();
				if (this.focusIndex == 0) {
					this.focusIndex = 1;
					this.userField.focused = false;
					this.passwordField.focused = true;
					this.rightSoftkey = this.passwordField.softkey;
				} else {
					this.focusIndex = 0;
					this.userField.focused = true;
					this.passwordField.focused = false;
					this.rightSoftkey = this.userField.softkey;
				}
			}
		}

		if (this.settingsScreen) {
			// Confirms the current volume: it starts track 0, applies the volume to both sound
			// paths and saves it before the intro begins.
			if (keyPressed[5]) {
				this.settingsScreen = false;
				this.scrollingIntro = true;
				TerrainMidlet.selectTrack(0);
				TerrainMidlet.startSound();
				TerrainMidlet.setVolume(soundVolume);
				SoundManager.setVolume(soundVolume);
				Settings.setInt("sound", soundVolume);
				clearKeys();
			}

			// Mute path: the volume is forced to 0 before it is applied and saved.
			if (keyPressed[6]) {
				this.settingsScreen = false;
				this.scrollingIntro = true;
				TerrainMidlet.selectTrack(0);
				TerrainMidlet.startSound();
				TerrainMidlet.setVolume(soundVolume = 0);
				SoundManager.setVolume(soundVolume = 0);
				Settings.setInt("sound", soundVolume);
				clearKeys();
			}

			if (keyPressed[2]) {
				// Steps of 10 clamped to 0..100; from 50, five presses reach 0 and a further press
				// stays at 0.
				soundVolume -= 10;
				if (soundVolume < 0) {
					soundVolume = 0;
				}

				clearKeys();
			}

			if (keyPressed[3]) {
				soundVolume += 10;
				if (soundVolume > 100) {
					soundVolume = 100;
				}

				clearKeys();
			}
		} else if (this.scrollingIntro) {
			// Skips the intro: the clouds are hidden, the effects freed and the logo placed at its
			// final spot.
			if (keyPressed[6]) {
				this.cloudsVisible = false;
				this.releaseEffects();
				this.logoY = this.userField.y - 40;
				this.scrollingIntro = false;
				clearKeys();
			}
		} else {
			// Form mode hands remaining keys to the base screen.
			super.update();
		}
	}

	private void positionFields() {
		// The user field starts off the left edge and the password field off the right, so they
		// slide in from opposite sides.
		this.userField.x = -this.centerX;
		this.passwordField.x = Game.width + this.centerX;
	}
}
