/*
 * Models one tank in an artillery match: its position, falling and terrain climbing, aiming,
 * charging, items, health and drawing. update advances state timers, recomputes the aim vector,
 * walks remote tanks toward targetX/targetY and applies gravity. handleInput reads keys for the
 * tank allowed to act, and paint draws it. Shots are not simulated here: fireWeapon and useWeapon
 * send requests through PacketSender, and a server-side shot arrives through applyServerState,
 * which moves the tank and starts the shot in GameState.shotManager. The byte state drives
 * behaviour: 0 idle, 1 moving, 2 aiming, 3 charging, 4 shot started, 5 dead, 7 stunned, 8 hit.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Player tank
public final class PlayerTank
{
	/**
	 * True when side is even; paint and paintName use it to pick the team font and to decide
	 * whether a shielded tank is visible.
	 */
	public boolean isEvenTeam;
	/**
	 * Set when Bounds.check with code 2 returns true while falling, after which that check is
	 * skipped.
	 */
	private boolean zoneMarked;

	/**
	 * Indexed by tankType (0 to 5), loaded once in the static block and shared by every tank.
	 */
	private static Image[] tankImages = new Image[6];
	private Animation sprite;
	private static Image crosshairImage;

	public int posX;
	public int posY;

	/**
	 * While true, update applies gravity, and handleInput ignores the aim, move and fire keys.
	 */
	boolean falling;
	
	public int[] turnSlots; // Item slots

	
	/**
	 * Item type stored by a confirmed useWeapon and consumed by the next fireWeapon; -1 means
	 * none.
	 */
	public int pendingWeapon = -1;
	/**
	 * Set by the first unconfirmed useWeapon request; while it is set, further requests return
	 * early.
	 */
	public boolean fired;
	
	public int shotTimer = 0;
	
	/**
	 * Counts local steps in move; once it passes 40, move stops moving the tank. The constructor
	 * zeroes it.
	 */
	public int moveSteps = 0;
	
	private byte side;
	private byte tankType = 0;
	
	public boolean landed = false;
	
	public boolean justLanded;
	
	boolean pendingFall;

	public static boolean isBusy = false;

	public boolean syncEnabled;

	byte power = 0; // ticks the fire key has been held
	private int maxPower = 30; // hold ticks before firing automatically

	private int aimLength = 30;

	int angle = 0; // 0: east | 90: north

	/**
	 * Per-tick aim increment; it grows by 2 each aim tick while below 15, and resets to 1 when
	 * neither aim key is held, so holding a key speeds up the rotation.
	 */
	private int angleStep = 0;
	private int aimDx;
	private int aimDy;
	
	private int frame = 5;
	private int frameTimer;

	// 2: facing right | 0: facing left
	int direction = 2;
	/**
	 * Lowest aim angle for each tankType when facing right; facing left, the bound is mirrored as
	 * 180 minus it. It also sets the starting angle.
	 */
	private static int[] angleLimits;
	/**
	 * Facing used to draw the body during the hit state 8, stored by startHit.
	 */
	private int drawDirection = direction;

	public byte state = 0;
	/**
	 * Countdown while dead (state 5); at zero it spawns effect type 5 above the tank and restarts
	 * at 100.
	 */
	private int reloadTimer = 100;
	private int healthBarWidth;
	boolean canFire = false;
	
	/**
	 * Makes the out-of-map position update go out at most once per tank.
	 */
	private boolean endSent = false;

	private boolean showingDamage = false;
	/**
	 * Both the upward offset and the age of the floating damage text; it starts at 25 and the text
	 * is cleared after it passes 50.
	 */
	private int damageFrames;

	private int damageAmount = 0;
	int health = 100;
	private int maxHealth = 100;

	private String damageText = "";

	private byte weaponId = (byte) 0;
	private byte shotCount;

	public boolean hasShield;
	public boolean hasSpread;
	public boolean hasLaser;

	/**
	 * Network-driven tanks walk toward targetX instead of reading keys, and they skip the 40-step
	 * limit.
	 */
	boolean remote;
	/**
	 * x from the last move report, so that stopping sends a packet only when x has changed.
	 */
	short lastSyncX;
	/**
	 * Position last recorded for the local tank by setServerPosition; syncPosition snaps posX/posY
	 * back to it.
	 */
	private int serverX;
	private int serverY;

	String nameTag;

	/**
	 * Downward speed in pixels per tick; it grows by gravity each falling tick and is zeroed on
	 * landing.
	 */
	private int fallSpeed = 0;
	private int gravity = 1;
	int targetX;
	int targetY;

	public boolean awaitingRespawn;

	/**
	 * The spawn fields hold shot parameters for a deferred respawn call, which replays them
	 * through shotManager.
	 */
	public short spawnX;
	public short spawnY;
	public short spawnAngle;
	public byte spawnPower;
	public byte spawnWeaponId;
	public byte spawnShotType;

	public byte rankIndex;

	/**
	 * Sheets are loaded in tankType order; update's constructor gives sheet 3 a 30x32 frame and
	 * every other sheet 24x24.
	 */
	static
	{
		tankImages[0] = ImageLoader.loadImage("/player/yellowP.png");
		tankImages[1] = ImageLoader.loadImage("/player/cuteGirl.png");
		tankImages[2] = ImageLoader.loadImage("/player/greenP.png");
		tankImages[3] = ImageLoader.loadImage("/player/conKhiP.png");
		tankImages[4] = ImageLoader.loadImage("/player/rocketer.png");
		tankImages[5] = ImageLoader.loadImage("/player/robot.png");
		crosshairImage = ImageLoader.loadImage("/gui/crosshair.png");
		PlayerTank.isBusy = false;
		angleLimits = new int[] { -45, -45, -45, 30, 20, 30 };
	}

	public PlayerTank(int playerId, byte side, int startX, int startY, boolean remote, int direction, byte character)
	{
		this.side = side;
		this.remote = remote;
		this.direction = direction;
		tankType = character;
		PlayerTank.isBusy = false;
		// Facing right, the start angle is the tank's limit but not below 0; facing left, it is
		// mirrored. Example: tankType 3 (limit 30) starts at 30 facing right or 150 facing left;
		// tankType 0 (limit -45) starts at 0 or 225.
		angle = direction == 2 ? angleLimits[tankType] < 0 ? 0 : angleLimits[tankType]
				: (180 - angleLimits[tankType]);
		isEvenTeam = ((this.side % 2) == 0);
		if (tankType == 3)
			sprite = new Animation(tankImages[tankType], 30, 32);
		else
			sprite = new Animation(tankImages[tankType], 24, 24);
		// Starts in the air so the first updates drop the tank onto the terrain.
		falling = true;
		pendingFall = false;
		syncEnabled = true;
		hasShield = false;
		hasSpread = false;
		hasLaser = false;

		posX = startX;
		posY = startY;

		serverX = startX;
		serverY = startY;

		targetX = posX;
		targetY = posY;
		lastSyncX = (short) posX;
		fired = false;
		pendingWeapon = -1;
		shotTimer = 0;
		moveSteps = 0;
		endSent = false;
		awaitingRespawn = false;
		turnSlots = new int[Assets.itemSlotCount]; // item slot count
		health = maxHealth;
		zoneMarked = false;
	}

	/**
	 * Per-tick step; it either lands the tank on solid terrain or stops it once it falls 200 below
	 * Bounds.bottom.
	 */
	public final void update()
	{
		switch (state)
		{
		case 5:
			if (this.reloadTimer <= 0)
			{
				GameState.effects.spawn(posX, posY - 8, (byte) 5);
				this.reloadTimer = 100;
			}
			else
			{
				this.reloadTimer--;
			}
			break;
		// Stunned: frames 8 and 9 alternate, each held for 5 ticks.
		case 7:
			frameTimer++;
			if (frameTimer > 4)
			{
				frame++;
				if (frame == 10)
				{
					frame = 8;
				}
				frameTimer = 0;
			}
			break;
		// Hit: after 26 ticks the tank dies if its health is gone, otherwise it returns to idle
		// with its frame taken from the angle.
		case 8:
			frameTimer++;
			if (frameTimer > 25)
			{
				if (health <= 0)
				{
					die();
				}
				else
				{
					state = 0;
					updateFrameFromAngle();
					frameTimer = 0;
				}
			}
			break;
		default:
			break;
		}

		// The shift by 10 divides by 1024, the fixed-point scale this code uses for
		// ImageLoader.cos and sin, giving offsets up to aimLength pixels.
		aimDx = (aimLength * ImageLoader.cos(angle)) >> 10;
		aimDy = (aimLength * ImageLoader.sin(angle)) >> 10;

		if (remote)
		{
			// Move toward our server position
			if (targetX < posX && !falling)
			{
				move(0);
			}
			else if (targetX > posX && !falling)
			{
				move(2);
			}

			// Once x is reached, a remaining vertical gap is closed in one jump, but only while
			// idle and standing.
			if ((targetX == posX && targetY != posY) && (state == 0) && !falling)
			{
				posY = targetY;
			}
		}

		// Free to fall
		if (pendingFall && !ShotController.shooting)
		{
			// justLanded marks that the next touchdown should set landed.
			falling = true;
			pendingFall = false;
			justLanded = true;
		}

		if (falling)
		{
			// Past the bottom limit the position stops changing. falling is cleared only when
			// justLanded was set, and a living local tank then reports this position once.
			if (posY > Bounds.bottom + 200)
			{
				if (justLanded)
				{
					landed = true;
					justLanded = false;
					if (state != 5 && GameState.localSlot == side && !endSent)
					{
						PacketSender.getInstance().sendUpdatePosition((short) posX, (short) posY);
						endSent = true;
					}
					falling = false;
				}
				targetY = posY;
				if (state != 1)
					setServerPosition(posX, posY);
			}
			else
			{
				// Each tick fallSpeed grows by gravity and the tank descends one pixel at a time,
				// testing solidity before each pixel so it cannot pass through thin ground.
				// Example: with fallSpeed 3 the loop runs 4 times, moving down up to 4 pixels.
				fallSpeed = fallSpeed + gravity;
				int y = posY + fallSpeed;
				int abs = Math.abs(y - posY);
				for (int i = 0; i <= abs; i++)
				{
					// Touchdown: stop and record the landing. The position is reported only for
					// the local tank when it is not moving, no shot is in flight and syncEnabled
					// is set.
					if (GameState.terrain.isSolid(posX, posY))
					{
						fallSpeed = 0;
						falling = false;
						if (justLanded)
						{
							landed = true;
							justLanded = false;
						}
						targetY = posY;

						if (state != 1)
						{
							setServerPosition(posX, posY);
						}
						if (side == GameState.localSlot && state != 1 && !ShotController.shooting && syncEnabled)
						{
							PacketSender.getInstance().sendUpdatePosition((short) posX, (short) posY);
						}
						// The early return skips the zone check below for this tick.
						return;
					}
					posY += 1;
				}
			}

			// Checked while falling; zoneMarked stops further checks after the first true result.
			if (Bounds.enabled && !zoneMarked)
			{
				if (Bounds.check(posX, posY, (byte) 2))
				{
					zoneMarked = true;
				}
			}
		}
	}

	/**
	 * Acts for the local tank while canFire is set, or for any tank in offline play. Keys 0 and 1
	 * rotate the aim (which one raises it depends on facing), keys 2 and 3 move left and right,
	 * and key 4 charges and fires.
	 */
	public final void handleInput()
	{
		if (Game.activeDialog != null)
		{ // a dialog is open
			return;
		}

		if ((!this.remote && canFire) || GameState.offline)
		{
			if (state == 5)
			{
				return;
			}

			if (Screen.keyPressed[0] && !falling)
			{
				if (direction == 2)
				{
					aimUp();
				}
				else
				{
					aimDown();
				}
			}
			else if (!Screen.keyPressed[1])
			{
				// Reset only when neither aim key is held, so the rotation keeps speeding up while
				// a key stays down.
				angleStep = 1;
			}

			if (Screen.keyPressed[1] && !falling)
			{
				if (direction == 0)
				{
					aimUp();
				}
				else
				{
					aimDown();
				}
			}
			else if (!Screen.keyPressed[0])
			{
				angleStep = 1;
			}

			if (Screen.keyPressed[2] && !falling)
			{
				move(0);
			}

			if (Screen.keyPressed[3] && !falling)
			{
				move(2);
			}

			// Fire key: power climbs 1, 2, then the next tick enters charging (state 3) and turns
			// the watcher off. Each later tick adds 1, and reaching maxPower (30) fires on its
			// own. Releasing the key earlier fires with the power reached so far. The key does
			// nothing offline in mode 1.
			if (Screen.keyPressed[4] && !falling && !(GameState.offline && GameState.mode == 1))
			{
				if (state != 3 && power > 1)
				{
					state = 3;
					GameState.watcher.active = false;
				}
				else
				{
					power++;
					if (power >= maxPower)
					{
						fireWeapon();
						Screen.clearKeys();
					}
				}
			}
			else if (power > 1 && state == 3)
			{
				// Fire key released while charging
				fireWeapon();
				Screen.clearKeys();
			}
			else
			{
				// Also reached while falling, so power does not carry over.
				power = 0;
			}

			// Are we done moving?
			if (state == 1
					&& !(Screen.keyPressed[2] || Screen.keyPressed[3]))
			{
				// Moving ends once neither move key is held; a move packet goes out only if x
				// differs from lastSyncX.
				state = 0;
				updateFrameFromAngle();
				if (lastSyncX != posX)
				{
					PacketSender.getInstance().sendMovePosition((short) posX, (short) posY);
				}
				lastSyncX = (short) posX;

			}

		}
	}

	/**
	 * Picks the tank's own bullet from tankType, lets a pending item replace it, and sends the
	 * fire request. canFire is cleared, so handleInput ignores keys until something sets it again.
	 */
	private void fireWeapon()
	{
		canFire = false;
		shotCount = 1;
		switch (tankType)
		{
			case 0:
				weaponId = 0;
				break;

			case 1:
				weaponId = 1;
				break;

			case 2:
				weaponId = 2;
				break;

			case 3:
				weaponId = 9;
				break;

			case 4:
				weaponId = 10;
				break;

			case 5:
				weaponId = 11;
				break;
		}

		// A pending item replaces the tank's own bullet
		if (pendingWeapon == 2)
		{
			// Item 2 keeps the tank's bullet but doubles the shot count from 1 to 2.
			shotCount = (byte) (shotCount << 1);
			pendingWeapon = -1;
		}
		else if (pendingWeapon == 1)
		{
			pendingWeapon = -1;
			sendShot((byte) 5, (byte) 1);
			return;
		} else if (pendingWeapon == 8)
		{
			pendingWeapon = -1;
			sendShot((byte) 4, (byte) 1);
			return;
		} else if (pendingWeapon == 11)
		{
			pendingWeapon = -1;
			sendShot((byte) 12, (byte) 1);
			return;
		} else if (pendingWeapon == 6)
		{
			pendingWeapon = -1;
			sendShot((byte) 6, (byte) 1);
			return;
		} else if (pendingWeapon == 7)
		{
			pendingWeapon = -1;
			sendShot((byte) 7, (byte) 1);
			return;
		} else if (pendingWeapon == 8)
		{
			pendingWeapon = -1;
			sendShot((byte) 4, (byte) 1);
			return;
		} else if (pendingWeapon == 9)
		{
			pendingWeapon = -1;
			sendShot((byte) 8, (byte) 1);
			return;
		}
		sendShot(weaponId, shotCount);
	}

	/**
	 * Applies a shot sent by the server: it snaps the tank to the given position and aim, enters
	 * state 4 and starts the shot in shotManager. When TeamManager reports the local side active,
	 * the local tank also loses canFire.
	 */
	final void applyServerState(byte weapon, short posX, short posY, short angle, byte power, byte shot)
	{
		if (TeamManager.isLocalActive() && side == GameState.localSlot)
		{
			canFire = false;
		}
		lastSyncX = posX;
		targetX = posX;
		this.posX = posX;
		targetY = posY;
		this.posY = posY;
		setServerPosition(this.posX, this.posY);
		this.angle = angle;
		this.power = power;
		weaponId = weapon;
		updateFrameFromAngle();
		shotTimer = power;
		state = 4;

		GameState.shotManager.start(side, weapon,
				posX, posY,
				angle, power,
				shot);
	}

	/**
	 * Same flow as applyServerState, but it replays the spawn fields stored earlier, then clears
	 * awaitingRespawn.
	 */
	final void respawn()
	{
		lastSyncX = spawnX;
		targetX = spawnX;
		posX = spawnX;
		targetY = spawnY;
		posY = spawnY;
		setServerPosition(posX, posY);
		angle = spawnAngle;
		power = spawnPower;
		weaponId = spawnWeaponId;
		updateFrameFromAngle();
		shotTimer = power;
		state = 4;

		GameState.shotManager.start(side,
				spawnWeaponId,
				spawnX, 
				spawnY, 
				spawnAngle, 
				spawnPower, 
				spawnShotType);

		awaitingRespawn = false;
	}

	/**
	 * Sends the current position, angle and the power accumulated in handleInput.
	 */
	private void sendShot(byte weapon, byte shot)
	{
		// send to server
		PacketSender.getInstance().sendFire(weapon,
				(short) posX,
				(short) posY,
				(short) angle,
				power,
				shot);
		System.out.println("GUI M: DOI SERVER CHO BAN : "
				+ "TYPE bull: " + weapon + " N shoot: " + shot);
	}

	/**
	 * Use is two-phase. Unconfirmed, it sends a use request, empties the slot and sets fired.
	 * Confirmed, it shows the item effects, stores the type for the next fireWeapon and, for the
	 * local tank, takes one off the shop count.
	 */
	public final void useWeapon(int type, boolean confirmed, int slot)
	{
		// Not yet confirmed: ask the server to use the item, once per turn
		if (!confirmed){
			if (this.fired){
				return;
			}
			PacketSender.getInstance().sendUseItem((byte) type);
			turnSlots[slot] = -1;
			this.fired = true;
			return;
		}
		switch (type)
		{
			
			// Item 3 sets hasSpread, which doubles the walking step in move; item 4 sets
			// hasShield; item 5 sets hasLaser and switches GameState to mode 0.
			case 3:
				this.hasSpread = true;
				new ItemEffect(
						posX, posY - 12, (byte) 5, side, (byte) type);
				if (!hasShield)
				{
					new ItemEffect(
							posX, posY, (byte) 4, side, (byte) type);
				}

				break;
			case 4:
				hasShield = true;
				new ItemEffect(
						posX, posY - 12, (byte) 5, side, (byte) type);

				new ItemEffect(posX,
						posY, (byte) 4, side, (byte) type);
				break;
				
			case 5:
				this.hasLaser = true;
				GameState.setMode(0);
				new ItemEffect(posX, posY - 12, (byte) 5,
						side, (byte) type);
				break;

			case 0:
			case 1:
			case 2:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				new ItemEffect(posX, (posY - 12), (byte) 5,
						side, (byte) type);
				break;
		}

		// Every confirmed type, even one without a shot branch in fireWeapon, is stored here and
		// cleared only by those branches.
		this.pendingWeapon = type;
		this.state = 0;

		if (!hasShield)
		{
			new ItemEffect(posX, posY - 12, (byte) 3,
					side, (byte) type);
		}

		if (side == GameState.localSlot)
		{
			ShopScreen.getItem(type).count--;
		}

		SoundManager.setCurrentIndex(2);
	}

	/**
	 * Body, health bar and name are hidden only when no overlay text shows, the tank has a shield,
	 * is not local, and is either on the other team or mode 1 is active.
	 */
	public final void paint(Graphics g)
	{
		if (!GameState.overlayText.equals("") || !hasShield || side == GameState.localSlot || (isEvenTeam == GameState.players.getLocalUnit().isEvenTeam && Assets.gameMode != 1))
		{
			paintBody(g);
			paintHealthBar(g);
			paintName(g);
		}

		// The damage text rises one pixel per frame from 25 to 51 above the tank before it is
		// cleared.
		if (showingDamage)
		{
			g.setColor(0xff0000);
			FontSet.boldFont.drawString(g, damageText, posX, (posY - damageFrames), 3);
			damageFrames++;
			if (damageFrames > 50)
			{
				showingDamage = false;
				damageText = "";
			}
		}

		// The crosshair is drawn only for the local tank while its side is active and it is not
		// being hit; aimDy is subtracted because screen y grows downward.
		if (TeamManager.isLocalActive() && GameState.localSlot == this.side && state != 8)
		{
			g.drawImage(crosshairImage, posX + aimDx, (posY - aimDy) - 11, 3);
		}
	}

	private void paintBody(Graphics g)
	{
		int dir = direction;
		if (state == 8)
			dir = drawDirection;
		sprite.drawFrame(frame, posX, posY, dir, 33, g);
	}

	private void paintHealthBar(Graphics g)
	{
		if (!GameState.overlayText.equals(""))
			return;

		if (state != 5 && health > 0)
		{
			g.setColor(0xffffff);
			g.fillRect(posX - 15, (posY + 5) - 37, 25, 4);

			if (health > 70)
			{
				g.setColor(0x00ff00);
			}
			else if (health > 30)
			{
				g.setColor(0xff8040);
			}
			else
			{
				g.setColor(0xff0000);
			}

			// Width is health divided by 4, capped at 25 pixels: health 100 gives 25 and health 60
			// gives 15.
			healthBarWidth = (health >> 1) / 2;

			if (healthBarWidth > 25)
			{
				healthBarWidth = 25;
			}

			g.fillRect(posX - 15,
					(posY + 5) - 37,
					healthBarWidth, 4);
			g.setColor(0);
			g.drawRect(posX - 15,
					(posY + 5) - 37, 25, 4);
		}
	}

	private void paintName(Graphics g)
	{
		if (!GameState.overlayText.equals(""))
			return;

		// The active player's name blinks
		if (TeamManager.activeSlot == side)
		{
			// Blinks: the name shows on 4 of every 10 ticks (remainder 6 to 9).
			if (Game.tick % 10 > 5)
			{
				if (isEvenTeam && Assets.gameMode != 1)
					FontSet.evenTeamFont.drawString(g, nameTag, posX, posY - 41, 2);
				else
					FontSet.defaultFont.drawString(g, nameTag, posX, posY - 41, 2);
			}
		}
		else
		{
			if (isEvenTeam && Assets.gameMode != 1)
				FontSet.evenTeamFont.drawString(g, nameTag, posX, posY - 41, 2);
			else
				FontSet.defaultFont.drawString(g, nameTag, posX, posY - 41, 2);
		}

		Assets.drawRankIcon(rankIndex, posX, posY - 24, 3, g);
	}

	/**
	 * Takes the new health value, not a delta. The shown amount is the absolute difference,
	 * appended with a dash to text still on screen. Example: 100 to 70 shows 30; a drop to 50
	 * before it fades shows 30-20.
	 */
	public final void takeDamage(int targetHealth)
	{
		showingDamage = true;
		if (targetHealth < health)
		{
			damageAmount = health - targetHealth;
		}
		else
		{
			damageAmount = targetHealth - health;
		}
		if (damageText == "")
		{
			damageText = damageText + (damageAmount);
		}
		else
		{
			damageText = damageText + "-" + (damageAmount);
		}
		damageFrames = 25;

		health = targetHealth;
		if (health <= 0)
			die();
	}

	/**
	 * Enters dead state 5 with frame 7 and removes the shield and spread; hasLaser is left as it
	 * is.
	 */
	private void die()
	{
		state = 5;
		health = 0;
		frame = 7;

		if (hasShield)
		{
			hasShield = false;
		}

		if (hasSpread)
		{
			hasSpread = false;
		}
	}

	/**
	 * Ignored during an ongoing hit, so repeated hits do not restart the 26-tick timer in update.
	 */
	public final void startHit(int direction)
	{
		if (state == 8)
			return;
		state = 8;
		frameTimer = 0;
		frame = 6;
		drawDirection = direction;
	}

	public final void stun()
	{
		frame = 8;
		state = 7;
	}

	/**
	 * One walking step: it enters state 1 from idle, aiming or hit, and turns the tank unless it
	 * is charging. Turning mirrors the angle, so 30 facing right becomes 150 facing left. It then
	 * shifts x by 1, or by 2 with hasSpread, and fits y to the terrain.
	 */
	private void move(int dir) // 0: left | 2: right
	{
		int step;

		// States 3, 4, 5 and 7 never become 1 here, so the step below does not happen in them.
		if (state == 0 || state == 2 || state == 8)
		{
			state = 1;
			frame = 4;
		}

		if (state != 3)
		{
			if (dir == 0)
			{
				if (direction != 0)
					angle = 180 - angle;
				direction = 0;
			}
			else if (dir == 2)
			{
				if (direction != 2)
					angle = 180 - angle;
				direction = 2;
			}
		}

		if (state == 1)
		{
			// Marks that the next touchdown should set landed.
			if (!justLanded)
			{
				justLanded = true;
			}

			if (Bounds.enabled && GameState.shotManager.shots.size() == 0)
			{
				Bounds.check(posX, posY, (byte) 0);
			}

			step = 1;
			if (hasSpread)
			{
				step = 2;
			}

			if (!remote)
			{
				if (moveSteps > 40)
				{ // Permit 40 movements
					return;
				}
				moveSteps++;
			}

			// Walk frames alternate between 4 and 5, switching every 3 steps.
			frameTimer++;
			if (frameTimer > 2)
			{
				frame++;
				if (frame == 6)
				{
					frame = 4;
				}
				frameTimer = 0;
			}

			if (dir == 0)
			{
				posX -= step;
			}
			else if (dir == 2)
			{
				posX += step;
			}

			// Set before the terrain test so that a step off a ledge falls in update.
			falling = true;

			// A free point 5 pixels above the new foot keeps the step; otherwise the wall counts
			// as too high.
			if (!GameState.terrain.isSolid(posX, posY - 5))
			{
				// Climb onto ground at most 4 pixels higher
				for (int rise = 4; rise >= 0; rise--)
				{
					// Scanning from 4 down means the highest solid pixel wins: if posY-4 is free
					// but posY-3 is solid, the tank rises 3. If none is solid, it is left to fall.
					if (GameState.terrain.isSolid(posX, posY - rise))
					{
						posY -= rise;
						targetY = posY;
						falling = false;

						if (remote && posX == targetX && posY != targetY)
						{
							posY = targetY;
						}
						return;
					}
				}
				return;
			}

			// Wall too high: undo the step
			if (!remote)
			{
				// An undone step does not count toward the 40-step limit.
				moveSteps--;
			}
			if (dir == 0)
			{
				posX += step;
			}
			else if (dir == 2)
			{
				posX -= step;
			}
			falling = false;

			if (remote && posX == targetX && posY != targetY)
			{
				posY = targetY;
				return;
			}
		}
	}

	/**
	 * From idle or moving, it enters aiming and adds angleStep. The angle is capped at 89 facing
	 * right, and facing left at 180 minus the tank's limit (225 overall), e.g. 150 for tankType 3.
	 */
	private void aimUp()
	{
		if (state == 0 || state == 1)
		{
			state = 2;
		}

		if (state != 2)
		{
			return;
		}

		angle = angle + angleStep;
		if (angleStep < 15)
			angleStep += 2;

		if (angle > 225)
		{
			angle = 225;
		}

		if (angle > 89 && direction == 2)
		{ // Facing right: stop just short of straight up
			angle = 89;
		}
		if (direction == 0) // Facing left: limit defined for each tank
			angle = Math.min(180 - angleLimits[tankType], angle);

		updateFrameFromAngle();
	}

	/**
	 * Mirror of aimUp: facing left the floor is 91, and facing right it is the tank's limit, e.g.
	 * 30 for tankType 3 or -45 for tankType 0.
	 */
	private void aimDown()
	{
		if (state == 0 || state == 1)
		{
			state = 2;
		}

		if (state != 2)
			return;

		angle = angle - angleStep;
		if (angleStep < 15)
			angleStep += 2;

		if (angle < -45)
		{
			angle = -45;
		}

		if (angle < 91 && direction == 0)
		{
			angle = 91; // Facing left: stop just past straight up
		}
		if (direction == 2) // Facing right: limit defined for each tank
			angle = Math.max(angleLimits[tankType], angle);

		updateFrameFromAngle();
	}

	/**
	 * Derives facing and one of four turret frames from the angle. Example: 150 faces left with
	 * frame 2, 40 faces right with frame 2, -30 faces right with frame 0.
	 */
	public final void updateFrameFromAngle()
	{
		if (angle < 255 && angle > 90)
		{ // Turret facing left
			direction = 0;
			frame = angle > 195 ? 0
					: angle > 165 ? 1
							: angle > 115 ? 2 : 3;
		}
		else
		{ // Turret facing right
			direction = 2;
			frame = angle > 65 ? 3
					: angle > 15 ? 2
							: angle > -15 ? 1 : 0;
		}
	}

	/**
	 * Draws row dir of a tank sheet, using 32-pixel rows for index 3 and 24 for the rest, anchored
	 * at bottom centre (33 is HCENTER|BOTTOM).
	 */
	public static void drawFrame(int index, int dir, int posX, int posY,
			int transform, Graphics g)
	{
		int spriteHeight = 24;
		if (index == 3)
			spriteHeight = 32;
		g.drawRegion(tankImages[index], 0, dir * spriteHeight,
				tankImages[index].getWidth(), spriteHeight,
				transform, posX, posY, 33);
	}

	/**
	 * Records a position only for the local side; for other tanks the call does nothing.
	 */
	public final void setServerPosition(int x, int y)
	{
		if (side == GameState.localSlot)
		{
			serverX = x;
			serverY = y;
		}
	}

	/**
	 * Snaps the drawn position back to the last recorded server position.
	 */
	public final void syncPosition()
	{
		if (posX != serverX)
			posX = serverX;
		if (posY != serverY)
			posY = serverY;
	}
}
