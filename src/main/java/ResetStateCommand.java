/**
 * Resets GameState.mode to 0 and GameState.offline to false, then enters the main menu screen.
 */
final class ResetStateCommand implements Action {
    ResetStateCommand(GameState state) {
    }

    public final void execute() {
        GameState.mode = 0;
        GameState.offline = false;
        Game.mainMenuScreen.enter();
    }
}
