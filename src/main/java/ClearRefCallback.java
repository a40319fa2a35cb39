final class ClearRefCallback implements Action {

	public final void run() {
		Game.dialog = null;
	}
}
