/**
 * Sets GameState.mode to 3 and keeps no reference to its argument.
 */
final class SetModeThreeCommand implements Action {
    SetModeThreeCommand(GameState state) {
    }

    public final void execute() {
        GameState.mode = 3;
    }
}
