final class ChainedCallback implements Action {

	private final Action inner;

	ChainedCallback(final Action inner) {
		this.inner = inner;
	}

	public final void run() {
		Game.dialog = null;
		this.inner.run();
	}
}
