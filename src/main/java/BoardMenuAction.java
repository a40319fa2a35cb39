/*
 * Builds and opens the waiting room's popup menu; the first entry and the owner-only entries
 * depend on isOwner.
 */
import java.util.Vector;

// the waiting room's popup menu
final class BoardMenuAction implements Action {
	private final Assets screen;

	BoardMenuAction(Assets screen) {
		this.screen = screen;
	}

	public final void execute() {
		Vector items = new Vector();
		items.addElement(new MenuItem(screen.isOwner() ? "Bắt đầu" : "Sẵn sàng", screen.isOwner() ? new StartBattleAction() : new ReadyAction(screen)));
		items.addElement(new MenuItem("Chat", new ChatAction()));
		items.addElement(new MenuItem("Mang item", new CarryItemsAction(screen)));
		items.addElement(new MenuItem("Chọn nhân vật", new ChooseCharacterAction(screen)));
		// Only the owner gets the two mode choices and the bet. Leave is added last, so it is the
		// 5th entry for others and the 8th for the owner.
		if (screen.isOwner()) {
			items.addElement(new MenuItem("Chơi theo đội", new SendZeroAction(screen)));
			items.addElement(new MenuItem("Chơi tự do", new SendOneAction(screen)));
			items.addElement(new MenuItem("Đặt cược", new BetAction()));
		}
		items.addElement(new MenuItem("Rời bàn", new LeaveBoardAction()));
		Game.popupMenu.showMenu(items, 0);
	}
}
