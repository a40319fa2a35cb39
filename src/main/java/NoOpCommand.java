/**
 * Does nothing when executed and keeps no reference to its ShopScreen.
 */
final class NoOpCommand implements Action {
    NoOpCommand(ShopScreen shop) {
    }

    public final void execute() {
    }
}
