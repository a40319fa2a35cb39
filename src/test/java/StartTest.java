/*
 * Starts the game afresh and checks the first screens: a full-screen canvas, the splash and then
 * the login screen, the sound question, the skippable intro and typing into the login fields.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// start, sound question, intro, typing into the login form
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends GameHarness {

	@BeforeClass
	public static void begin() throws Exception {
		start();
	}

	@Test
	public void a_fullScreenCanvasShowsSplashThenLogin() throws Exception {
		// fullScreenMode is private to Displayable, so it is read by reflection.
		Field full = Displayable.class.getDeclaredField("fullScreenMode");
		full.setAccessible(true);
		assertTrue(full.getBoolean(canvas()));
		assertEquals(Arrays.asList(SplashScreen.class, LoginScreen.class), screensSeen);
		frames(3);
	}

	@Test
	public void b_soundQuestionIsSavedAndIntroSkipped() throws Exception {
		press(RIGHT, RIGHT, LEFT); // 50 -> 60
		// The level is saved only once it is confirmed with the left softkey.
		assertEquals(0, Settings.getInt("sound"));
		press(LEFT_SOFT);
		assertEquals(60, Settings.getInt("sound"));
		sleep(500);
		// The form sits left of the screen while the intro plays.
		assertTrue("the intro plays before the form", Game.startScreen.userField.x < 0);
		press(RIGHT_SOFT);
		waitUntil("the login form", 2000, () -> Game.startScreen.userField.x > 0);
	}

	@Test
	public void c_typedKeysAppearInTheFocusedField() throws Exception {
		LoginScreen login = Game.startScreen;
		type("tester");
		assertEquals("tester", login.userField.getText());
		press(DOWN);
		type("12");
		assertEquals("12", login.passwordField.getText());
		assertEquals("tester", login.userField.getText());
		press(UP, RIGHT_SOFT);
		// Back in the user field, the right softkey deletes its last character.
		assertEquals("teste", login.userField.getText());
		assertEquals("12", login.passwordField.getText());
	}
}
