/*
 * Decodes server messages by numeric type and routes each payload either to the registered
 * GameController listener or straight into static game and screen state held by Game, GameState,
 * ShopScreen, ItemShopScreen, MainMenu and TerrainMidlet. getInstance returns one shared handler.
 * setListener must run before handleMessage, pauseGame or resumeGame, because all three
 * dereference the listener. Fields are read with successive message.reader() calls, so their order
 * within a case defines the expected layout. List messages keep reading records until available()
 * reaches zero.
 */
import java.io.IOException;
import java.util.Vector;

public final class NetworkHandler {
	/**
	 * Null until setListener runs; any case that calls it before then throws, and the catch in
	 * handleMessage only prints the error.
	 */
	private GameController listener;
	private static NetworkHandler instance;
	/**
	 * Monitor that the fire case waits on; the handling thread stays blocked there until other
	 * code calls notify on this object.
	 */
	public static Object lock = new Object();

	/**
	 * Creates the handler on the first call and returns that same object on later calls.
	 */
	public static NetworkHandler getInstance() {
		if (instance == null)
			instance = new NetworkHandler();
		return instance;
	}

	/**
	 * Both this method and resumeGame forward straight to the listener, so they also depend on
	 * setListener having run.
	 */
	public final void pauseGame() {
		listener.onPause();
	}

	public final void resumeGame() {
		listener.onResume();
	}

