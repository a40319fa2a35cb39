final class SelectNextAction implements Action {
	private Assets screen;

	SelectNextAction(Assets screen) {
		this.screen = screen;
	}

	public final void execute() {
		if (Assets.isItemSelecting(this.screen)) {
			Assets.setItemSelecting(this.screen, false);
		} else if (Assets.isConfirming(this.screen)) {
			Assets.setConfirming(this.screen, false);
			this.screen.refresh();
		} else if (Assets.selectedIndex < Assets.getItemCount(this.screen) - 1) {
			++Assets.selectedIndex;
		} else {
			Assets.selectedIndex = 0;
		}
	}
}
