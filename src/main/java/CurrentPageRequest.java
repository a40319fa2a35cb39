/**
 * Re-requests the current page: richest players when tabIndex is 0, best players otherwise, then
 * shows a loading alert.
 */
final class CurrentPageRequest implements Action {
	
	private FriendListScreen pager;

	CurrentPageRequest(FriendListScreen pager) {
		this.pager = pager;
	}

	@Override
	public void execute() {
		if (pager.tabIndex == 0) {
			PacketSender.getInstance().sendRichestRequest(pager.page);
			Game.showAlert("Lấy danh sách..");
		} else {
			PacketSender.getInstance().sendBestPlayersRequest(pager.page);
			Game.showAlert("Lấy danh sách..");
		}
	}
}
