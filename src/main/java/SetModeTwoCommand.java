/**
 * Sets GameState.mode to 2 and keeps no reference to its argument.
 */
final class SetModeTwoCommand implements Action {
    SetModeTwoCommand(ShowEnemyHintCommand owner) {
    }

    public final void execute() {
        GameState.mode = 2;
    }
}
