/**
 * Starts or confirms the purchase of the selected shop item. The first press on an item that is
 * not free and holds fewer than 99 switches the ShopScreen into buying mode and picks a starting
 * quantity. A press while already buying sends the item id and ShopScreen.buyQuantity to buyItem.
 */
final class AddItemCommand implements Action {
    private ShopScreen item;

    AddItemCommand(ShopScreen shop) {
        this.item = shop;
    }

    public final void execute() {
        if (!this.item.buying) {
            if (!this.item.buying && !ShopScreen.getSelectedItem().free) {
                if (ShopScreen.getSelectedItem().count < 99) {
                    this.item.buying = true;
                    // The quantity is capped so that count plus quantity never passes 99: with
                    // count 95 and step 10 it becomes 4, not 10.
                    if (99 - ShopScreen.getSelectedItem().count < ShopScreen.getSelectedItem().step) {
                        ShopScreen.buyQuantity = 99 - ShopScreen.getSelectedItem().count;
                    } else {
                        ShopScreen.buyQuantity = ShopScreen.getSelectedItem().step;
                    }
                } else {
                    // A full item (count 99 or more) does not enter buying mode and shows an
                    // alert.
                    Game.showAlert("Item này đã đầy.");
                }
            }
        } else {
            this.item.buyItem(ShopScreen.getSelectedItem().id, (byte)ShopScreen.buyQuantity);
        }
    }
}
