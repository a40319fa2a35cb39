final class AddFriendCommand implements Action {
   private FriendListScreen list;

   AddFriendCommand(FriendListScreen list) {
      this.list = list;
   }

   public final void execute() {
      FriendListScreen screen = this.list;
      Game.dialog.show("Nhập tên bạn muốn thêm:", new FindFriendCommand(screen), new BackCommand(screen), 3);
      PasswordBox box;
      Game.activeBox = box = Game.dialog;
   }
}
