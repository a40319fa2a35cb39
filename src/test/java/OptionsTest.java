/*
 * Changes each option on the CẤU HÌNH screen and checks that it is saved, reaches the game, and is
 * read back by a new login screen and a new options screen.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// CẤU HÌNH; the sound question left the sound at 50
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest extends GameHarness {

	@BeforeClass
	public static void begin() throws Exception {
		online("tester");
		// UP from entry 0 wraps to CẤU HÌNH, the last entry.
		press(UP, FIRE);
	}

	@Test
	public void a_soundLevelIsSavedAndReachesTheMusicAndSoundManager() throws Exception {
		assertSame(Game.settingsScreen, Game.currentScreen);
		press(RIGHT);
		// One RIGHT turns 50 into 60, so a step is 10.
		assertEquals(60, Settings.getInt("sound"));
		press(LEFT, LEFT);
		assertEquals(40, Settings.getInt("sound"));
		assertEquals(40, field(TerrainMidlet.class, "volume"));
		assertEquals(40, field(SoundManager.class, "volume"));
	}

	@Test
	public void b_otherSettingsAreSavedAndReadBack() throws Exception {
		press(DOWN, RIGHT, RIGHT, DOWN, LEFT, DOWN, RIGHT, FIRE);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
		assertEquals(2, Settings.getInt("vibrate"));
		assertEquals(1, Settings.getInt("graphic"));
		assertEquals(1, Settings.getInt("drawRGB"));
		GameState.graphicLevel = 0;
		Config.drawRgb = true;
		// The values were overwritten just before, so only reading the saved settings can give the
		// expected ones; a saved drawRGB of 1 reads back as Config.drawRgb false.
		new LoginScreen(); // what the next start reads
		assertEquals(1, GameState.graphicLevel);
		assertFalse(Config.drawRgb);
		Config.drawRgb = true;
		Game.settingsScreen = new OptionsScreen();
		press(FIRE);
		OptionsScreen s = Game.settingsScreen;
		assertSame(s, Game.currentScreen);
		assertArrayEquals(new int[] { 4, 2 }, (int[]) field(s, "levels"));
		assertEquals((byte) 1, field(s, "qualityLevel"));
		assertEquals(false, field(s, "defaultRendering"));
	}
}
