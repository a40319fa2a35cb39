import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J1: start, sound question, intro, typing into the login form; Settings in RMS
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
	}

	@Test
	public void a_fullScreenCanvasShowsSplashThenLogin() throws Exception {
		Field full = Displayable.class.getDeclaredField("fullScreenMode");
		full.setAccessible(true);
		assertTrue(full.getBoolean(GameHarness.canvas()));
		assertEquals(Arrays.asList(SplashScreen.class, LoginScreen.class), GameHarness.screensSeen);
		int tick = Game.tick;
		GameHarness.waitUntil("the loop", () -> Game.tick > tick + 3);
	}

	@Test
	public void b_soundQuestionIsSavedAndIntroSkipped() throws Exception {
		GameHarness.press(GameHarness.RIGHT, GameHarness.RIGHT, GameHarness.LEFT); // 50 -> 60
		assertEquals(0, Settings.getInt("sound"));
		GameHarness.press(GameHarness.LEFT_SOFT);
		assertEquals(60, Settings.getInt("sound"));
		GameHarness.sleep(500);
		assertTrue("the intro plays before the form", Game.startScreen.userField.x < 0);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		GameHarness.waitUntil("the login form", 2000, () -> Game.startScreen.userField.x > 0);
	}

	@Test
	public void c_typedKeysAppearInTheFocusedField() throws Exception {
		LoginScreen login = Game.startScreen;
		GameHarness.type("tester");
		assertEquals("tester", login.userField.getText());
		GameHarness.press(GameHarness.DOWN);
		GameHarness.type("12");
		assertEquals("12", login.passwordField.getText());
		assertEquals("tester", login.userField.getText());
		GameHarness.press(GameHarness.UP, GameHarness.RIGHT_SOFT);
		assertEquals("teste", login.userField.getText());
		assertEquals("12", login.passwordField.getText());
	}

	@Test
	public void d_settingsRoundTrip() {
		assertEquals(0, Settings.getInt("missing"));
		assertEquals("", Settings.getString("missing"));
		Settings.setInt("level", 7);
		Settings.setInt("level", 9);
		assertEquals(9, Settings.getInt("level"));
		Settings.setString("name", "Bắn Tăng");
		assertEquals("Bắn Tăng", Settings.getString("name"));
	}
}
