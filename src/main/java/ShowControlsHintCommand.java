/**
 * Shows the aiming and firing controls message and passes ShowEnemyHintCommand as the follow-up
 * action.
 */
final class ShowControlsHintCommand implements Action {
    ShowControlsHintCommand(GameState state) {
    }

    public final void execute() {
        Game.showMessageThen("Dùng các phím mũi tên lên xuống để nhắm. Nhấn và giữ phím giữa để canh lực và bắn.", new ShowEnemyHintCommand(this));
    }
}
