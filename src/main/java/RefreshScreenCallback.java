/**
 * Action that calls enter on Game.mainMenuScreen; its argument is unused.
 */
final class RefreshScreenCallback implements Action
{

    RefreshScreenCallback(TopUpScreen topupscreen)
    {
    }

    public final void execute()
    {
        Game.mainMenuScreen.enter();
    }
}
