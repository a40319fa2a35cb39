/**
 * Requests the page after the current one, from the richest list on tab 0 or the best-players list
 * otherwise, with a loading alert.
 */
final class NextPageRequest implements Action {
	
	private FriendListScreen pager;

	NextPageRequest(FriendListScreen pager) {
		this.pager = pager;
	}

	@Override
	public void execute() {
		if (pager.tabIndex == 0) {
			PacketSender.getInstance().sendRichestRequest(pager.page + 1);
			Game.showAlert("Lấy danh sách..");
		} else {
			PacketSender.getInstance().sendBestPlayersRequest(pager.page + 1);
			Game.showAlert("Lấy danh sách..");
		}
	}
}
