final class DeleteCommand implements Action {
   private FriendListScreen list;

   DeleteCommand(FriendListScreen list) {
      this.list = list;
   }

   public final void execute() {
      FriendListScreen screen = this.list;
      int friendId = ((Friend)screen.friends.elementAt(screen.selectedIndex)).id;
      PacketSender.getInstance().sendDeleteFriend(friendId);
      Game.showLoading("Đang xóa...");
   }
}
