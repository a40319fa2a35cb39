import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J10 rankings and J12 achievements
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankingTest extends InfoMenu {

	@Test
	public void a_rankingsListThePlayersOnTheFirstTab() throws Exception {
		choose(0);
		until("the list", () -> Game.currentScreen == Game.friendScreen);
		assertEquals("30", sent());
		assertEquals(0, Game.friendScreen.tabIndex);
		assertEquals("tester tester2 tester3 poor", names());
	}

	@Test
	public void b_updateAndViewMoreAskForTheOtherList() throws Exception {
		keys(FIRE, FIRE); // Menu, Cập nhật
		see("Lấy danh sách..");
		until("the other tab", () -> Game.friendScreen.tabIndex == 1);
		assertEquals("31", sent());
		assertEquals(4, Game.friendScreen.friends.size());
		keys(FIRE, FIRE, DOWN, FIRE); // OK, Menu, Xem thêm
		until("the first tab", () -> Game.friendScreen.tabIndex == 0);
		assertEquals("30", sent());
		assertEquals("the second page of four players", "", names());
		keys(FIRE);
	}

	@Test
	public void c_achievementsShowTheOwnNameAndMoney() throws Exception {
		keys(RIGHT_SOFT);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
		choose(2);
		see("Tên: tester. Tiền: 50000~.");
		assertEquals("34", sent());
	}
}
