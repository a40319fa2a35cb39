/*
 * Acts as the MIDlet entry point, holds app-wide static state and plays background music. On first
 * start it reads the server host and port from application properties and wires one GameController
 * into NetworkHandler and GameConnection. It then starts sound and runs the Game canvas on its own
 * thread. Later starts only resume, while pause and destroy pass through to the network layer. The
 * music methods share the track and volume fields.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public final class TerrainMidlet extends MIDlet {

	public static TerrainMidlet instance;
	public static Friend player = new Friend();
	public static String serverHost;
	public static int serverPort;
	public static Settings settings;
	private static Player music;
	private static int track;
	private static int volume = 50;

	protected final void startApp() {
		// instance is set only on the first start, so a later startApp call resumes the game
		// instead of building it again.
		if (instance != null) {
			NetworkHandler.getInstance().resumeGame();
			return;
		}
		instance = this;
		serverHost = getAppProperty("Server-Host");
		if (serverHost == null) {
			serverHost = "localhost";
		}
		String port = getAppProperty("Server-Port");
		// Falls back to 5555 when Server-Port is absent; a non-numeric value makes parseInt throw
		// out of startApp.
		serverPort = port == null ? 5555 : Integer.parseInt(port.trim());
		settings = new Settings();
		GameController controller = new GameController();
		NetworkHandler.getInstance().setListener(controller);
		GameConnection.getInstance().listener = controller;
		PacketSender.getInstance().setConnection(GameConnection.getInstance());
		try {
			SoundManager.initialize();
		} catch (RuntimeException e) {
			// a machine without an audio line plays no sound
			ImageLoader.log("no sound: " + e);
		}
		Game game = new Game();
		Display.getDisplay(this).setCurrent(game);
		new Thread(game).start();
	}

	protected final void pauseApp() {
		NetworkHandler.getInstance().pauseGame();
	}

	protected final void destroyApp(boolean unconditional) {
		GameConnection.getInstance().disconnect();
	}

	// ends the game loop, the connection and the MIDlet
	public static void exit() {
		// Needs a prior startApp, since midlet would otherwise be null.
		TerrainMidlet midlet = instance;
		instance = null;
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	public static void selectTrack(int index) {
		track = index;
	}

	// background music: loops the selected track
	public static void startSound() {
		try {
			if (music != null) {
				music.close();
			}
			// The previous player is closed first, and any failure leaves music null, so setVolume
			// then only stores the level.
			InputStream in = TerrainMidlet.class.getResourceAsStream("/music" + track + ".mid");
			music = Manager.createPlayer(in, "audio/midi");
			// A loop count of -1 repeats the track indefinitely, and realize runs before setVolume
			// calls getControl.
			music.setLoopCount(-1);
			music.realize();
			setVolume(volume);
			music.start();
		} catch (Exception e) {
			music = null;
		}
	}

	/**
	 * The level is kept even when no player exists, so the next startSound applies it.
	 */
	public static void setVolume(int level) {
		volume = level;
		try {
			if (music != null) {
				((VolumeControl) music.getControl("VolumeControl")).setLevel(level);
			}
		} catch (Exception e) {
		}
	}

	// sends one SMS through WMA; onSent or onFailed runs when it ends
	public static void sendSms(String text, String address, Action onSent, Action onFailed) {
		new Thread(new SmsTask(text, address, onSent, onFailed)).start();
	}
}
