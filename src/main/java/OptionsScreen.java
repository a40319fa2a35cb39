/*
 * Settings screen with four rows: sound level, vibration level, picture quality and rendering
 * mode. enter() loads the values from Settings. update() uses key flags 0 and 1 to move the
 * selection and flags 2 and 3 to change the selected value, and saves each change to Settings at
 * once. paint() draws the rows with ten-tick bars and a blinking cursor.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsScreen extends Screen {
	
	/**
	 * Row 0 is sound, 1 vibration, 2 quality and 3 rendering; rows 0 and 1 also index levels.
	 */
	private int selectedIndex;
	private static Image[] tickImages;
	/**
	 * Bar levels from 0 to 10 for sound and vibration.
	 */
	private int[] levels;
	private byte qualityLevel = 0;
	private boolean defaultRendering = Config.drawRgb;
	private String[] qualityLabels = { "Cao", "Vừa", "Thấp" };

	public OptionsScreen() {
		levels = new int[2];
		centerSoftkey = new MenuItem("OK", new ConfirmAction(this));
	}
	
	static {
		try {
			tickImages = new Image[2];
			tickImages[0] = Image.createImage("/tick0.png");
			tickImages[1] = Image.createImage("/tick1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void enter() {
		// Sound is stored as 0 to 100 and shown as ten ticks, so a stored 70 becomes level 7;
		// update() multiplies by 10 when saving.
		levels[0] = Settings.getInt("sound") / 10;
		levels[1] = Settings.getInt("vibrate");
		qualityLevel = (byte) Settings.getInt("graphic");
		// A stored 0 means default rendering, matching update(), which writes 0 when
		// defaultRendering is true.
		defaultRendering = Settings.getInt("drawRGB") == 0;
		super.enter();
	}
	
	public void paint(Graphics gr) {
		gr.setClip(0, 0, Game.width, Game.height);
		Screen.clearBackground(gr);
		HudRenderer.paint(gr);
		for (int i = 0; i <= Game.width; i += 32)
			gr.drawImage(Assets.groundTile, i, Game.height - 62, 0);
		FontSet.titleFont.drawString(gr, "CẤU HÌNH", Screen.screenWidth >> 1,
				5, 2);
		int W = Game.panelRight - 50;
		int y = Game.panelY - 60;
		// The cursor marks show when tick % 10 is 3 to 9 and are hidden on 0 to 2; rows are 33
		// pixels apart.
		if (Game.tick % 10 > 2) {
			FontSet.font.drawString(gr, "$", W - 15, y + 14
					+ selectedIndex * 33, 0);
			FontSet.font.drawString(gr, "#", W + 103, y + 14
					+ selectedIndex * 33, 0);
		}
		int i, j;
		FontSet.font.drawString(gr, "âm thanh:", W, y, 0);
		y += Screen.rowHeight;
		for (i = 0; i < 10; i++)
			gr.drawImage(tickImages[i < levels[0] ? 0 : 1], W + i * 10,
					y, 0);

		y += 14;
		FontSet.font.drawString(gr, "Rung:", W, y, 0);
		y += Screen.rowHeight;
		for (j = 0; j < 10; j++)
			gr.drawImage(tickImages[j < levels[1] ? 0 : 1], W + j * 10,
					y, 0);

		FontSet.font.drawString(gr, "Chất lượng ảnh:", W, y + 13,
				0);
		// qualityLevel stays between 0 and 2, so it always indexes one of the three labels.
		FontSet.font.drawString(gr, qualityLabels[qualityLevel],
				Game.panelRight, y + 29, 2);
		FontSet.font.drawString(gr, "Cấu hình đồ họa:", W, y + 48,
				0);
		FontSet.font.drawString(gr, defaultRendering ? "Mặc định" : "Khác",
				Game.panelRight, y + 62, 2);
		super.paint(gr);
	}
	
	@Override
	public void update() {
		// -1 marks that a setting was changed this frame
		int oldIndex = selectedIndex;
		if (Screen.keyPressed[1]) {
			Screen.keyPressed[1] = false;
			selectedIndex++;
			// levels.length + 1 is 3, the last row, so the selection wraps from 3 to 0 going down
			// and from 0 to 3 going up.
			if (selectedIndex > levels.length + 1)
				selectedIndex = 0;
		} else if (Screen.keyPressed[0]) {
			Screen.keyPressed[0] = false;
			selectedIndex--;
			if (selectedIndex < 0)
				selectedIndex = levels.length + 1;
		} else if (Screen.keyPressed[2]) {
			oldIndex = -1;
			Screen.keyPressed[2] = false;
			if (selectedIndex == 2) {
				qualityLevel++;
				if (qualityLevel > 2)
					qualityLevel = (byte) 0;
			} else if (selectedIndex == 3)
				defaultRendering = !defaultRendering;
			else {
				// Flag 2 lowers a bar to no less than 0 but steps quality forward, wrapping from 2
				// to 0; flag 3 does the reverse with a cap of 10; both toggle the rendering row.
				levels[selectedIndex]--;
				if (levels[selectedIndex] < 0)
					levels[selectedIndex] = 0;
			}
		} else if (Screen.keyPressed[3]) {
			oldIndex = -1;
			Screen.keyPressed[3] = false;
			if (selectedIndex == 2) {
				qualityLevel--;
				if (qualityLevel < 0)
					qualityLevel = 2;
			} else if (selectedIndex == 3)
				defaultRendering = !defaultRendering;
			else {
				levels[selectedIndex]++;
				if (levels[selectedIndex] > 10)
					levels[selectedIndex] = 10;
			}
		}
		if (oldIndex == -1) {
			String status;
			int value;
			// Only the selected row is saved, but rows 2 and 3 share a branch that saves quality
			// and rendering mode together and applies both to GameState and Config at once.
			if (selectedIndex == 0) {
				status = "sound";
				value = levels[selectedIndex] * 10;
				// The 0 to 100 volume goes to both the midlet and the sound manager.
				TerrainMidlet.setVolume(value);
				SoundManager.setVolume(value);
			} else if (selectedIndex == 1) {
				status = "vibrate";
				value = levels[selectedIndex];
			} else {
				GameState.graphicLevel = qualityLevel;
				Settings.setInt("graphic", qualityLevel);
				Config.drawRgb = defaultRendering;
				status = "drawRGB";
				value = defaultRendering ? 0 : 1;
			}
			Settings.setInt(status, value);
			Screen.clearKeys();
		}
		super.update();
	}
	
	@Override
	public void animateScroll() {
		HudRenderer.update();
	}
}
