// hands each message that arrives to NetworkHandler, off the game loop
final class ReceiverThread implements Runnable {

	private final GameConnection client;

	ReceiverThread(GameConnection client) {
		this.client = client;
	}

	public final void run() {
		// The loop ends once the client stops running or another thread becomes client.receiver,
		// so a replaced receiver exits on its own.
		while (client.running && client.receiver == Thread.currentThread()) {
			NetMessage message = null;
			synchronized (client.received) {
				if (client.received.size() == 0) {
					try {
						client.received.wait();
					} catch (InterruptedException e) {
					}
				}
				// The size is checked again because wait can return on an interrupt with the queue
				// still empty.
				if (client.received.size() > 0) {
					message = (NetMessage) client.received.elementAt(0);
					client.received.removeElementAt(0);
				}
			}
			// Handling runs outside the lock, and running is rechecked so a message taken at
			// shutdown is dropped.
			if (message != null && client.running) {
				NetworkHandler.getInstance().handleMessage(message);
			}
		}
	}
}
