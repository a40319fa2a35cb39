/**
 * Sends the input dialog text to the friend at the list's selected index only when it is not
 * empty, then alerts and sets Game.messageCooldown to 100.
 */
final class SendMessageCommand implements Action {
   private FriendListScreen list;

   SendMessageCommand(FriendListScreen list) {
      this.list = list;
   }

   public final void execute() {
      Friend friend = (Friend)this.list.friends.elementAt(this.list.selectedIndex);
      String text;
      if((text = Game.inputDialog.inputBox.getText()).length() != 0) {
         PacketSender.getInstance().sendMessage(friend.id, text);
         Game.showAlert("Đã gửi tin nhắn");
         Game.messageCooldown = 100;
      }
   }
}
