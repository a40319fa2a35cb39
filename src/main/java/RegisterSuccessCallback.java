final class RegisterSuccessCallback implements Action {

	RegisterSuccessCallback(final GameController game) {
	}

	public final void execute() {
		Game.showAlert("Đã gửi thông tin đăng ký thành công. Xin thoát game và chờ giây lát.");
	}
}
