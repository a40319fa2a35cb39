/*
 * Plays three prefetched WAV clips from a background thread. initialize loads the clips once and
 * starts the thread, and setCurrentIndex requests a clip. run polls every 50 ms, plays the
 * requested clip at the current volume and clears the request. A request made before the next poll
 * replaces any pending one.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements Runnable {
	private static Thread thread;
	private static boolean playing;
	private static int volume;
	/**
	 * Volatile so that a request set from another thread is seen by the polling loop; -1 means
	 * nothing is pending.
	 */
	private static volatile int currentIndex = -1;
	private static SoundManager instance;
	private static Player[] players;

	public static void initialize() {
		if (instance == null) {
			players = new Player[3];
			try {
				players[0] = Manager.createPlayer("".getClass().getResourceAsStream("/fire.wav"), "audio/x-wav");
				players[0].prefetch();
				players[1] = Manager.createPlayer("".getClass().getResourceAsStream("/shoot.wav"), "audio/x-wav");
				players[1].prefetch();
				players[2] = Manager.createPlayer("".getClass().getResourceAsStream("/item.wav"), "audio/x-wav");
				players[2].prefetch();
			} catch (final IOException e) {
				e.printStackTrace();
			} catch (final MediaException e) {
				e.printStackTrace();
			}
			instance = new SoundManager();
			playing = true;
			thread = new Thread(instance);
			thread.start();
		}
	}

	public static void setCurrentIndex(final int currentIndex) {
		SoundManager.currentIndex = currentIndex;
	}

	public static void setVolume(final int volume) {
		SoundManager.volume = volume;
	}

	public final void run() {
		while (playing) {
			if (currentIndex > -1 && currentIndex < players.length) {
				try {
					if (volume > 0) {
						((VolumeControl) players[currentIndex].getControl("VolumeControl")).setLevel(volume*20);
						players[currentIndex].setMediaTime(0);
						players[currentIndex].start();
					}
				} catch (final MediaException e) {
				}
				currentIndex = -1;
			}
			try {
				Thread.sleep(50L);
			} catch (final InterruptedException e) {
			}
		}
	}
}