	/**
	 * Each case reads its own fields and then acts on them; unknown types fall to default and are
	 * ignored.
	 */
	public final void handleMessage(final NetMessage message) {
		try {
			switch (message.type) {
			// Private message of sender id, sender name and text, packed into a ZoneInfo for the
			// listener.
			case 5:
				ZoneInfo zoneInfo = new ZoneInfo();
				zoneInfo.senderId = message.reader().readInt();
				zoneInfo.senderName = message.reader().readUTF();
				zoneInfo.text = message.reader().readUTF();
				listener.onMessage(zoneInfo);
				break;

			// Friend records of id, name, money and a character byte, followed by a ready byte
			// where any nonzero value means true.
			case 29:
				Vector s = new Vector();
				while (message.reader().available() > 0) {
					Friend fd = new Friend();
					fd.id = message.reader().readInt();
					fd.name = message.reader().readUTF();
					fd.money = message.reader().readInt();
					fd.character = message.reader().readByte();
					fd.ready = (message.reader().readByte() != 0);
					s.addElement(fd);
				}
				listener.onFriendList(s);
				break;

			// Login success replaces the global player, then reads shop entries, item slots 3 to
			// 5, the event title and a message before notifying the listener.
			case 3:
				TerrainMidlet.player = new Friend();
				TerrainMidlet.player.id = message.reader().readInt();
				TerrainMidlet.player.money = message.reader().readInt();
				TerrainMidlet.player.character = message.reader().readByte();
				TerrainMidlet.player.setStats(message.reader().readInt());

				Vector costInfos = new Vector();
				// Exactly 14 count/price pairs follow, stored in order as entries 0 to 13; entries
				// 12 and 13 are decremented later when a game starts.
				for (int i = 0; i < 14; i++) {
					byte count = message.reader().readByte();
					short price = message.reader().readShort();
					CardInfo cardInfo = new CardInfo((byte) i, count, price);
					costInfos.addElement(cardInfo);
				}
				ShopScreen.setItems(costInfos);

				// the first three entries are always owned and free
				for (int i = 0; i < 6; i++) {
					if (i < 3) {
						ItemShopScreen.owned[i] = 1;
						ItemShopScreen.prices[i] = 0;
					} else {
						ItemShopScreen.owned[i] = message.reader().readByte();
						// Prices arrive in thousands, so a wire value of 5 is stored as 5000.
						ItemShopScreen.prices[i] = 1000 * message.reader().readShort();
					}
				}

				MainMenu.eventTitle = message.reader().readUTF();
				MainMenu.message = message.reader().readUTF();
				// The event title also becomes the label of main menu entry 2.
				MainMenu.menuItems[2] = MainMenu.eventTitle;
				listener.onLoginSuccess();
				break;

			// Board list for one island: the island id comes first, then board records until the
			// stream ends.
			case 7:
				Vector result = new Vector();
				byte islandId = message.reader().readByte();
				while (message.reader().available() > 0) {
					BoardEntry entry = new BoardEntry();
					entry.id = message.reader().readByte();
					entry.maxPlayers = message.reader().readByte();
					entry.modeIndex = message.reader().readByte();
					entry.hasPassword = message.reader().readBoolean();
					entry.level = message.reader().readInt();
					// One boolean per board is read and discarded so the following name lines up.
					message.reader().readBoolean();
					entry.name = message.reader().readUTF();
					entry.playerCount = message.reader().readByte();
					result.addElement(entry);
				}
				// The screen is reset before the zone screen receives its island id and list and
				// is entered.
				Game.resetScreen();
				Game.zoneScreen.islandId = islandId;
				ZoneListScreen.setZones(result);
				Game.zoneScreen.enter();
				ImageLoader.log("NHAN M - BOARD_LIST");
				break;

			// Island records hold an id, filled and free counts, and one byte that is read and
			// dropped.
			case 6:
				Vector islands = new Vector();
				while (message.reader().available() > 0) {
					RoomEntry entry = new RoomEntry();
					entry.id = message.reader().readByte();
					entry.filled = message.reader().readByte();
					entry.free = message.reader().readByte();
					message.reader().readByte();
					islands.addElement(entry);
				}
				Game.resetScreen();
				MapScreen.setIslands(islands);
				Game.mapScreen.enter();
				ImageLoader.log("NHAN M - ROOM_LIST");
				break;

			// Join success starts with board id, owner id, map and mode, then seat records until
			// the stream ends.
			case 8:
				int boardId = message.reader().readInt();
				int ownerId = message.reader().readInt();
				byte mapIdb = message.reader().readByte();
				byte modeb = message.reader().readByte();
				Vector players = new Vector();

				while (message.reader().available() > 0)
				{
					Friend fd = new Friend();
					fd.id = message.reader().readInt();
					// An id of -1 marks an empty seat with no further fields; it is still added
					// with an empty name, so later players keep their list positions.
					if (fd.id == -1)
					{
						fd.name = "";
						players.addElement(fd);
					}
					else
					{
						fd.name = message.reader().readUTF();
						fd.money = message.reader().readInt();
						fd.setStats(message.reader().readInt());
						fd.character = message.reader().readByte();
						fd.ready = message.reader().readBoolean();
						players.addElement(fd);
					}
				}

				Game.resetScreen();
				// Clears the pause flag and stores map and mode globally before the board screen
				// takes the player list.
				GameState.paused = false;
				Assets.mapId = mapIdb;
				Assets.gameMode = modeb;
				Game.boardScreen.joinBoard(boardId, ownerId, players);
				// The owner's entry in the list passed to joinBoard is marked ready even if its
				// wire flag was false.
				for (int i = 0 ; i < players.size() ; i ++){
					Friend p = (Friend) players.elementAt(i);
					if(p.id == ownerId) p.ready = true;
				}
				Game.boardScreen.enter();
				ImageLoader.log("NHAN M - JOINBOARD_SUCCESS - Add PlayerInfo - map: " + mapIdb);
				break;

			// A newcomer sends its slot and then the same fields as a seat record, and always
			// starts not ready.
			case 12: {
				Friend fd = new Friend();
				byte slotId = message.reader().readByte();
				fd.id = message.reader().readInt();
				fd.name = message.reader().readUTF();
				fd.money = message.reader().readInt();
				fd.setStats(message.reader().readInt());
				fd.character = message.reader().readByte();
				fd.ready = false;
				Game.boardScreen.addPlayer(slotId, fd);
				String text = fd.name + " v\u1eeba v\u00E0o b\u00E0n.";
				ImageLoader.log("Nhan Message: JOIN_BOARD - playerID : " + fd.id);
				break;
			}

			case 10:
				String text = message.reader().readUTF();
				listener.onLoginNote(text);
				break;

			// A player leaving is removed from the board and the new turn owner is applied. During
			// a game, the matching unit's state is also set to 5.
			case 14: {
				int playerID = message.reader().readInt();
				int ownerID = message.reader().readInt();
				Game.boardScreen.removePlayer(playerID);
				Game.boardScreen.setTurnOwner(ownerID);
				if (Game.currentScreen == GameState.game) {
					// The leaving player's position in boardScreen.players is used as its index
					// into GameState.players.units.
					for (int i = 0; i < Game.boardScreen.players.size(); i++) {
						Friend f = (Friend) Game.boardScreen.players
								.elementAt(i);
						if (playerID == f.id) {
							GameState.players.units[i].state = 5;
							break;
						}
					}
				}
				ImageLoader.log("Nhan Message: LEAVE_BOARD - playerID : "
						+ playerID);
				break;
			}
			case 17:
				String text1 = message.reader().readUTF();
				listener.onInviteFail(text1);
				break;

			// The inviter id comes before the text on the wire, but the listener receives them as
			// text and then id.
			case 9: {
				final int playerID = message.reader().readInt();
				String text2 = message.reader().readUTF();
				listener.onInvite(text2, playerID);
				break;
			}

			case 16: {
				int playerId = message.reader().readInt();
				boolean ready = message.reader().readBoolean();

				listener.onReady(playerId, ready);

				break;
			}

			// A leading short is skipped, and only the int bet reaches the board screen.
			case 19:
				message.reader().readShort();
				int bet = message.reader().readInt();
				Game.boardScreen.setBet(bet);
				ImageLoader.log("NHAN M - DAT TIEN CUOC: " + bet);
				break;

			// Game start sends map, mode, then eight spawn slots.
			case 20:
				byte mapId = message.reader().readByte();
				byte mode0 = message.reader().readByte();
				short[] xs = new short[8];
				short[] ys = new short[8];
				// Each slot sends x, and sends y only when x is not -1. For example, the sequence
				// 10, 20, -1 gives slot 0 at (10,20) and slot 1 at (-1,-1).
				for (int i = 0; i < 8; i++) {
					xs[i] = message.reader().readShort();
					if (xs[i] != -1)
						ys[i] = message.reader().readShort();
					else
						ys[i] = -1;
				}
				Game.resetScreen();
				Game.popupMenu.active = false;
				GameState.game.setup(mapId, mode0, xs, ys);
				GameState.game.enter();
				// A non-negative value in board slot 4 or 5 takes one from the count of shop entry
				// 12 or 13 respectively.
				if (Game.boardScreen.slots[4] >= 0)
					ShopScreen.getItem(12).count--;
				if (Game.boardScreen.slots[5] >= 0)
					ShopScreen.getItem(13).count--;
				break;

			case 21:
				byte slotID = message.reader().readByte();
				short x = message.reader().readShort();
				short y = message.reader().readShort();
				GameState.game.onMove(slotID, x, y);
				break;

			// A fire event carries shooter slot, bullet kind, position, angle, force and shot
			// count, and goes to the game before the thread waits.
			case 22:
				byte whoFire = message.reader().readByte();
				byte loaiDan = message.reader().readByte();
				short xf = message.reader().readShort();
				short yf = message.reader().readShort();
				short anglef = message.reader().readShort();
				byte forcef = message.reader().readByte();
				byte nShoot = message.reader().readByte();
				GameState.game.onFire(whoFire, loaiDan, xf, yf, anglef, forcef,
						nShoot);
				System.out.println("Nhan Message: FIRE" +
						" : whoFire: " +  whoFire + " loai dan: " + loaiDan +
						" x: " + xf + " y: " + yf +
						" angle: " + anglef + " force: " + forcef + " n Shoot: " + nShoot);
				// block this thread until another one notifies on lock
				synchronized (lock) {
					// This call does not return until another thread notifies lock, so the calling
					// thread processes no further messages meanwhile. An interrupt lands in the
					// outer catch.
					lock.wait();
				}
				break;

			// Both bytes are always read. The item is applied only when the slot indexes an
			// existing unit.
			case 26:
				byte itemUser = message.reader().readByte();
				byte item = message.reader().readByte();
				if (itemUser >= 0 && itemUser < GameState.players.units.length
						&& GameState.players.units[itemUser] != null)
					GameState.game.onUseItem(itemUser, item);
				break;

			case 24:
				byte turnSlot = message.reader().readByte();
				GameState.game.onTurn(turnSlot);
				break;

			// The character is updated only when the id matches the local player, but the board
			// refreshes in every case.
			case 69:
				int id0 = message.reader().readInt();
				int characterId = message.reader().readByte();
				Game.resetScreen();
				if (id0 == TerrainMidlet.player.id)
					TerrainMidlet.player.character = (byte) characterId;
				Game.boardScreen.refresh();
				ImageLoader.log("NHAN MESSAGE DOI PLAYER: " + characterId);
				break;

			case 70:
				byte mapId0 = message.reader().readByte();
				listener.onMapChange(mapId0);
				ImageLoader.log("NHAN MESSAGE DOI MAP: " + mapId0);
				break;

			case 71:
				int id1 = message.reader().readInt();
				byte money = message.reader().readByte();
				listener.onBuyItem(id1, money);
				break;

			// Purchase result: a count n, then n id/count pairs, then the remaining money. A
			// negative n stops decoding, while n of 0 still restores with empty arrays.
			case 72:
				byte n = message.reader().readByte();
				if (n < 0)
					break;
				byte[] ids = new byte[n];
				byte[] count = new byte[n];
				for (int c = 0; c < n; c++) {
					ids[c] = message.reader().readByte();
					count[c] = message.reader().readByte();
				}
				int moneyRemain = message.reader().readInt();
				ShopScreen.restoreState(n, ids, count, moneyRemain);
				Game.resetScreen();
				ImageLoader.log("NHAN M - MUA ITEM: n: " + n + " money con lai: " + moneyRemain);
				break;

			case 53:
				byte whoShoot = message.reader().readByte();
				short x0 = message.reader().readShort();
				short y0 = message.reader().readShort();
				GameState.game.onUpdatePosition(whoShoot, x0, y0);
				break;

			// The player's money is updated first. owned[character + priceBase] is then set only
			// when in range; for example, character 1 with a priceBase of 2 marks owned[3].
			case 74:
				byte character = message.reader().readByte();
				int moneyLeft = message.reader().readInt();
				TerrainMidlet.player.money = moneyLeft;
				int characterIndex = character + ItemShopScreen.priceBase;
				if (characterIndex < 0 || characterIndex >= ItemShopScreen.owned.length)
					break;
				ItemShopScreen.owned[characterIndex] = 1;
				Game.resetScreen();
				ImageLoader.log("NHAN M - MUA SUNG: " + character + ItemShopScreen.priceBase
						+ " money con lai: " + moneyLeft);
				break;

			case 51:
				byte hitSlot = message.reader().readByte();
				short health = message.reader().readShort();
				GameState.game.onHealth(hitSlot, health);
				break;

			case 73:
				byte modec = message.reader().readByte();
				Game.boardScreen.setMode(modec);
				Game.resetScreen();
				// Mode 0 is logged as team mode and any other value as free mode.
				ImageLoader.log("NHAN M - CHANGE MODE: " + (modec == 0 ? "TEAM_MODE" : "FREE_MODE"));
				break;

			case 35:
				String text2 = message.reader().readUTF();
				boolean close = message.reader().readBoolean();
				String data = message.reader().readUTF();
				String command = message.reader().readUTF();
				listener.onLoginFail(text2, close, data, command);
				break;

			// The bonus carries recipient id, amount and new balance. The balance is applied only
			// to the local player, and the game shows the bonus only while it is the current
			// screen.
			case 52:
				int whoBonus = message.reader().readInt();
				ImageLoader.log(whoBonus + " whoBonus");
				int sotienBonus = message.reader().readInt();

				int sodu = message.reader().readInt();
				if (whoBonus == TerrainMidlet.player.id)
					TerrainMidlet.player.money = sodu;
				if (Game.currentScreen == GameState.game)
					GameState.game.bonus(sotienBonus, whoBonus);
				ImageLoader.log("NHAN MESSAGE: BONUS MONEY    ID: " + whoBonus + " SOTIEN: "
						+ sotienBonus);
				break;


			// A player id of -1 means no info and has no further fields. Otherwise name, money,
			// stats and four counters are shown as one alert.
			case 34: {
				final int playerId = message.reader().readInt();
				if (playerId != -1) {
					String ten = message.reader().readUTF();
					int sotien = message.reader().readInt();
					int stats = message.reader().readInt();

					int winTimes = message.reader().readInt();
					int runaways = message.reader().readInt();
					int drawTimes = message.reader().readInt();
					int losings = message.reader().readInt();
					// A throwaway Friend converts the packed stats int into level and percent
					// through setStats.
					Friend p = new Friend();
					p.setStats(stats);

					// Shown losses combine runaways and losings, so 2 runaways and 3 losses
					// display as 5.
					String thongtin = "T\u00EAn: " + ten + ". Ti\u1EC1n: " + sotien
							+ "~. Level: " + p.levelInfo.level + "+"
							+ p.levelInfo.percent + "%. Th\u1EAFng: " + winTimes + ". Thua: "
							+ (runaways + losings) + ". H\u00F2a: " + drawTimes;
					Game.showAlert(thongtin);
				} else {
					Game.showAlert("Kh\u00F4ng th\u1EC3 xem th\u00F4ng tin");
				}
				break;
			}

			// Each top-up record is three strings (title, text, detail), read until the stream
			// ends.
			case 44: {
				Vector records = new Vector();
				while (message.reader().available() > 0) {
					final TextRecord tr = new TextRecord();
					tr.title = message.reader().readUTF();
					tr.text = message.reader().readUTF();
					tr.detail = message.reader().readUTF();
					records.addElement(tr);
				}
				listener.onTopUpPackages(records);
				break;
			}

			case 45: {
				String s1 = message.reader().readUTF();
				listener.onStatusUpdate(s1);
				break;
			}

			case 46:
				String smallVer = message.reader().readUTF();
				listener.onVersion(smallVer);
				break;

			case 48:
				String chat = message.reader().readUTF();
				String owner = message.reader().readUTF();
				listener.onChat(chat, owner);
				break;

			case 47:
				final String homeUrl = message.reader().readUTF();
				break;

			// The byte and long are written unchanged into a new type-42 message, sent over the
			// shared PacketSender connection, and then closed.
			case 42: {
				final byte ping1 = message.reader().readByte();
				final long tick = message.reader().readLong();
				PacketSender sender = PacketSender.getInstance();
				// echo the ping values back to the server
				NetMessage pong = new NetMessage(42);
				try {
					pong.getOutputStream().writeByte(ping1);
					pong.getOutputStream().writeLong(tick);
				} catch (IOException e) {
				}
				sender.connection.send(pong);
				pong.close();
				break;
			}

			// Winner, target and amount go to the game, then the board shows results and its state
			// is set to 5.
			case 50:
				byte winer = message.reader().readByte();
				byte target = message.reader().readByte();
				int moneyWin = message.reader().readInt();
				GameState.game.giveMoney(winer, target, moneyWin);
				Game.boardScreen.showResult();
				Game.boardScreen.state = 5;
				ImageLoader.log("NHAN MESSAGE WHO WIN VA MONEY");
				break;

			// A generic packet is a short type and a short length followed by that many payload
			// bytes; a negative length aborts.
			case 38:
				final DataPacket p0 = new DataPacket();
				p0.type = message.reader().readShort();
				short payloadLength = message.reader().readShort();
				if (payloadLength < 0)
					break;
				p0.payload = new byte[payloadLength];
				message.reader().read(p0.payload);
				listener.onDataPacket(p0);
				break;

			case 4:
				listener.showAlert(message.reader().readUTF());
				break;

			// A leading short is skipped, and only the int is passed on as the wind value.
			case 11: {
				message.reader().readShort();
				int value = message.reader().readInt();
				listener.onWind(value);
				break;
			}

			case 25: {
				byte fighter = message.reader().readByte();
				GameState.onHit(fighter);
				break;
			}

			// After a list type byte, each record is id, name, money, character, then stats, a
			// different order from the seat records. Every entry is marked ready.
			case 30: {
				byte listType = message.reader().readByte();
				Vector list = new Vector();
				while (message.reader().available() > 0) {
					Friend fd = new Friend();
					fd.id = message.reader().readInt();
					fd.name = message.reader().readUTF();
					System.out.println(fd.name);
					fd.money = message.reader().readInt();
					fd.character = message.reader().readByte();
					fd.setStats(message.reader().readInt());
					fd.ready = true;
					list.addElement(fd);
				}
				listener.onPlayerList(listType, list);
				break;
			}

			case 32: {
				byte code = message.reader().readByte();
				listener.onAddFriendResult(code);
				break;
			}

			case 33: {
				byte flag = message.reader().readByte();
				listener.onDeleteFriendResult(flag);
				break;
			}

			// Search results carry only id and name per player.
			case 36: {
				Vector names = new Vector();
				while (message.reader().available() > 0) {
					Friend fd = new Friend();
					fd.id = message.reader().readInt();
					fd.name = message.reader().readUTF();
					names.addElement(fd);
				}
				listener.onFoundPlayers(names);
				break;
			}

			// Text, data and recipient are read, then shown through Game.showConfirm with a
			// ConfirmDataAction holding this handler, the data and the recipient.
			case 63: {
				String confirmText = message.reader().readUTF();
				String confirmData = message.reader().readUTF();
				String recipient = message.reader().readUTF();
				Game.showConfirm(confirmText, new ConfirmDataAction(this, confirmData, recipient));
				ImageLoader.log("text: " + confirmText + "    data: " + confirmData + "    to: " + recipient);
				break;
			}

			default:
				break;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replacing the listener redirects every later callback from handleMessage and the pause and
	 * resume methods.
	 */
	public final void setListener(GameController listener) {
		this.listener = listener;
	}

}
