/*
 * Buys items in the shop, where counts and money change at once but reach the server only as one
 * 72 on leaving, whose reply then decides both; afterwards it buys character 3 and picks it.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the item shop (item 2: 100~, 2 of them; item 3: 150~, 98 of them), then the characters
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest extends GameHarness {

	static Account account;

	@BeforeClass
	public static void begin() throws Exception {
		start();
		(account = server.account("tester")).items[3] = 98;
		login("tester");
		press(DOWN, FIRE);
	}

	static CardInfo item(int i) {
		return ShopScreen.getItem(i);
	}

	@Test
	public void a_quantityStaysBetweenTheStepAnd99MinusTheCount() throws Exception {
		// RIGHT twice reaches item 2; LEFT at quantity 1 stays at 1, the lower bound.
		press(RIGHT, RIGHT, FIRE, LEFT);
		assertTrue(Game.shopScreen.buying);
		assertEquals(1, ShopScreen.buyQuantity);
		press(RIGHT, RIGHT, RIGHT, LEFT, FIRE);
		assertFalse(Game.shopScreen.buying);
		// Three are bought: 2 + 3 = 5 items and 50000 − 3 × 100 = 49700.
		assertEquals(5, item(2).count);
		assertEquals(49700, TerrainMidlet.player.money);
		press(RIGHT, FIRE, RIGHT);
		// 99 − 98 = 1, so RIGHT cannot raise the quantity.
		assertEquals(1, ShopScreen.buyQuantity);
		press(LEFT_SOFT);
		assertEquals(99, item(3).count);
		// 49700 − 150 = 49550.
		assertEquals(49550, TerrainMidlet.player.money);
	}

	@Test
	public void b_fullItemIsRefused() throws Exception {
		press(FIRE);
		dialog("Số lượng item này đã đầy.");
		assertFalse(Game.shopScreen.buying);
		press(FIRE);
		assertNull(Game.activeDialog);
	}

	@Test
	public void c_leavingSends72AndTheReplySetsCountsAndMoney() throws Exception {
		// The server then computes 50000 − 450 + 1000 = 50550, not the client's 49550.
		account.money += 1000; // the server's count differs: its reply decides
		press(RIGHT_SOFT);
		waitUntil("the reply", () -> TerrainMidlet.player.money == 50550);
		assertEquals("72", sent("tester"));
		assertEquals(5, account.items[2]);
		assertEquals(99, account.items[3]);
		assertFalse(Game.loadingDialog.active);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
	}

	@Test
	public void d_lockedCharacterShowsItsPriceAndIsBought() throws Exception {
		press(UP, FIRE, DOWN, DOWN, FIRE, RIGHT);
		assertSame(Game.characterScreen, Game.currentScreen);
		assertEquals(0, ItemShopScreen.owned[3]);
		assertEquals(5000, ItemShopScreen.prices[3]);
		press(FIRE);
		dialog("Bạn có muốn sở hữu nhân vật này không? Bạn đang có 50550~");
		press(LEFT_SOFT);
		waitUntil("the purchase", () -> ItemShopScreen.owned[3] == 1 && Game.activeDialog == null);
		assertEquals("74", sent("tester"));
		assertTrue(account.ownedCharacters[3]);
		// 50550 − 5000 = 45550.
		assertEquals(45550, TerrainMidlet.player.money);
	}

	@Test
	public void e_ownedCharacterIsChosen() throws Exception {
		assertEquals(0, TerrainMidlet.player.character);
		// FIRE on an owned character sends 69, and the reply sets it.
		press(FIRE);
		waitUntil("the reply", () -> TerrainMidlet.player.character == 3 && !Game.loadingDialog.active);
		assertEquals(3, account.character);
		press(RIGHT_SOFT);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
	}
}
