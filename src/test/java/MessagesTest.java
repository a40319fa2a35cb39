import static org.junit.Assert.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J13: the inbox; view, reply and the cooldown it starts, delete, delete all, add the sender, the compose hint
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagesTest extends InfoMenu {

	static RawClient tester2, tester3;

	@BeforeClass
	public static void players() throws Exception {
		tester2 = player("tester2");
		tester3 = player("tester3");
	}

	static void message(RawClient from, String text) throws Exception {
		int n = Game.messageScreen.messages.size();
		from.send(5, o -> {
			o.writeInt(1);
			o.writeUTF(text);
		});
		until("the message", () -> Game.messageScreen.messages.size() > n);
	}

	// sender:text in arrival order; * marks a replied one
	static String inbox() {
		return ((List<?>) Game.messageScreen.messages).stream().map(o -> (ZoneInfo) o)
				.map(m -> m.zoneName + ":" + m.zoneDescription + (m.zoneLocked ? "*" : "")).collect(Collectors.joining("|"));
	}

	static void select(int i) throws Exception {
		for (int k = 0; k < 4 && Game.messageScreen.selected != i; k++) {
			keys(DOWN);
		}
		assertEquals(i, Game.messageScreen.selected);
	}

	@Test
	public void a_arrivingMessagesFillTheInboxAndShowATicker() throws Exception {
		message(tester3, "Đi chơi không?");
		message(tester2, "Chào bạn");
		message(tester2, "Mai gặp nhé");
		assertEquals("tester3:Đi chơi không?|tester2:Chào bạn|tester2:Mai gặp nhé", inbox());
		assertEquals(3, ((ZoneInfo) Game.messageScreen.messages.elementAt(0)).zoneId);
		until("the ticker", () -> {
			for (Object o : Game.gameObjects.toArray()) {
				if (o instanceof ScrollingText && "Bạn có tin nhắn mới từ tester2".equals(GameHarness.field(o, "text"))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void b_inboxOpensAndComposeShowsTheHint() throws Exception {
		choose(3);
		assertSame(Game.messageScreen, Game.currentScreen);
		keys(LEFT_SOFT, DOWN, DOWN, FIRE); // Menu, Soạn tin mới
		see("Để soạn tin mới, xin vào mục Bạn Bè rồi chọn nhắn tin");
		keys(FIRE);
	}

	@Test
	public void c_addAsFriendAddsTheSenderOfTheSelected() throws Exception {
		select(0);
		keys(LEFT_SOFT, UP, FIRE); // Menu, Thêm làm bạn
		see("Đã thêm bạn.");
		until("the friend list", () -> names().equals("tester3+"));
		assertEquals("32 29", sent());
		keys(FIRE, RIGHT_SOFT); // OK, Đóng
	}

	@Test
	public void d_viewShowsItAndTheReplyGoesBackMarked() throws Exception {
		choose(3);
		select(0);
		keys(FIRE); // Xem
		see("Đi chơi không?");
		keys(LEFT_SOFT); // Trả lời
		see("Trả lời tester3:");
		GameHarness.type("ok");
		keys(FIRE);
		see("Đã gửi tin nhắn");
		assertEquals("1 tester ok", got(tester3));
		assertEquals("tester3:Đi chơi không?*|tester2:Chào bạn|tester2:Mai gặp nhé", inbox());
	}

	@Test
	public void e_whileTheCooldownRunsAFriendCannotBeSentTo() throws Exception {
		keys(FIRE, RIGHT_SOFT); // OK, Đóng
		choose(1);
		until("the friend list", () -> Game.currentScreen == Game.friendScreen);
		keys(LEFT_SOFT);
		see("Bạn vừa gửi tin. Xin chờ giây lát");
		keys(FIRE);
		until("the cooldown's end", () -> Game.messageCooldown == 0);
		keys(LEFT_SOFT);
		see("Gửi đến tester3:");
		keys(RIGHT_SOFT, RIGHT_SOFT); // Đóng the input, Đóng the list
	}

	@Test
	public void f_deleteRemovesTheSelectedMessage() throws Exception {
		choose(3);
		select(1);
		keys(LEFT_SOFT, FIRE); // Menu, Xóa
		assertEquals("tester3:Đi chơi không?*|tester2:Mai gặp nhé", inbox());
	}

	@Test
	public void g_deleteAllEmptiesTheInbox() throws Exception {
		keys(LEFT_SOFT, DOWN, FIRE); // Menu, Xóa hết
		assertEquals("", inbox());
	}
}
