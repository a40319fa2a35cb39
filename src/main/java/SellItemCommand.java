/**
 * Handles the back or confirm press in the shop. While buying, it only leaves buying mode.
 * Otherwise, if the cart total is positive, it sends the id and amount of every item with a
 * positive bought count, shows a loading notice, and then always returns to the main menu.
 */
final class SellItemCommand implements Action {
    private ShopScreen item;

    SellItemCommand(ShopScreen shop) {
        this.item = shop;
    }

    public final void execute() {
        if (this.item.buying) {
            this.item.buying = false;
        } else {
            if (ShopScreen.cartTotal > 0) {
                int count = 0;
                byte[] ids = new byte[ShopScreen.items.size()];
                // Both arrays are sized for every item, but only the first count entries are
                // filled and sent.
                byte[] amounts = new byte[ShopScreen.items.size()];

                for(int i = 0; i < ShopScreen.items.size(); ++i) {
                    if (ShopScreen.getItem(i).bought > 0) {
                        ids[count] = ShopScreen.getItem(i).id;
                        amounts[count] = ShopScreen.getItem(i).bought;
                        ++count;
                    }
                }

                if (count > 0) {
                    PacketSender.getInstance().sendBuyItemList((byte)count, ids, amounts);
                    Game.showLoading("Xin chờ..");
                }
            }

            Game.mainMenuScreen.enter();
        }
    }
}
