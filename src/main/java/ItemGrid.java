// a grid of item icons; the keys move the selection, rows scroll when they do not fit
public final class ItemGrid {

	/**
	 * Shared by every grid; scroll eases it toward this grid's scroll target by half the remaining
	 * distance per call.
	 */
	public static int scrollOffset;
	public int[] ids;
	public int count;
	public int columns;
	public int cellSize = 18;
	public int margin;
	public int cellStep;
	public int width;
	public int height;
	public boolean scrollable;
	public int selected;
	private int scrollTarget;

	public ItemGrid(int[] ids, int visibleRows, int columns, int margin) {
		this.ids = ids;
		this.count = ids.length;
		this.columns = columns;
		this.margin = margin;
		this.cellStep = cellSize + margin;
		// Rows round up: 7 items in 3 columns make 3 rows.
		int rows = (count + columns - 1) / columns;
		this.scrollable = rows > visibleRows;
		// Each cell takes cellSize plus margin, with one extra margin at the end: 4 columns with
		// margin 2 give 4*20+2 = 82.
		this.width = columns * cellStep + margin;
		this.height = Math.min(rows, visibleRows) * cellStep + margin;
	}

	public final void update() {
		int moved = selected;
		if (Screen.keyPressed[2]) {
			moved--;
		} else if (Screen.keyPressed[3]) {
			moved++;
		} else if (Screen.keyPressed[0]) {
			moved -= columns;
		} else if (Screen.keyPressed[1]) {
			moved += columns;
		}
		// A move past either end of the list is ignored, so the selection always stays in range.
		if (moved >= 0 && moved < count) {
			selected = moved;
		}
		int rowY = selected / columns * cellStep;
		if (rowY < scrollTarget) {
			scrollTarget = rowY;
		} else if (rowY + cellStep > scrollTarget + height) {
			scrollTarget = rowY + cellStep - height + margin;
		}
	}

	public final void scroll() {
		scrollOffset += (scrollTarget - scrollOffset) >> 1;
	}
}
