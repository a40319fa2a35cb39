// gives up on a connection that does not open in time
final class MonitorThread implements Runnable {

	private final ConnectTask task;

	MonitorThread(ConnectTask task) {
		this.task = task;
	}

	public final void run() {
		try {
			Thread.sleep(15000L);
		} catch (InterruptedException e) {
		}
		GameConnection client = task.client;
		if (client.connecting && client.running) {
			client.disconnect();
			client.listener.onDisconnect();
		}
	}
}
