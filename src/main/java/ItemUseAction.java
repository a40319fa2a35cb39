final class ItemUseAction implements Action {
	private Assets screen;

	ItemUseAction(Assets screen) {
		this.screen = screen;
	}

	public final void execute() {
		if (Assets.getMode(this.screen) == 0) {
			if (this.screen.slots[Assets.getSlot(this.screen)] == -1) {
				Game.showAlert("Xin mua thêm túi đồ tại cửa hàng.");
				return;
			}

			ShopScreen.countSelections(this.screen.slots);
			CardInfo entry = ShopScreen.getItem(Assets.bagGrid.selected);
			if (Assets.isItemSelecting(this.screen) && !entry.fixed) {
				if (entry.count <= 0 && !entry.free) {
					Game.showAlert("Số lượng item này đã hết. Xin hãy mua thêm từ cửa hàng.");
					return;
				}

				if (entry.equipped < entry.maxCarry) {
					this.screen.slots[Assets.getSlot(this.screen)] = entry.id;
					Assets.setItemSelecting(this.screen, false);
					Assets.refreshItemPanel(this.screen);
					return;
				}

				Game.showAlert("Chỉ có thể mang theo " + entry.maxCarry + " item này.");
				return;
			}

			Assets.setItemSelecting(this.screen, true);
		} else if (Assets.getMode(this.screen) == 1) {
			if (Assets.isConfirming(this.screen)) {
				Game.showLoading("Xin chờ..");
				Assets.setConfirming(this.screen, false);
				if (Assets.getChoice(this.screen) == 3 && ShopScreen.getItem(11).count == 0) {
					Game.showAlert("Đã hết số lượt dùng khỉ. Xin hãy mua thêm từ cửa hàng.");
					return;
				}

				PacketSender.getInstance().sendChooseCharacter((byte) Assets.getChoice(this.screen));
				this.screen.refresh();
			} else {
				Assets.setConfirming(this.screen, true);
				Assets.moveCursor(this.screen, this.screen.x - 45, this.screen.y - 22);
			}
		}

	}
}
