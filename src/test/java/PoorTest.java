/*
 * Logs in an account holding 10~ and tries a 100~ item and then a character; the client refuses
 * both and sends no message.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// purchases beyond the money (10~) are refused and nothing is sent
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PoorTest extends GameHarness {

	@BeforeClass
	public static void begin() throws Exception {
		online("poor");
	}

	@Test
	public void a_itemBeyondTheMoneyIsRefused() throws Exception {
		press(DOWN, FIRE, RIGHT, RIGHT, FIRE, FIRE);
		dialog("Bạn chưa đủ tiền để mua.");
		// The count is still the two the account starts with.
		assertEquals(2, ShopScreen.getItem(2).count);
		press(FIRE, RIGHT_SOFT, RIGHT_SOFT);
		assertSame(Game.mainMenuScreen, Game.currentScreen);
		// An empty result means nothing reached the server.
		assertEquals("", sent("poor"));
		assertEquals(10, TerrainMidlet.player.money);
	}

	@Test
	public void b_characterBeyondTheMoneyIsRefused() throws Exception {
		press(UP, FIRE, DOWN, DOWN, FIRE, RIGHT, FIRE);
		dialog("Bạn đang có 10~");
		press(LEFT_SOFT);
		dialog("Bạn chưa đủ tiền để mua, vui lòng quay lại sau.");
		assertEquals(0, ItemShopScreen.owned[3]);
		assertEquals("", sent("poor"));
	}
}
