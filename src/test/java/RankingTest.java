/*
 * Opens the rankings and the achievements from XEM THÔNG TIN and checks the request each one sends
 * and the names or text it shows.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// rankings and achievements, from XEM THÔNG TIN
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankingTest extends GameHarness {

	@BeforeClass
	public static void begin() throws Exception {
		online("tester");
		// Stats decide the order of list 30, so poor, at 500, comes ahead of the others.
		server.account("poor").stats = 500;
		choose(4);
	}

	@Test
	public void a_rankingsListTheBestPlayers() throws Exception {
		sent("tester");
		choose(0);
		waitUntil("the list", () -> Game.currentScreen == Game.friendScreen);
		// Opening the rankings asks for list 30 only.
		assertEquals("30", sent("tester"));
		assertEquals(1, Game.friendScreen.tabIndex);
		assertEquals("poor tester tester2 tester3", names());
	}

	@Test
	public void b_updateReloadsTheTabAndViewMoreAsksForTheNextPage() throws Exception {
		// 900 beats poor's 500, so after the update tester3 leads.
		server.account("tester3").stats = 900;
		press(FIRE, FIRE); // Menu, Cập nhật
		dialog("Lấy danh sách..");
		waitUntil("the new list", () -> names().equals("tester3 poor tester tester2"));
		assertEquals(1, Game.friendScreen.tabIndex);
		assertEquals("30", sent("tester"));
		press(FIRE, FIRE, DOWN, FIRE); // OK, Menu, Xem thêm
		// A page holds ten players, so the page after a list of four is empty.
		waitUntil("the second page of four players", () -> names().isEmpty());
		assertEquals(1, Game.friendScreen.tabIndex);
		assertEquals("30", sent("tester"));
		press(FIRE);
	}

	@Test
	public void c_achievementsShowTheOwnNameAndMoney() throws Exception {
		press(RIGHT_SOFT);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
		choose(2);
		dialog("Tên: tester. Tiền: 50000~.");
		assertEquals("34", sent("tester"));
	}
}
