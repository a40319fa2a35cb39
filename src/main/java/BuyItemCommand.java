/**
 * Confirms a character purchase. If the player's money covers the price of the selected slot, it
 * sends the slot index minus priceBase to the server and shows a loading notice. Otherwise it
 * shows an alert.
 */
final class BuyItemCommand implements Action {
    BuyItemCommand(ItemShopScreen owner) {
    }

    public final void execute() {
        if (TerrainMidlet.player.money >= ItemShopScreen.prices[ItemShopScreen.selected]) {
            PacketSender.getInstance().sendBuyCharacter((byte)(ItemShopScreen.selected - ItemShopScreen.priceBase));
            Game.showLoading("Đang giao dịch...");
        } else {
            Game.showAlert("Bạn chưa đủ tiền để mua, vui lòng quay lại sau.");
        }

    }
}
