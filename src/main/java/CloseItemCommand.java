/**
 * Softkey action that sends the item shop back to its parent screen through closeScreen.
 */
final class CloseItemCommand implements Action {
    private ItemShopScreen owner;

    CloseItemCommand(ItemShopScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.closeScreen();
    }
}
