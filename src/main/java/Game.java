/*
 * The constructor sizes the layout from the canvas and builds every screen once; run then loops
 * until TerrainMidlet.instance is cleared, aiming at 60 ms a frame. Each frame, the topmost open
 * popup (a dialog, else the popup menu, else the loading popup) updates and the keys are cleared
 * before the screen updates. Drawing goes the other way: screen first, popups over it, then the
 * overlay objects. The show helpers each hide the loading popup before opening their dialog, and
 * resetScreen closes all three popup kinds.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

// the one full-screen canvas: runs the loop and holds the screens and popups
public final class Game extends GameCanvas implements Runnable {

	public static int width;
	public static int height;
	public static int centerX;
	public static int centerY;
	public static int visibleHeight;
	public static int panelRight;
	public static int panelY;
	public static int tick;
	public static int messageCooldown;

	public static Screen currentScreen;
	public static LoginScreen startScreen;
	public static MainMenu mainMenuScreen;
	public static OptionsScreen settingsScreen;
	public static ShopScreen shopScreen;
	public static ItemShopScreen characterScreen;
	public static MessageScreen messageScreen;
	public static FriendListScreen friendScreen;
	public static MapScreen mapScreen;
	public static ZoneListScreen zoneScreen;
	public static Assets boardScreen;

	public static Dialog activeDialog;
	public static Dialog alertDialog = new Dialog();
	public static Dialog confirmDialog = new Dialog();
	public static Dialog inputDialog = new Dialog();
	public static Dialog loadingDialog = new Dialog();
	public static PopupMenu popupMenu = new PopupMenu();
	public static Vector gameObjects = new Vector();

	public Game() {
		// false is GameCanvas's suppressKeyEvents, so keyPressed and keyReleased still get called.
		super(false);
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		centerX = width >> 1;
		centerY = height >> 1;
		// On 240x320 this gives centre (120, 160), visibleHeight 260 and panelRight 180.
		visibleHeight = height - 60;
		panelRight = width - 60;
		panelY = centerY;
		// The splash screen is current first; the other screens are only built here, not entered.
		currentScreen = new SplashScreen();
		startScreen = new LoginScreen();
		mainMenuScreen = new MainMenu();
		settingsScreen = new OptionsScreen();
		shopScreen = new ShopScreen();
		characterScreen = new ItemShopScreen();
		messageScreen = new MessageScreen();
		friendScreen = new FriendListScreen();
		mapScreen = new MapScreen();
		zoneScreen = new ZoneListScreen();
		boardScreen = new Assets();
		GameState.game = new GameState();
	}

	public final void run() {
		Graphics g = getGraphics();
		while (TerrainMidlet.instance != null) {
			long start = System.currentTimeMillis();
			try {
				step(g);
			} catch (Exception e) {
				e.printStackTrace();
			}
			flushGraphics();
			// Sleeps the rest of 60 ms but at least 5 ms: a 40 ms frame sleeps 20, a 58 ms frame
			// sleeps 5.
			long wait = 60 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 5 ? wait : 5);
			} catch (InterruptedException e) {
			}
		}
	}

	// one frame: keys, animation and drawing of the screen, then the popups and overlay objects
	private static void step(Graphics g) {
		// Kept in a local, so a screen switch made by a popup this frame only takes effect next
		// frame.
		Screen screen = currentScreen;
		if (activeDialog != null) {
			activeDialog.update();
			Screen.clearKeys();
		} else if (popupMenu.active) {
			popupMenu.update();
			Screen.clearKeys();
		} else if (loadingDialog.active) {
			Screen.clearKeys();
		}
		screen.update();
		screen.animateScroll();
		// Translation is reset to the origin and the clip to the full screen, because a screen's
		// paint may leave them changed.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, width, height);
		screen.paint(g);
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, width, height);
		if (popupMenu.active) {
			popupMenu.paint(g);
		}
		if (activeDialog != null) {
			activeDialog.paint(g);
		} else if (loadingDialog.active) {
			loadingDialog.paint(g);
		}
		// Going from the end keeps the indices valid if an object drops out of the vector during
		// its own update.
		for (int i = gameObjects.size() - 1; i >= 0; i--) {
			GameObject object = (GameObject) gameObjects.elementAt(i);
			object.update();
			object.draw(g);
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, width, height);
		}
		if (messageCooldown > 0) {
			messageCooldown--;
		}
		tick++;
	}

	protected final void keyPressed(int key) {
		// An open input dialog gets the key, and the current screen gets it as well.
		if (activeDialog != null && activeDialog.input) {
			activeDialog.inputBox.handleKey(key);
		}
		currentScreen.keyPressed(key);
	}

	protected final void keyReleased(int key) {
		Screen.keyReleased(key);
	}

	protected final void hideNotify() {
		NetworkHandler.getInstance().pauseGame();
	}

	protected final void showNotify() {
		NetworkHandler.getInstance().resumeGame();
	}

	// closes the popups: dialog, wait popup and menu
	public static void resetScreen() {
		activeDialog = null;
		loadingDialog.active = false;
		popupMenu.active = false;
	}

	public static void showLoading(String text) {
		loadingDialog.show(text, null, null, null);
		loadingDialog.active = true;
	}

	public static void showAlert(String text) {
		// The loading popup is hidden so it does not stay active under the alert.
		loadingDialog.active = false;
		alertDialog.show(text, null, new MenuItem("OK", new ClearRefCallback()), null);
		activeDialog = alertDialog;
	}

	// shows the text; closing it runs next
	public static void showMessageThen(String text, Action next) {
		loadingDialog.active = false;
		alertDialog.show(text, null, new MenuItem("OK", new ChainedCallback(next)), null);
		activeDialog = alertDialog;
	}

	public static void showConfirm(String text, Action yes) {
		loadingDialog.active = false;
		Action chained = new ChainedCallback(yes);
		// The yes action is bound to both the left and the centre softkeys.
		confirmDialog.show(text, new MenuItem("Có", chained), new MenuItem("", chained), new MenuItem("Không", new ClearGameRefCallback()));
		activeDialog = confirmDialog;
	}
}
