final class RefreshScreenCallback implements Action
{

    RefreshScreenCallback(TopUpScreen topupscreen)
    {
    }

    public final void onAction()
    {
        Game.menuScreen.enter();
    }
}
