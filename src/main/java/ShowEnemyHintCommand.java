/**
 * Shows the message about shooting down the opposing soldier, with SetModeTwoCommand as the
 * follow-up.
 */
final class ShowEnemyHintCommand implements Action {
    ShowEnemyHintCommand(ShowControlsHintCommand owner) {
    }

    public final void execute() {
        Game.showMessageThen("Hãy cố gắng bắn rơi tên lính đối thủ của bạn", new SetModeTwoCommand(this));
    }
}
