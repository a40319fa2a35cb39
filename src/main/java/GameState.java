/*
 * Holds the battle in static parts (teams, shots, effects, terrain, camera, HUD, watcher) that
 * setup rebuilds for each map; update then moves them on once a frame and paint draws them in
 * layers. The on* methods take turn, move, fire, position, item and health events by slot and hand
 * them to the team manager; OfflineController calls the same methods during practice. When offline
 * is set, update also runs the practice's tutorial steps through mode.
 */
import javax.microedition.lcdui.Graphics;

// the battle: map, ground, tanks, shots, effects and HUD; online the server's messages drive it, in practice the offline controller
public final class GameState extends Screen {

	public static GameState game;
	public static TeamManager players = new TeamManager();
	public static ShotController shotManager = new ShotController();
	public static EffectLayer effects = new EffectLayer();
	public static Terrain terrain = new Terrain();
	public static Camera camera = new Camera();
	public static Hud hud = new Hud();
	public static ConnectionWatcher watcher = new ConnectionWatcher();
	public static OfflineController offlineController = new OfflineController();
	/**
	 * setup sets it to 0; giveMoney compares the winner and loser slots with it.
	 */
	public static byte localSlot;
	// picture quality: 0 high, 1 medium, 2 low
	public static byte graphicLevel;
	// the practice: nothing goes to the server
	public static boolean offline;
	// the practice's step: 0 start, 1 a hint is open, 2 play, 3 the enemy is down
	public static int mode;
	public static int wind;
	public static String overlayText = "";
	public static boolean paused;
	public static int elapsed;
	public static boolean cameraTracking;
	private MapRenderer mapRenderer;

	// the map, a byte of the server's, and where the 8 slots' tanks start (-1: nobody)
	public final void setup(byte map, byte style, short[] xs, short[] ys) {
		// Bounds.bottom is read only after terrain.reset. The camera may go 100 px above the map
		// and 60 px below the water line.
		terrain.reset(map);
		mapRenderer = new MapRenderer(map);
		MapRenderer.waterLevelY = Bounds.bottom;
		Camera.setBounds(0, Bounds.width, -100, Bounds.bottom + 60);
		localSlot = 0;
		// Fresh managers for each battle, so nothing from the last battle carries over through
		// these statics.
		players = new TeamManager();
		players.initUnits(xs, ys);
		shotManager = new ShotController();
		ShotController.finished = false;
		effects = new EffectLayer();
		watcher = new ConnectionWatcher();
		watcher.interval = 30;
		watcher.active = false;
		hud = new Hud();
		overlayText = "";
		// setup always clears offline, so practice mode must be set after setup, not before.
		offline = false;
		wind = 0;
		elapsed = 0;
		// Counting down leaves activeSlot at the lowest occupied slot: with slots 2 and 5 filled
		// it ends at 2.
		for (byte i = 7; i >= 0; i--) {
			if (players.units[i] != null) {
				TeamManager.activeSlot = i;
			}
		}
		// The local unit is dereferenced, so setup needs it to exist in xs and ys.
		PlayerTank local = players.getLocalUnit();
		camera.moveTo(local.posX - (Screen.screenWidth >> 1), local.posY - (Screen.screenHeight >> 1));
		Game.gameObjects.removeAllElements();
		leftSoftkey = null;
		centerSoftkey = null;
		rightSoftkey = null;
	}

	public final void update() {
		if (offline) {
			tutorial();
		}
		players.tickLocalUnit();
		useItemKeys();
		players.updateUnits();
		shotManager.update();
		effects.update();
		// The camera follows the active tank only when no shot is in flight.
		if (shotManager.shots.size() == 0 && !ShotController.shooting) {
			PlayerTank active = players.getActiveUnit();
			camera.setTarget(active.posX, active.posY);
		}
		camera.step();
		mapRenderer.scrollClouds();
		long now = System.currentTimeMillis();
		// Online only, once a second: retries drops by one each time, and checkConnection runs
		// when it reaches 0; the HUD shows retries next to the name.
		if (watcher.active && !offline && now - watcher.lastTime >= 1000) {
			watcher.lastTime = now;
			if (--watcher.retries <= 0) {
				watcher.checkConnection();
			}
		}
		elapsed++;
	}

