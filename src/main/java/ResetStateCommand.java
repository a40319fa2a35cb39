final class ResetStateCommand implements Action {
    ResetStateCommand(GameState state) {
    }

    public final void execute() {
        GameState.mode = 0;
        GameState.tutorial = false;
        MainCanvas.menuScreen.enter();
    }
}
