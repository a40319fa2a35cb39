final class FindFriendCommand implements Action {
   FindFriendCommand(FriendListScreen screen) {
   }

   public final void execute() {
      if(Game.dialog.inputBox.getText().length() < 4) {
         Game.showToast("Bạn phải nhập ít nhất 4 ký tự");
      } else {
         Game.showWaitMessage("Đang tìm người bạn này...");
         PacketSender.getInstance().sendSignal(Game.dialog.inputBox.getText());
      }
   }
}
