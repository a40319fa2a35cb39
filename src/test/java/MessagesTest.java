/*
 * Checks the inbox of tester, whose messages come from two other accounts connected as RawClient.
 * The tests run by name and share one inbox: a_ fills it with three messages, later tests select,
 * reply to and delete them, and e_ relies on the cooldown that the reply in d_ starts.
 */
import static org.junit.Assert.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the inbox; view, reply and the cooldown it starts, delete, delete all, add the sender, the compose hint
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagesTest extends GameHarness {

	static RawClient tester2, tester3;

	@BeforeClass
	public static void begin() throws Exception {
		online("tester");
		choose(4); // XEM THÔNG TIN
		tester2 = new RawClient("tester2");
		tester3 = new RawClient("tester3");
		// The result is dropped so that later sent checks count only what follows.
		sent("tester");
	}

	static void message(RawClient from, String text) throws Exception {
		// Counting first and then waiting for a larger count makes each call return only after its
		// own message arrived, so the inbox keeps the order of the calls.
		int n = Game.messageScreen.messages.size();
		from.send(5, o -> {
			// The recipient's account id, which has to be tester's for the wait below to end.
			o.writeInt(1);
			o.writeUTF(text);
		});
		waitUntil("the message", () -> Game.messageScreen.messages.size() > n);
	}

	// sender:text in arrival order; * marks a replied one
	static String inbox() {
		return ((List<?>) Game.messageScreen.messages).stream().map(o -> (ZoneInfo) o)
				.map(m -> m.senderName + ":" + m.text + (m.replied ? "*" : "")).collect(Collectors.joining("|"));
	}

	static void select(int i) throws Exception {
		pressUntil(DOWN, () -> Game.messageScreen.selected == i);
	}

	@Test
	public void a_arrivingMessagesFillTheInboxAndShowATicker() throws Exception {
		message(tester3, "Đi chơi không?");
		message(tester2, "Chào bạn");
		message(tester2, "Mai gặp nhé");
		assertEquals("tester3:Đi chơi không?|tester2:Chào bạn|tester2:Mai gặp nhé", inbox());
		// Senders are kept by id; tester3's is 3.
		assertEquals(3, ((ZoneInfo) Game.messageScreen.messages.elementAt(0)).senderId);
		ticker("Bạn có tin nhắn mới từ tester2");
	}

	@Test
	public void b_inboxOpensAndComposeShowsTheHint() throws Exception {
		choose(3);
		assertSame(Game.messageScreen, Game.currentScreen);
		press(LEFT_SOFT, DOWN, DOWN, FIRE); // Menu, Soạn tin mới
		dialog("Để soạn tin mới, xin vào mục Bạn Bè rồi chọn nhắn tin");
		press(FIRE);
	}

	@Test
	public void c_addAsFriendAddsTheSenderOfTheSelected() throws Exception {
		select(0);
		press(LEFT_SOFT, UP, FIRE); // Menu, Thêm làm bạn
		dialog("Đã thêm bạn.");
		waitUntil("the friend list", () -> names().equals("tester3+"));
		// Adding sends 32, then the friend list is fetched with 29.
		assertEquals("32 29", sent("tester"));
		press(FIRE, RIGHT_SOFT); // OK, Đóng
	}

	@Test
	public void d_viewShowsItAndTheReplyGoesBackMarked() throws Exception {
		choose(3);
		select(0);
		press(FIRE); // Xem
		dialog("Đi chơi không?");
		press(LEFT_SOFT); // Trả lời
		dialog("Trả lời tester3:");
		type("ok");
		press(FIRE);
		dialog("Đã gửi tin nhắn");
		// The relayed 5 carries the sender's id, name and text, here tester's id 1.
		assertEquals("1 tester ok", tester3.got());
		assertEquals("tester3:Đi chơi không?*|tester2:Chào bạn|tester2:Mai gặp nhé", inbox());
	}

	@Test
	public void e_whileTheCooldownRunsAFriendCannotBeSentTo() throws Exception {
		press(FIRE, RIGHT_SOFT); // OK, Đóng
		choose(1);
		waitUntil("the friend list", () -> Game.currentScreen == Game.friendScreen);
		press(LEFT_SOFT);
		// The reply in d_ started the cooldown, so a friend message is refused until
		// messageCooldown is back at 0.
		dialog("Bạn vừa gửi tin. Xin chờ giây lát");
		press(FIRE);
		waitUntil("the cooldown's end", () -> Game.messageCooldown == 0);
		press(LEFT_SOFT);
		dialog("Gửi đến tester3:");
		press(RIGHT_SOFT, RIGHT_SOFT); // Đóng the input, Đóng the list
	}

	@Test
	public void f_deleteRemovesTheSelectedMessage() throws Exception {
		choose(3);
		// Index 1 is tester2's first message, the one missing from the expected inbox.
		select(1);
		press(LEFT_SOFT, FIRE); // Menu, Xóa
		assertEquals("tester3:Đi chơi không?*|tester2:Mai gặp nhé", inbox());
	}

	@Test
	public void g_deleteAllEmptiesTheInbox() throws Exception {
		press(LEFT_SOFT, DOWN, FIRE); // Menu, Xóa hết
		assertEquals("", inbox());
	}
}
