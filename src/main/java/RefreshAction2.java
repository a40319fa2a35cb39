/**
 * Action that ignores the MessageScreen it receives and only calls Game.resetScreen when executed.
 */
final class RefreshAction2 implements Action {
    RefreshAction2(MessageScreen screen) {
    }

    public final void execute() {
        Game.resetScreen();
    }
}
