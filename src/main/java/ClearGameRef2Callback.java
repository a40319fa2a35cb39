final class ClearGameRef2Callback implements Action {

	public final void run() {
		Game.dialog = null;
	}
}
