/*
 * Receives parsed server events and turns each into screen changes: login results, disconnects,
 * player messages, player and friend lists, friend answers, readiness, map, wind and pause. Some
 * handlers open or enter a screen; others show an alert or add a scrolling ticker line that the
 * frame loop draws over any screen.
 */
import java.util.Vector;

// the program's one controller: what each server message means for the screens
public final class GameController {

	public final void onLoginSuccess() {
		// The name is lower-cased and trimmed before it is stored in the player, the SMS suffix
		// and Settings.
		String name = Game.startScreen.userField.getText().toLowerCase().trim();
		TerrainMidlet.player.name = name;
		TerrainMidlet.settings.smsSuffix = " " + name;
		Settings.setString("caroun", name);
		Settings.setString("caropass", Game.startScreen.passwordField.getText());
		Game.resetScreen();
		Game.mainMenuScreen.enter();
	}

	public final void onLoginFail(String text, boolean close, String data, String command) {
		Game.showAlert(text);
		// A non-empty data string means an SMS goes out, with command used as the number.
		if (data.length() > 0) {
			// the registration SMS
			TerrainMidlet.sendSms(data, "sms://" + command, new RegisterSuccessCallback(this), new RegisterFailureCallback(this));
		}
		// close also drops the connection and goes back to the login screen.
		if (close) {
			GameConnection.getInstance().disconnect();
			Game.startScreen.enter();
		}
	}

	public final void onLoginNote(String text) {
		Game.showAlert(text);
	}

	public final void onDisconnect() {
		Game.resetScreen();
		GameState.offline = false;
		Game.startScreen.enter();
		Game.showAlert("Không kết nối được với máy chủ. Xin thử lại sau.");
	}

	// a message from another player
	public final void onMessage(ZoneInfo message) {
		Game.messageScreen.messages.addElement(message);
		onStatusUpdate("Bạn có tin nhắn mới từ " + message.senderName);
	}

	public final void onFriendList(Vector friends) {
		// Friends are list type 2 of onPlayerList.
		onPlayerList((byte) 2, friends);
	}

	public final void onPlayerList(byte listType, Vector players) {
		// Clears the loading popup directly and opens the friend screen, passing the current
		// screen, only when it is not already showing.
		Game.loadingDialog.active = false;
		Game.friendScreen.setFriends(listType, players);
		if (Game.currentScreen != Game.friendScreen) {
			Game.friendScreen.open(Game.currentScreen);
		}
	}

	// the players found for a new friend: the first one is added
	public final void onFoundPlayers(Vector players) {
		// An empty result only alerts; otherwise only the first player found is sent.
		if (players.size() == 0) {
			Game.showAlert("Không tìm thấy người chơi này.");
			return;
		}
		PacketSender.getInstance().sendAddFriend(((Friend) players.elementAt(0)).id);
	}

	public final void onTopUpPackages(Vector packages) {
		Game.resetScreen();
		// A new top-up screen is built for each list.
		TopUpScreen screen = new TopUpScreen();
		screen.setPackages(packages);
		screen.enter();
	}

	// the answer to adding a friend
	public final void onAddFriendResult(byte code) {
		// Code 0 means added, 1 means already a friend, and any other code is a failure; the
		// friend list is asked for again in each case.
		Game.showAlert(code == 0 ? "Đã thêm bạn." : code == 1 ? "Người này đã là bạn của bạn." : "Không thể thêm bạn này.");
		PacketSender.getInstance().sendFriendListRequest();
	}

	// the answer to deleting a friend
	public final void onDeleteFriendResult(byte code) {
		Game.showAlert(code == 0 ? "Đã xóa bạn." : "Không thể xóa bạn này.");
		PacketSender.getInstance().sendFriendListRequest();
	}

	// the wind of the next turn
	public final void onWind(int wind) {
		GameState.wind = wind;
	}

	public final void onStatusUpdate(String text) {
		// Each line becomes a new ScrollingText in Game.gameObjects.
		ScrollingText ticker = new ScrollingText();
		ticker.setText(text);
		Game.gameObjects.addElement(ticker);
	}

	public final void onVersion(String version) {
		Game.showAlert("Đã có phiên bản mới " + version + ". Xin tải về để chơi tốt hơn.");
	}

	public final void onChat(String text, String owner) {
		onStatusUpdate(owner + ": " + text);
	}

	public final void onInvite(String text, int playerId) {
		Game.showAlert(text);
	}

	public final void onInviteFail(String text) {
		// ShowBoardAction runs when the alert is closed.
		Game.showMessageThen(text, new ShowBoardAction(this));
	}

	// a player of the board is ready or not
	public final void onReady(int playerId, boolean ready) {
		Game.boardScreen.setReady(playerId, ready);
	}

	public final void onMapChange(byte map) {
		Assets.mapId = map;
	}

	public final void onBuyItem(int id, byte money) {
		ImageLoader.log("BUY ITEM " + id + " " + money);
	}

	public final void onDataPacket(DataPacket packet) {
		ImageLoader.log("DATA " + packet.type + " " + packet.payload.length);
	}

	public final void showAlert(String text) {
		Game.showAlert(text);
	}

	public final void onPause() {
		GameState.paused = true;
	}

	public final void onResume() {
		GameState.paused = false;
	}
}
