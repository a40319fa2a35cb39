/*
 * Tests an InputField with no owner by feeding key codes 48 plus a digit after setting a mode.
 * Mode 3 gives letters, mode 1 digits, and mode 0 puts a dot on key 1. A tap cycle ends on a
 * different key, on FIRE (-5), on a pause over a second followed by animate, or on delete.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// the multi-tap rules of a text field
public class InputFieldTest {

	private final InputField field = new InputField(null);

	private void keys(int mode, int... digits) {
		field.setMode(mode);
		for (int d : digits) {
			field.handleKey(48 + d);
		}
	}

	@Test
	public void sameKeyWithinASecondCyclesItsLetters() {
		keys(3, 2, 2, 2);
		assertEquals("c", field.getText());
		// Two more taps within the second keep cycling one character instead of appending.
		keys(3, 2, 2);
		assertEquals("a", field.getText());
		// 7 tapped four times gives s, key 3 ends it and starts d, and FIRE confirms: asd.
		keys(3, 7, 7, 7, 7, 3);
		field.handleKey(-5);
		assertEquals("asd", field.getText());
	}

	@Test
	public void sameKeyAfterAPauseAppends() throws Exception {
		keys(3, 2);
		// The pause plus animate ends the tap, so the next 2 appends.
		Thread.sleep(1100);
		field.animate();
		keys(3, 2);
		assertEquals("aa", field.getText());
	}

	@Test
	public void modesChooseTheCharactersDigitsRepeatAndTheTextStopsAt40() {
		keys(1, 1, 0, 0);
		keys(0, 1);
		keys(3, 2);
		assertEquals("100.a", field.getText());
		// These would add 60 digits to the 5 characters, but the text stops at 40.
		for (int i = 0; i < 30; i++) {
			keys(1, 4, 5);
		}
		assertEquals(40, field.getText().length());
	}

	@Test
	public void deleteKeyRemovesTheLastLetterAndEndsTheTap() {
		keys(3, 2, 3);
		// Delete drops the pending d and ends the tap, so the next 3 appends a new d.
		field.softkey.action.execute();
		assertEquals("a", field.getText());
		keys(3, 3);
		assertEquals("ad", field.getText());
		field.softkey.action.execute();
		field.softkey.action.execute();
		field.softkey.action.execute();
		assertEquals("", field.getText());
	}
}
