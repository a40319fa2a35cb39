import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J3: register with left soft: the retype dialog, a mismatch, then 35 and the SMS that cannot go out
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegisterTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		GameHarness.toLoginForm();
		GameHarness.type("dan");
		GameHarness.press(GameHarness.DOWN);
	}

	@Test
	public void a_emptyPasswordIsRefused() throws Exception {
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitForDialog("Bạn phải nhập password đăng ký.");
		GameHarness.press(GameHarness.FIRE);
		assertNull(Game.activeDialog);
	}

	@Test
	public void b_mismatchedRetypeIsTold() throws Exception {
		GameHarness.type("12");
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitForDialog("Nhập lại password trên:");
		GameHarness.type("1");
		assertEquals("1", Game.inputDialog.inputBox.getText());
		assertEquals("12", Game.startScreen.passwordField.getText());
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitForDialog("Password nhập lại không khớp.");
		GameHarness.press(GameHarness.FIRE);
		assertNull(Game.activeDialog);
		assertTrue(GameHarness.server.received.isEmpty());
	}

	@Test
	public void c_matchSendsTheNameAndTheSmsFails() throws Exception {
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitForDialog("Nhập lại password trên:");
		GameHarness.type("12");
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitUntil("35", () -> GameHarness.server.received.contains("?:35"));
		GameHarness.waitForDialog("Không thể gởi tin nhắn đăng ký.");
		assertSame(Game.startScreen, Game.currentScreen);
	}
}
