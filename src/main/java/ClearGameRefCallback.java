final class ClearGameRefCallback implements Action {

	public final void run() {
		Game.dialog = null;
	}
}
