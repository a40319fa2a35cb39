final class NextPageRequest implements Action {
	
	private FriendListScreen pager;

	NextPageRequest(FriendListScreen pager) {
		this.pager = pager;
	}

	@Override
	public void execute() {
		if (pager.tabIndex == 0) {
			PacketSender.getInstance().sendBoardSlot(pager.onlineFlag + 1);
			Game.showAlert("Lấy danh sách..");
		} else {
			PacketSender.getInstance().sendTeamChoice(pager.onlineFlag + 1);
			Game.showAlert("Lấy danh sách..");
		}
	}
}
