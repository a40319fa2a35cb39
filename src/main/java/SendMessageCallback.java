final class SendMessageCallback
    implements Action
{

    private FriendListScreen screen;

    SendMessageCallback(FriendListScreen friendlistscreen1)
    {
        screen = friendlistscreen1;
    }

    public final void execute()
    {
        FriendListScreen friendlistscreen;
        if((friendlistscreen = screen).selectedIndex >= 0 && friendlistscreen.selectedIndex < friendlistscreen.friends.size())
        {
            if(Game.messageCooldown > 0)
            {
                Game.showAlert("Bạn vừa gửi tin. Xin chờ giây lát để có thể gửi thêm một tin nữa.");
                return;
            }
            Friend ls = (Friend)friendlistscreen.friends.elementAt(friendlistscreen.selectedIndex);
            Game.inputDialog.show((new StringBuffer("Gửi đến ")).append(ls.name).append(":").toString(), new SendMessageCommand(friendlistscreen), new NoticeCallback(friendlistscreen), 0);
            Game.activeDialog = Game.inputDialog;
            return;
        }
    }
}
