/**
 * Shows a fixed alert saying new messages are composed from the Friends section.
 */
final class ComposeHintAction implements Action {

	ComposeHintAction(final MessageScreen owner) {
		super();
	}

	public final void execute() {
		Game.showAlert("Để soạn tin mới, xin vào mục Bạn Bè rồi chọn nhắn tin");
	}
}
