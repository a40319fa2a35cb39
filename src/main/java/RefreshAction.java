final class RefreshAction implements Action {
	private Assets screen;

	RefreshAction(Assets screen) {
		this.screen = screen;
	}

	public final void execute() {
		Assets.refresh(this.screen);
	}
}
