/**
 * Sends a delete request for the friend at the list's selected index, then shows a loading
 * message; that index must be in range.
 */
final class DeleteCommand implements Action {
   private FriendListScreen list;

   DeleteCommand(FriendListScreen list) {
      this.list = list;
   }

   public final void execute() {
      int friendId = ((Friend)this.list.friends.elementAt(this.list.selectedIndex)).id;
      PacketSender.getInstance().sendDeleteFriend(friendId);
      Game.showLoading("Đang xóa...");
   }
}
