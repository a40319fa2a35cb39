/**
 * Opens the shared input dialog for a friend name, passing a search action and a back action, and
 * makes it the active dialog.
 */
final class AddFriendCommand implements Action {
   private FriendListScreen list;

   AddFriendCommand(FriendListScreen list) {
      this.list = list;
   }

   public final void execute() {
      Game.inputDialog.show("Nhập tên bạn muốn thêm:", new FindFriendCommand(this.list), new BackCommand(this.list), 3);
      Game.activeDialog = Game.inputDialog;
   }
}
