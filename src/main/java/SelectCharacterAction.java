/**
 * Forwards execution to onSelect() on the owning ItemShopScreen.
 */
final class SelectCharacterAction implements Action {
	private final ItemShopScreen owner;

	SelectCharacterAction(ItemShopScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.onSelect();
	}
}
