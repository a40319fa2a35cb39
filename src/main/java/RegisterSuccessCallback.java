final class RegisterSuccessCallback implements Action {

	RegisterSuccessCallback(final GameController game) {
	}

	public final void run() {
		Game.showMessage("Đã gửi thông tin đăng ký thành công. Xin thoát game và chờ giây lát.");
	}
}
