import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J11: the friend list with online marks; add (the 4-letter rule), send a message, delete
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest extends InfoMenu {

	static RawClient tester2;

	@BeforeClass
	public static void players() throws Exception {
		GameHarness.server.account("tester").friends.add(3); // tester3 stays offline
		tester2 = player("tester2");
	}

	@Test
	public void a_friendsListsThemWithOnlineMarks() throws Exception {
		choose(1);
		until("the list", () -> Game.currentScreen == Game.friendScreen);
		assertEquals("29", sent());
		assertEquals("tester3-", names());
	}

	@Test
	public void b_nameOfThreeLettersIsRefused() throws Exception {
		keys(FIRE, FIRE); // Menu, Thêm bạn
		see("Nhập tên bạn muốn thêm:");
		GameHarness.type("tes");
		keys(FIRE);
		see("Bạn phải nhập ít nhất 4 ký tự");
		keys(FIRE);
		assertNull(Game.activeDialog);
		assertEquals("", sent());
	}

	@Test
	public void c_fourLettersFindThePlayerWhoIsAdded() throws Exception {
		keys(FIRE, FIRE);
		GameHarness.type("ter2");
		keys(FIRE);
		see("Đã thêm bạn.");
		until("the new list", () -> names().equals("tester3- tester2+"));
		assertEquals("36 32 29", sent());
		keys(FIRE);
	}

	@Test
	public void d_leftSoftKeySendsAMessageToTheSelectedFriend() throws Exception {
		keys(DOWN, LEFT_SOFT);
		see("Gửi đến tester2:");
		GameHarness.type("chao");
		keys(FIRE);
		see("Đã gửi tin nhắn");
		assertEquals("1 tester chao", got(tester2));
		assertEquals("5", sent());
		keys(FIRE);
	}

	@Test
	public void e_deleteRemovesTheSelectedFriend() throws Exception {
		keys(FIRE, DOWN, FIRE); // Menu, Xóa bạn
		see("Đã xóa bạn.");
		until("the new list", () -> names().equals("tester3-"));
		assertEquals("33 29", sent());
	}
}
