/*
 * Blank splash screen that sets the shared screen size to the game size and enters the start
 * screen on the eleventh animateScroll call.
 */
import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends Screen {

	private int frameCounter;

	public SplashScreen() {
		this.frameCounter = 0;
		Screen.screenWidth = Game.width;
		Screen.screenHeight = Game.height;
	}

	@Override
	public final void paint(final Graphics graphics) {
	}

	public final void animateScroll() {
		if (this.frameCounter == 10) {
			Game.startScreen.enter();
		} else {
			++this.frameCounter;
		}
	}
}
