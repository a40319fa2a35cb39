final class BuyItemCommand implements Action {
    BuyItemCommand(ItemShopScreen owner) {
    }

    public final void execute() {
        if (TerrainMidlet.player.money >= ItemShopScreen.prices[ItemShopScreen.selected]) {
            PacketSender.getInstance().sendBuyMoney((byte)(ItemShopScreen.selected - ItemShopScreen.priceBase));
            MainCanvas.showProgress("Đang giao dịch...");
        } else {
            MainCanvas.showMessage("Bạn chưa đủ tiền để mua, vui lòng quay lại sau.");
        }

    }
}
