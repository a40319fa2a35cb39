/**
 * Action that, when executed, makes its TopUpScreen send the purchase.
 */
final class ListCallback
    implements Action
{

    private TopUpScreen owner;

    ListCallback(TopUpScreen topupscreen)
    {
        owner = topupscreen;
    }

    public final void execute()
    {
        owner.sendPurchase();
    }
}
