/*
 * Registers from the login form: an empty password and a mismatched retype are refused locally,
 * and only a matching retype sends 35, which comes before any login, so its sender shows as "?".
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// register with left soft: the retype dialog, a mismatch, then 35 and the SMS that cannot go out
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegisterTest extends GameHarness {

	@BeforeClass
	public static void begin() throws Exception {
		start();
		toLoginForm();
		type("dan");
		press(DOWN);
	}

	@Test
	public void a_emptyPasswordIsRefused() throws Exception {
		press(LEFT_SOFT);
		dialog("Bạn phải nhập password đăng ký.");
		press(FIRE);
		assertNull(Game.activeDialog);
	}

	@Test
	public void b_mismatchedRetypeIsTold() throws Exception {
		type("12");
		press(LEFT_SOFT);
		dialog("Nhập lại password trên:");
		type("1");
		// The retype goes into the dialog's box and leaves the password field as it was typed.
		assertEquals("1", Game.inputDialog.inputBox.getText());
		assertEquals("12", Game.startScreen.passwordField.getText());
		press(FIRE);
		dialog("Password nhập lại không khớp.");
		press(FIRE);
		assertNull(Game.activeDialog);
		assertEquals("", sent("?"));
	}

	@Test
	public void c_matchSendsTheNameAndTheSmsFails() throws Exception {
		press(LEFT_SOFT);
		dialog("Nhập lại password trên:");
		type("12");
		press(FIRE);
		awaitSent("?:35");
		// Sending the SMS fails, so the login form stays.
		dialog("Không thể gởi tin nhắn đăng ký.");
		assertSame(Game.startScreen, Game.currentScreen);
	}
}
