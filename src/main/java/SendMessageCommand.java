final class SendMessageCommand implements Action {
   private FriendListScreen list;

   SendMessageCommand(FriendListScreen list) {
      this.list = list;
   }

   public final void execute() {
      Friend friend = (Friend)this.list.friends.elementAt(this.list.selectedIndex);
      String text;
      if((text = Game.dialog.inputBox.getText()).length() != 0) {
         PacketSender.getInstance().sendIdAndName(friend.id, text);
         Game.showToast("Đã gửi tin nhắn");
      }
   }
}
