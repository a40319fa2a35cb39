/**
 * Action that shows a fixed alert saying the top-up message could not be sent.
 */
final class TopUpFailureCallback
    implements Action
{

    TopUpFailureCallback(TopUpScreen topupscreen)
    {
    }

    public final void execute()
    {
        Game.showAlert("Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
