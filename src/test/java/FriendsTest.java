import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the friend list with online marks; add (the 4-letter rule), send a message, delete
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest extends GameHarness {

	static RawClient tester2;

	@BeforeClass
	public static void begin() throws Exception {
		online("tester");
		choose(4); // XEM THÔNG TIN
		server.account("tester").friends.add(3); // tester3 stays offline
		tester2 = new RawClient("tester2");
		sent("tester");
	}

	@Test
	public void a_friendsListsThemWithOnlineMarks() throws Exception {
		choose(1);
		waitUntil("the list", () -> Game.currentScreen == Game.friendScreen);
		assertEquals("29", sent("tester"));
		assertEquals("tester3-", names());
	}

	@Test
	public void b_nameOfThreeLettersIsRefused() throws Exception {
		press(FIRE, FIRE); // Menu, Thêm bạn
		dialog("Nhập tên bạn muốn thêm:");
		type("tes");
		press(FIRE);
		dialog("Bạn phải nhập ít nhất 4 ký tự");
		press(FIRE);
		assertNull(Game.activeDialog);
		// A three-letter name is refused locally: the dialog closes and nothing is sent.
		assertEquals("", sent("tester"));
	}

	@Test
	public void c_fourLettersFindThePlayerWhoIsAdded() throws Exception {
		press(FIRE, FIRE);
		type("ter2");
		press(FIRE);
		dialog("Đã thêm bạn.");
		waitUntil("the new list", () -> names().equals("tester3- tester2+"));
		// Adding sends types 36, 32 and 29, in that order.
		assertEquals("36 32 29", sent("tester"));
		press(FIRE);
	}

	@Test
	public void d_leftSoftKeySendsAMessageToTheSelectedFriend() throws Exception {
		// DOWN selects tester2, the second entry.
		press(DOWN, LEFT_SOFT);
		dialog("Gửi đến tester2:");
		type("chao");
		press(FIRE);
		dialog("Đã gửi tin nhắn");
		assertEquals("1 tester chao", tester2.got());
		assertEquals("5", sent("tester"));
		press(FIRE);
	}

	@Test
	public void e_deleteRemovesTheSelectedFriend() throws Exception {
		// Deleting the selected tester2 sends 33, then 29.
		press(FIRE, DOWN, FIRE); // Menu, Xóa bạn
		dialog("Đã xóa bạn.");
		waitUntil("the new list", () -> names().equals("tester3-"));
		assertEquals("33 29", sent("tester"));
	}
}
