/**
 * Ignores its screen argument; executing it only resets the game screen.
 */
final class BackCommand implements Action {
   BackCommand(FriendListScreen screen) {
   }

   public final void execute() {
      Game.resetScreen();
   }
}
