/**
 * Action that shows a fixed alert saying the registration message could not be sent.
 */
final class RegisterFailureCallback
    implements Action
{

    RegisterFailureCallback(GameController gamecontroller)
    {
    }

    public final void execute()
    {
        Game.showAlert("Không thể gởi tin nhắn đăng ký. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
