/**
 * Checks the input dialog text: under four characters it shows an alert, otherwise it shows a
 * loading message and sends a friend search with that text.
 */
final class FindFriendCommand implements Action {
   FindFriendCommand(FriendListScreen screen) {
   }

   public final void execute() {
      if(Game.inputDialog.inputBox.getText().length() < 4) {
         Game.showAlert("Bạn phải nhập ít nhất 4 ký tự");
      } else {
         Game.showLoading("Đang tìm người bạn này...");
         PacketSender.getInstance().sendFindFriend(Game.inputDialog.inputBox.getText());
      }
   }
}
