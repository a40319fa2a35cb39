/**
 * Action that opens the input dialog addressed to the selected friend, with SendMessageCommand to
 * handle the text and NoticeCallback to reset the screen. It does nothing when the selection is
 * out of range, and shows an alert instead while Game.messageCooldown is positive.
 */
final class SendMessageCallback
    implements Action
{

    private FriendListScreen screen;

    SendMessageCallback(FriendListScreen screen)
    {
        this.screen = screen;
    }

    public final void execute()
    {
        if(screen.selectedIndex >= 0 && screen.selectedIndex < screen.friends.size())
        {
            if(Game.messageCooldown > 0)
            {
                Game.showAlert("Bạn vừa gửi tin. Xin chờ giây lát để có thể gửi thêm một tin nữa.");
                return;
            }
            Friend friend = (Friend)screen.friends.elementAt(screen.selectedIndex);
            Game.inputDialog.show((new StringBuffer("Gửi đến ")).append(friend.name).append(":").toString(), new SendMessageCommand(screen), new NoticeCallback(screen), 0);
            // Marks the dialog as open, which makes PlayerTank.handleInput return early.
            Game.activeDialog = Game.inputDialog;
            return;
        }
    }
}