	// digits 1..6 use the item in that slot, once a turn
	private void useItemKeys() {
		PlayerTank local = players.getLocalUnit();
		for (int i = 0; i < local.turnSlots.length; i++) {
			if (Screen.keyPressed[7 + i]) {
				// The key is consumed even when it cannot be used, so a press outside the turn is
				// dropped.
				Screen.keyPressed[7 + i] = false;
				// Only on the local turn, while the tank can fire, and for a slot holding an item.
				if (TeamManager.isLocalActive() && local.canFire && local.turnSlots[i] >= 0) {
					local.useWeapon(local.turnSlots[i], false, i);
				}
			}
		}
	}

	private void tutorial() {
		if (mode == 0) {
			// mode goes to 1 before each hint or message, so the tutorial waits; the command run
			// when it closes sets the next step.
			mode = 1;
			new ShowControlsHintCommand(this).execute();
		} else if (mode == 2 && players.units[1].health <= 0 && !ShotController.shooting) {
			mode = 1;
			Game.showMessageThen("Bạn đã bắn rơi đối thủ!", new SetModeThreeCommand(this));
		} else if (mode == 3) {
			mode = 1;
			Game.showMessageThen("Bạn đã hoàn thành phần luyện tập.", new ResetStateCommand(this));
		}
	}

	public final void paint(Graphics g) {
		g.setColor(8438010);
		g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
		MapRenderer.drawBackground(g);
		terrain.draw(g);
		// Map layer 1 goes behind the tanks, shots and effects, and layer 0 in front of them.
		mapRenderer.drawLayer((byte) 1, g);
		players.paintUnits(g);
		shotManager.draw(g);
		effects.draw(g);
		mapRenderer.drawLayer((byte) 0, g);
		players.paintOffscreenMarkers(g);
		// Translation is reset so the HUD and overlay text draw in screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		hud.paint(g);
		if (!overlayText.equals("")) {
			FontSet.titleFont.drawString(g, overlayText, Game.centerX, Game.centerY - 20, 2);
		}
		super.paint(g);
	}

	public final void onMove(byte slot, short x, short y) {
		players.setUnitTarget(slot, x, y);
	}

	public final void onFire(byte slot, byte kind, short x, short y, short angle, byte power, byte shots) {
		players.setUnitFire(slot, kind, x, y, angle, power, shots);
	}

	public final void onUpdatePosition(byte slot, short x, short y) {
		players.setUnitPosition(slot, x, y);
	}

	// an item used by that slot's tank
	public final void onUseItem(byte slot, byte item) {
		players.setUnitItem(slot, item);
	}

	public final void onTurn(byte slot) {
		players.selectUnit(slot);
	}

	public final void onHealth(byte slot, short health) {
		players.setUnitHealth(slot, health);
	}

	// the end of the battle: the winner takes the money from the loser
	public final void giveMoney(byte winner, byte loser, int money) {
		// A negative winner is a draw, and no money changes.
		if (winner < 0) {
			overlayText = "Hòa!";
			return;
		}
		if (winner == localSlot) {
			TerrainMidlet.player.money += money;
		} else if (loser == localSlot) {
			TerrainMidlet.player.money -= money;
		}
		// Won if it is team mode and the winner has the same isEvenTeam as the local tank, or if
		// the local slot is the winner.
		boolean won = players.units[winner].isEvenTeam == players.getLocalUnit().isEvenTeam && Assets.gameMode == 0 || winner == localSlot;
		overlayText = (won ? "Bạn đã thắng! " : "Bạn đã thua! ") + players.units[winner].nameTag + " +" + money + "~";
	}

	public final void bonus(int amount, int playerId) {
		// Only shows a ticker line; the player's money is not changed here.
		GameConnection.getInstance().listener.onStatusUpdate("Thưởng " + amount + "~");
	}

	// the server's hit on a tank: it shakes
	public static void onHit(byte slot) {
		PlayerTank tank = players.units[slot];
		// A slot with no tank is ignored.
		if (tank != null) {
			tank.startHit(tank.direction);
		}
	}

	public static void setMode(int value) {
		mode = value;
	}
}
