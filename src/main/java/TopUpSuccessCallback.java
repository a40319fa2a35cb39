/**
 * Action that shows a fixed alert confirming the top-up and noting a limit of three per five
 * minutes.
 */
final class TopUpSuccessCallback
    implements Action
{

    TopUpSuccessCallback(TopUpScreen topupscreen)
    {
    }

    public final void execute()
    {
        Game.showAlert("Đã nạp tiền xong. Xin chờ tin nhắn xác nhận. Lưu ý bạn chỉ nạp được 3 lần trong 5 phút.");
    }
}
