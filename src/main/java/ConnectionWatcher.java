public final class ConnectionWatcher {
	int interval;
	int retries;
	long startTime;
	long lastTime;
	boolean active;

	public ConnectionWatcher() {
		this.startTime = this.lastTime = System.currentTimeMillis();
		this.active = true;
	}

	public final void checkConnection() {
		if (TeamManager.isLocalActive()) {
			GameState.players.getLocalUnit().canFire = false;
			PacketSender.getInstance().sendSkipTurn();
			this.active = false;
		}
	}
}
