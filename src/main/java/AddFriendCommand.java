final class AddFriendCommand implements Action {
   private FriendListScreen list;

   AddFriendCommand(FriendListScreen list) {
      this.list = list;
   }

   public final void execute() {
      FriendListScreen screen = this.list;
      Game.inputDialog.show("Nhập tên bạn muốn thêm:", new FindFriendCommand(screen), new BackCommand(screen), 3);
      Dialog box;
      Game.activeDialog = box = Game.inputDialog;
   }
}
