/*
 * Lists top-up packages as 20-pixel rows with a coin icon and buys the selected one by SMS.
 * setPackages installs the Vector of TextRecord entries and resets selection and scroll, so it
 * must come before paint or update. update() moves a wrapping selection and sets scrollPos as the
 * wanted offset. animateScroll() eases scrollTarget, the offset that paint uses, toward scrollPos
 * and slides slideX back to 0.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TopUpScreen extends Screen {

	private Vector packages;
	private int selectedIndex;
	private int scrollPos;
	private int scrollTarget;
	private int scrollVel;
	private int scrollFrac;
	private int maxScroll;
	private int slideX;
	private static Image coinImage;

	static {
		try {
			// On IOException the trace is printed and coinImage stays null.
			TopUpScreen.coinImage = Image.createImage("/coin.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public TopUpScreen() {
		final ListCallback listCallback = new ListCallback(this);
		this.centerSoftkey = new MenuItem("N\u1EA1p ti\u1EC1n",
				listCallback);
		this.leftSoftkey = new MenuItem("", listCallback);
		this.rightSoftkey = new MenuItem("\u0110\u00F3ng",
				new RefreshScreenCallback(this));
	}

	protected final void sendPurchase() {
		// Reads the current selection, so the list must be set and non-empty.
		final TextRecord str = (TextRecord) this.packages.elementAt(this.selectedIndex);
		Game.showLoading("\u0110ang g\u1EEDi tin n\u1EA1p ti\u1EC1n..");
		// The message is the record's text plus the settings suffix, and it goes to the sms:
		// address built from the record's detail.
		TerrainMidlet.sendSms(new StringBuffer(String.valueOf(str.text))
				.append(TerrainMidlet.settings.smsSuffix).toString(),
				new StringBuffer("sms://").append(str.detail)
						.toString(), new TopUpSuccessCallback(
						this), new TopUpFailureCallback(this));
	}

	@Override
	public final void paint(final Graphics graphics) {
		graphics.setClip(0, 0, Game.width, Game.height);
		Screen.clearBackground(graphics);
		HudRenderer.paint(graphics);
		for (int tileX = 0; tileX <= Game.width; tileX += 32) {
			graphics.drawImage(Assets.groundTile, tileX, Game.height - 62, 0);
		}
		graphics.translate(this.slideX, 0);
		FontSet.titleFont.drawString(graphics, "N\u1EA0P TI\u1EC0N", 10, 3, 0);
		graphics.setColor(1407674);
		graphics.fillRect(0, 25, Game.width, Screen.rowHeight);
		FontSet.headerFont.drawString(graphics,
				"H\u00ECnh th\u1EE9c n\u1EA1p:", 10, 28, 0);
		final Graphics listGraphics = graphics;
		final TopUpScreen list = this;
		listGraphics.translate(0, Screen.rowHeight + 25);
		listGraphics.setClip(0, 1, Game.width, Game.height - 25 - 28 - Screen.rowHeight);
		listGraphics.translate(0, -list.scrollTarget);
		int rowY = 0;
		for (int row = 0; row < list.packages.size(); ++row) {
			if (row == list.selectedIndex) {
				listGraphics.setColor(16765440);
				listGraphics.fillRect(0, rowY, Game.width, 20);
			}
			final TextRecord str = (TextRecord) list.packages
					.elementAt(row);
			listGraphics.drawImage(TopUpScreen.coinImage, 10, rowY + 2, 0);
			FontSet.textFont.drawString(listGraphics, str.title, 40, rowY + 4, 0);
			rowY += 20;
		}
		super.paint(graphics);
	}

	@Override
	public final void update() {
		boolean moved = false;
		if (Screen.keyPressed[1]) {
			Screen.clearKeys();
			++this.selectedIndex;
			if (this.selectedIndex == this.packages.size()) {
				this.selectedIndex = 0;
			}
			moved = true;
		} else if (Screen.keyPressed[0]) {
			Screen.clearKeys();
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.packages.size() - 1;
			}
			moved = true;
		}
		if (moved) {
			// Selection 8 with centerY 160 gives 160 - 120 = 40, which is then clamped to
			// 0..maxScroll.
			this.scrollPos = this.selectedIndex * 20 - (Game.centerY - 40);
			if (this.scrollPos < 0) {
				this.scrollPos = 0;
			}
			if (this.scrollPos > this.maxScroll) {
				this.scrollPos = this.maxScroll;
			}
			// At either end the offset jumps, so a wrap skips the scroll animation.
			if (this.selectedIndex >= this.packages.size() - 1
					|| this.selectedIndex == 0) {
				this.scrollTarget = this.scrollPos;
			}
		}
		super.update();
	}

	public final void animateScroll() {
		if (this.slideX != 0) {
			// Halves slideX each tick; from -40 it goes -20, -10, -5, -3, -2, -1, where halving
			// would stall, so -1 is snapped to 0.
			this.slideX += -this.slideX >> 1;
		}
		if (this.slideX == -1) {
			this.slideX = 0;
		}
		final TopUpScreen list = this;
		// eased scrolling with a 4-bit fractional remainder
		if (list.scrollTarget != list.scrollPos) {
			// Adds four times the gap to an accumulator and moves by sixteenths of it, a quarter
			// of the gap, keeping the low 4 bits as carry: a gap of 2 moves 0, then 1 a tick
			// later.
			list.scrollFrac = list.scrollPos
					- list.scrollTarget << 2;
			list.scrollVel += list.scrollFrac;
			list.scrollTarget += list.scrollVel >> 4;
			list.scrollVel &= 0xF;
		}
	}

	public final void setPackages(final Vector packages) {
		this.packages = packages;
		this.selectedIndex = 0;
		this.scrollPos = 0;
		this.scrollTarget = 0;
		// Rows times 20 minus the visible half height: 12 packages with centerY 160 give 240 - 120
		// = 120.
		this.maxScroll = packages.size() * 20 - (Game.centerY - 40);
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
	}

}
