/*
 * Builds client-to-server messages and sends them over one shared GameConnection. Each method
 * creates a NetMessage with a command number, writes its fields to the message's output stream in
 * a fixed order and passes it to connection.send; most then close it. setConnection must be called
 * before any message is sent, and getInstance lazily creates the single shared sender. Several
 * in-game methods return early when GameState.offline is set, or pass their data to
 * GameState.offlineController instead.
 */
import java.io.IOException;

public final class PacketSender {
	
	/**
	 * Null until setConnection is called; the send methods use it without checking.
	 */
	GameConnection connection;
	private static PacketSender instance;
	
	public final void setConnection(GameConnection connection) {
		this.connection = connection;
	}

	/**
	 * Creates the sender on the first call and returns that same one afterwards.
	 */
	public static PacketSender getInstance() {
		if (instance == null)
			instance = new PacketSender();
		return instance;
	}

	/**
	 * Writes username, password and client version as three UTF strings; an IOException while
	 * writing skips the send and the close.
	 */
	public final void sendCredentials(String username, String password, String clientVersion) {
		NetMessage msg = new NetMessage(1);
		try {
			msg.getOutputStream().writeUTF(username);
			msg.getOutputStream().writeUTF(password);
			msg.getOutputStream().writeUTF(clientVersion);
			connection.send(msg);
			msg.close();
		} catch (IOException ex) {
			return;
		}
	}

	public final void sendRoomListRequest() {
		NetMessage msg = new NetMessage(6);
		connection.send(msg);
		msg.close();
	}

