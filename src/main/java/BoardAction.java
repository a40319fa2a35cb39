import java.util.Vector;

// the waiting room's menu entries and the answers of its input dialogs
final class BoardAction implements Action {
	static final int MENU = 0, READY = 1, START = 2, LEAVE = 3, CHAT = 4, SEND_CHAT = 5, BET = 6, SEND_BET = 7, ITEMS = 8, CHARACTER = 9;
	private final Assets screen;
	private final int code;

	BoardAction(Assets screen, int code) {
		this.screen = screen;
		this.code = code;
	}

	public final void execute() {
		PacketSender sender = PacketSender.getInstance();
		switch (code) {
		case MENU:
			Vector items = new Vector();
			items.addElement(new MenuItem(screen.isOwner() ? "Bắt đầu" : "Sẵn sàng", new BoardAction(screen, screen.isOwner() ? START : READY)));
			items.addElement(new MenuItem("Chat", new BoardAction(screen, CHAT)));
			items.addElement(new MenuItem("Mang item", new BoardAction(screen, ITEMS)));
			items.addElement(new MenuItem("Chọn nhân vật", new BoardAction(screen, CHARACTER)));
			if (screen.isOwner()) {
				items.addElement(new MenuItem("Chơi theo đội", new SendZeroAction(screen)));
				items.addElement(new MenuItem("Chơi tự do", new SendOneAction(screen)));
				items.addElement(new MenuItem("Đặt cược", new BoardAction(screen, BET)));
			}
			items.addElement(new MenuItem("Rời bàn", new BoardAction(screen, LEAVE)));
			Game.friendMenu.showMenu(items, 0);
			break;
		case READY:
			sender.sendReadyFlag(!screen.self().ready);
			break;
		case START:
			sender.sendRestart();
			Game.showLoading("Xin chờ..");
			break;
		case LEAVE:
			sender.sendLeaveBoard();
			Game.mainMenuScreen.enter();
			break;
		case CHAT:
		case BET:
			Game.inputDialog.show(code == CHAT ? "Chat:" : "Tiền cược:", new BoardAction(screen, code + 1), new ClearGameRef2Callback(), code == CHAT ? 0 : 1);
			Game.activeDialog = Game.inputDialog;
			break;
		case SEND_CHAT:
		case SEND_BET:
			String text = Game.inputDialog.inputBox.getText();
			Game.activeDialog = null;
			if (text.length() > 0) {
				if (code == SEND_CHAT) {
					sender.sendChat(text);
				} else {
					sender.sendIntValue(Integer.parseInt(text));
				}
			}
			break;
		default:
			screen.openPanel(code == ITEMS ? 0 : 1);
		}
	}
}