	/**
	 * Here and in the methods below, write failures are ignored and the message is still sent with
	 * whatever was written.
	 */
	public final void sendBoardListRequest(byte islandId) {
		NetMessage msg = new NetMessage(7);
		try {
			msg.getOutputStream().writeByte(islandId);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
		ImageLoader.log("GUI M - REQUEST_BOARDLIST ID: " + islandId);
	}

	public final void sendJoinBoard(byte islandId, byte boardId, String password) {
		NetMessage msg = new NetMessage(8);
		try {
			msg.getOutputStream().writeByte(islandId);
			msg.getOutputStream().writeByte(boardId);
			msg.getOutputStream().writeUTF(password);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendChat(String message) {
		NetMessage msg = new NetMessage(54);
		try {
			msg.getOutputStream().writeUTF(message);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendChangeMode(byte mode) {
		NetMessage msg = new NetMessage(73);
		try {
			msg.getOutputStream().writeByte(mode);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
		// Mode 0 is logged as team mode and any other value as free mode.
		ImageLoader.log("GUI M - CHANGE_MODE: "
				+ (mode == 0 ? "TEAM_MODE" : "FREE_MODE"));
	}

	public final void sendLeaveBoard() {
		NetMessage msg = new NetMessage(15);
		connection.send(msg);
		msg.close();
		System.out.println("GUI MESSAGE: LEAVE BOARD");
	}

	public final void sendReadyFlag(boolean ready) {
		NetMessage msg = new NetMessage(16);
		try {
			msg.getOutputStream().writeBoolean(ready);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	/**
	 * The bet goes out with writeInt as a single int field after the command.
	 */
	public final void sendBet(int bet) {
		NetMessage msg = new NetMessage(19);
		try {
			msg.getOutputStream().writeInt(bet);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendNameString(String name) {
		NetMessage msg = new NetMessage(18);
		try {
			msg.getOutputStream().writeUTF(name);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendJoinRequest(String code) {
		NetMessage msg = new NetMessage(9);
		try {
			msg.getOutputStream().writeUTF(code);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendIndex(int index) {
		NetMessage msg = new NetMessage(11);
		try {
			msg.getOutputStream().writeInt(index);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendStartGame() {
		NetMessage msg = new NetMessage(28);
		connection.send(msg);
		msg.close();
	}

	/**
	 * The page is written with writeByte, so only its low eight bits go out: page 300 is sent as
	 * 44.
	 */
	public final void sendRichestRequest(int page) {
		NetMessage msg = new NetMessage(31);
		try {
			msg.getOutputStream().writeByte(page);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	/**
	 * Same layout as sendRichestRequest under a different command number.
	 */
	public final void sendBestPlayersRequest(int page) {
		NetMessage msg = new NetMessage(30);
		try {
			msg.getOutputStream().writeByte(page);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendRegister(String name) {
		NetMessage msg = new NetMessage(35);
		try {
			msg.getOutputStream().writeUTF(name);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendFriendListRequest() {
		NetMessage msg = new NetMessage(29);
		connection.send(msg);
		msg.close();
	}

	public final void sendFindFriend(String name) {
		NetMessage msg = new NetMessage(0x24);
		try {
			msg.getOutputStream().writeUTF(name);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendAddFriend(int playerId) {
		NetMessage msg = new NetMessage(0x20);
		try {
			msg.getOutputStream().writeInt(playerId);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendDeleteFriend(int playerId) {
		NetMessage msg = new NetMessage(0x21);
		try {
			msg.getOutputStream().writeInt(playerId);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	/**
	 * The recipient id comes before the text in the message.
	 */
	public final void sendMessage(int playerId, String text) {
		NetMessage msg = new NetMessage(0x05);
		try {
			msg.getOutputStream().writeInt(playerId);
			msg.getOutputStream().writeUTF(text);
		} catch (IOException ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendAck(byte decision) {
		NetMessage msg = new NetMessage(0x3a);
		try {
			msg.getOutputStream().writeByte(decision);
		} catch (IOException ex) {}
		connection.send(msg);
	}

	public final void sendTopUpRequest() {
		NetMessage msg = new NetMessage(0x2c);
		connection.send(msg);
	}

	public final void sendStartBattle() {
		NetMessage msg = new NetMessage(0x14);
		connection.send(msg);
		msg.close();
	}

	/**
	 * Offline play sends nothing; online, the position goes out as two shorts, x then y.
	 */
	public final void sendMovePosition(short x, short y) {
		if (GameState.offline) {
			return;
		}
		NetMessage msg = new NetMessage(0x15);
		try {
			msg.getOutputStream().writeShort(x);
			msg.getOutputStream().writeShort(y);
		} catch (Exception ex) {}
		connection.send(msg);
		msg.close();
		System.out.println("GUI MOVE: ");
	}

	public final void sendFire(byte kind, short x, short y, short angle, byte power, byte shots) {
		if (GameState.offline) {
			// offline play hands the shot to the local controller
			GameState.offlineController.handleFire((byte) 0, kind, x, y, angle, power, shots);
			// Called after handleFire, so the turn passes only once the controller has the shot.
			GameState.offlineController.handleTurn((byte) 0);
			return;
		}
		// Online layout: kind, x, y, angle, power, shots, which is three bytes and three shorts.
		NetMessage msg = new NetMessage(0x16);
		try {
			msg.getOutputStream().writeByte(kind);
			msg.getOutputStream().writeShort(x);
			msg.getOutputStream().writeShort(y);
			msg.getOutputStream().writeShort(angle);
			msg.getOutputStream().writeByte(power);
			msg.getOutputStream().writeByte(shots);
		} catch (Exception ex) {}
		connection.send(msg);
		msg.close();
		System.out.println("GUI WAIT FOR FIRE ");
	}

	/**
	 * Offline, only the bullet data reaches the controller. Online, each bullet is two shorts and
	 * each player an id byte plus two shorts, each group after a count byte. If an array is
	 * shorter than its count, the exception is caught and the partly written message is still
	 * sent.
	 */
	public final void sendShootResult(byte bulletCount, int[] bulletXs, 
			int[] bulletYs, byte playerCount, int[] players, int[] playerXs, int[] playerYs) {
		if (GameState.offline) {
			GameState.offlineController.handleResult(bulletCount, bulletXs, bulletYs);
			return;
		}
		NetMessage msg = new NetMessage(0x17);
		try {
			msg.getOutputStream().writeByte(bulletCount);
			for (int i = 0; i < bulletCount; i++) {
				msg.getOutputStream().writeShort(bulletXs[i]);
				msg.getOutputStream().writeShort(bulletYs[i]);
			}
			msg.getOutputStream().writeByte(playerCount);
			for (int i = 0; i < playerCount; i++) {
				msg.getOutputStream().writeByte(players[i]);
				msg.getOutputStream().writeShort(playerXs[i]);
				msg.getOutputStream().writeShort(playerYs[i]);
			}
			// Builds a log line only; it is not part of the message.
			String playerInfo = "SO VI TRI PLAYER:";
			for (int i = 0; i < playerCount; i++)
				playerInfo += " " + players[i] + " " + playerXs[i] + " " + playerYs[i];
			
			System.out.println("GUI SHOOT RESULT ! NBum: " 
					+ bulletCount + " Nplayer: " 
					+ playerCount + " nPy[0] : " + playerInfo);
		} catch (Exception ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendUpdatePosition(short x, short y) {
		if (GameState.offline) {
			return;
		}
		NetMessage msg = new NetMessage(0x35);  
		try {
			msg.getOutputStream().writeShort(x);
			msg.getOutputStream().writeShort(y);
		} catch (Exception ex) {}
		connection.send(msg);
		msg.close();
		// A y more than 100 below Bounds.bottom changes only the log text; the same message was
		// sent either way.
		if (y > Bounds.bottom + 100) {
			System.out.println("GUI UPDATE X,Y: FALL DIE !!! ");
		} else {
			System.out.println("GUI YEU CAU UPDATE X,Y: " + x + " " + y);
		}
	}

	public final void sendSkipTurn() {
		if (GameState.offline) {
			return;
		}
		NetMessage msg = new NetMessage(0x31);
		connection.send(msg);
		msg.close();
		System.out.println("GUI SKIP TURN");
	}

	public final void sendUseItem(byte itemId) {
		if (GameState.offline) {
			return;
		}
		NetMessage msg = new NetMessage(0x1a);
		try {
			msg.getOutputStream().writeByte(itemId);
		} catch (Exception ex) {}
		connection.send(msg);
		msg.close();
		ImageLoader.log("GUI M DUNG ITEM: " + itemId);
	}

	/**
	 * No count is written before the ids; each entry goes out as one byte.
	 */
	public final void sendItemList(int[] items) {
		NetMessage msg = new NetMessage(0x44);
		try {
			for (int i = 0; i < items.length; i++) {
				msg.getOutputStream().writeByte(items[i]);
			}
		} catch (Exception ex) {}
		connection.send(msg);
		msg.close();
	}

	public final void sendChooseCharacter(byte character) {
		NetMessage msg = new NetMessage(0x45);
		try {
			msg.getOutputStream().writeByte(character);
		} catch (Exception ex) {}
		connection.send(msg);
		msg.close();
		System.out.println("GUI MESSAGE CHON PLAYER: " + character);
	}

	public final void sendConfirm() {
		NetMessage msg = new NetMessage(0x47);
		connection.send(msg);
		msg.close();
	}

	public final void sendTargetIndex(int index) {
		NetMessage msg = new NetMessage(0x38);
		try {
			msg.getOutputStream().writeByte(index);
		} catch (Exception ex) {}
		connection.send(msg);
	}

	public final void sendAchievementsRequest(int playerId) {
		NetMessage msg = new NetMessage(0x22);
		try {
			msg.getOutputStream().writeInt(playerId);
		} catch (Exception ex) {}
		connection.send(msg);
	}

	/**
	 * Writes the count, then an id byte and a quantity byte for each item; the log line repeats
	 * once per item.
	 */
	public final void sendBuyItemList(byte itemCount, byte[] itemIds, byte[] quantities) {
		NetMessage msg = new NetMessage(0x48);
		try {
			msg.getOutputStream().writeByte(itemCount);
			for (int i = 0; i < itemCount; i++) {
				msg.getOutputStream().writeByte(itemIds[i]);
				msg.getOutputStream().writeByte(quantities[i]);
				ImageLoader.log("GUI MESSAGE: Mua Item :  so Item Mua: " + itemCount);
			}
		} catch (Exception ex) {}
		connection.send(msg);
	}

	public final void sendBuyCharacter(byte character) {
		NetMessage msg = new NetMessage(0x4a);
		try {
			msg.getOutputStream().writeByte(character);
		} catch (Exception ex) {}
		connection.send(msg);
		ImageLoader.log("GUI MESSAGE: MUA SUNG : " + character);
	}
}
