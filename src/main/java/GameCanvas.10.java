import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

// 游戏主画布类：负责界面绘制、按键处理与存档
public class GameCanvas extends Canvas implements Runnable
{
	public static int selection;
	/**
	 * Face 64, style 0 and size 8 are the MIDP proportional, plain and small constants.
	 */
	public static Font font = Font.getFont(64, 0, 8);
	public static Graphics graphics;
	public static int screenState = 995;
	/** 主菜单背景图像 */
	public static Image backgroundImage5;
	public static boolean menuOpen = true;
	// 曲目切换后的计数（为 0 时三首曲目已播完）
	static int dialogTimer = 0;
	public static boolean soundOn = false;
	public static byte menuIndex;
	public static Player musicPlayer;
	int stateTimer;
	boolean confirmed2;
	int actionResult;
	int baseLevel;
	static boolean initialized = false;
	public int roleMode;
	public int pageIndex2;
	public static int fadeTimer = 1150;
	boolean fromGame;
	int itemCount;
	String[] textLines;
	public int autoAdvance;
	boolean songStageA1;
	boolean inputLocked;
	boolean fullscreen;
	boolean songStageB1;
	boolean gameOver;
	boolean songStageB3;
	boolean songStageC1;
	boolean dirty;
	boolean songStageC3;
	boolean paused2;
	// 存档槽位索引（0-2）
	int buyCount;
	public boolean needsRedraw;
	public boolean sessionFresh;
	public int categoryIndex;
	// 各存档槽位角色的解锁状态
	public boolean[] roleUnlocked;
	public String roleName;
	public int bestCombo2;
	public boolean[] achieved;
	public static boolean debugMode;
	public int animTick;
	public int moveStep;
	public int leftBound;
	public int pieceType;
	int stepCount;
	final int[] layoutValues;
	public byte[] saveData;
	int animFrame;
	public static int offsetX = 0;
	public static int offsetY = 0;
	public static int scrollOffset = 0;
	public static int gameTime = 0;
	int waitTicks;
	public boolean active;
	int actionDelay;
	byte id;
	static int baseValue = 1000;
	/**
	 * Each timer starts at 500.
	 */
	static int[] timers = new int[] {baseValue / 2, baseValue / 2, baseValue / 2, baseValue / 2};
	static int audioCount;
	public boolean[] cleared;
	public boolean ready;
	int tickCount;
	static byte currentMode;
	static int selectionCount;
	static int coinCount = 0;
	int itemIndex;
	public int counter;
	int paintCount;
	public int scrollY;
	public int musicTrack;
	// 退出界面图片
	public Image exitIcon;
	static boolean exitConfirmed = false;
	String exitTitle;
	String exitMessage;
	public int exitStep;
	String mainMenuPrompt;
	// 开场动画图片数组
	Image[] dhFrames;
	public static int scrollY2;
	// 开场动画场景阶段
	public static int dhStage;
	// 开场动画计时器
	public static int dhTicks;
	// 开场动画闪烁次数
	public static int dhBeats;
	public static Image backgroundImage3;
	public static int dhOffsetX;
	public static int dhOffsetY;
	// 菜单选项图片 0-9
	public Image[] numberImages;
	Image[] images;
	boolean visible;
	public Image panelImage2;
	public Image barImage;
	public Image buttonImage;
	// 角色选择界面的角色大图
	Image[] frameSet;
	Image cacheImage;
	Image arrowImageAlt;
	int keyBase;
	Image fantasyImage;
	public Image backgroundImage2;
	public int arrowTick;
	public int iconIndex;
	Image backgroundImage4;
	Image overlayImage;
	static int bannerWidth;
	static int bannerHeight;
	boolean subMenuShown;
	boolean subMenuActive;
	// 角色选择界面的角色图标
	public Image[] roleIcons;
	int[] rowValues;
	int[] columnValues;
	static Image cursorImage;

	// 游戏键盘按键掩码常量
	public static final int FLAG_MASK = 8256;
	public static final int FLAG_FOUR = 4;
	public static final int FLAG_SIXTEEN = 16;
	public static final int FLAG_THIRTYTWO = 32;
	public static final int FLAG_256 = 256;

	public void beginPaint(int x, int y) {
		// x and y are unused; the clip always covers the full 240x320 screen.
		graphics.setClip(0, 0, 240, 320);
		paintCount++;
	}

	public void clearSelection(int index) {
		if (selectionCount > 0) {
			// handleSelection runs while selection still holds its value. Afterwards selection is
			// -1 and the count and id are zero.
			handleSelection(index);
			selection = -1;
			selectionCount = 0;
			id = 0;
		}
	}

	/**
	 * 根据 autoAdvance 依次播放一组三首曲目，
	 * 播放器回到状态 300 后切换到下一首。
	 */
	public void advancePhases() {
		switch (autoAdvance) {
		case 1:
			if (songStageA1)        playSong(0);
			if (inputLocked) playSong(3);
			if (fullscreen) playSong(4);
			// State 300 is Player.PREFETCHED, which the player returns to when a track ends. The
			// else-if chain moves at most one stage per call, and paused2 holds the current stage.
			if (musicPlayer.getState() == 300 && songStageA1 && !paused2) { songStageA1 = false; inputLocked = true; }
			else if (musicPlayer.getState() == 300 && inputLocked && !paused2) { inputLocked = false; fullscreen = true; }
			else if (musicPlayer.getState() == 300 && fullscreen && !paused2) { fullscreen = false; dialogTimer = 0; }
			break;
		case 2:
			if (songStageB1)         playSong(9);
			if (gameOver) playSong(7);
			if (songStageB3) playSong(8);
			if (musicPlayer.getState() == 300 && songStageB1 && !paused2) { songStageB1 = false; gameOver = true; }
			else if (musicPlayer.getState() == 300 && gameOver && !paused2) { gameOver = false; songStageB3 = true; }
			else if (musicPlayer.getState() == 300 && songStageB3 && !paused2) { songStageB3 = false; dialogTimer = 0; }
			break;
		case 3:
			if (songStageC1)       playSong(1);
			if (dirty)   playSong(2);
			if (songStageC3) playSong(5);
			if (musicPlayer.getState() == 300 && songStageC1 && !paused2) { songStageC1 = false; dirty = true; }
			else if (musicPlayer.getState() == 300 && dirty && !paused2) { dirty = false; songStageC3 = true; }
			else if (musicPlayer.getState() == 300 && songStageC3 && !paused2) { songStageC3 = false; dialogTimer = 0; }
			break;
		}
	}

	/**
	 * 静态方法：带 ARGB 透明度的矩形填充。
	 * 透明度 100%（纯色）时直接用 fillRect；完全透明（0%）时不绘制；
	 * 其余透明度时，将颜色写入中间缓冲数组再用 drawRGB 混合绘制。
	 */
	public static final void fillAlphaRect(Graphics g, int x, int y, int w, int h, int alpha)
	{
		// Empty or negative sizes return here, so the buffer is never created with zero or
		// negative length.
		if (w <= 0 || h <= 0)
			return;
		// Only the top byte matters. 0xFF draws a solid fillRect, 0x00 draws nothing, and any
		// other value blends through drawRGB with alpha processing on.
		if ((alpha & 0xFF000000) == 0xFF000000)
		{
			// 完全不透明：直接填充纯色矩形
			g.setColor(alpha);
			g.fillRect(x, y, w, h);
		}
		else if ((alpha & 0xFF000000) != 0)
		{
			int imgTemp[] = new int[w * h];
			imgTemp[0] = alpha;
			// The fill doubles the filled prefix on each pass. For w*h = 10 the copies are 1, 2
			// and 4 elements, then the last one is cut to 3 so nothing is written past the end.
			for( int j = 1; j < imgTemp.length; )
			{
				int l = j;
				if( j+l > imgTemp.length )
					l = imgTemp.length - j;
				System.arraycopy(imgTemp,0,imgTemp,j,l);
				j += l;
			}
			g.drawRGB(imgTemp,0,w,x,y,w,h,true);
		}
	}

	/**
	 * 静态方法：裁剪绘制图像。
	 * 先用 setClip 裁剪绘图区域，再绘制 img 中坐标 (offsetX, offsetY) 对应部分。
	 * 等价于 drawRegion，但不支持变换。
	 */
	public static void drawClipped(Image img, int dstX, int dstY, int clipW, int clipH, int offsetX, int offsetY)
	{
		// The clip stays set after return. Drawing elsewhere needs it reset, as beginPaint does
		// for the full 240x320 screen.
		graphics.setClip(dstX, dstY, clipW, clipH);
		graphics.drawImage(img, dstX - offsetX, dstY - offsetY, 0);
	}


	public void loadRoleAssets() {
		// buyCount outside 0-2 loads nothing. Each slot has its own record store name.
		if (buyCount == 0)
			loadGame("creatRole1");
		else if (buyCount == 1)
			loadGame("creatRole2");
		else if (buyCount == 2)
			loadGame("creatRole3");
	}

	public void loadRoleModel() {
		// This writes the slot's record store, using the same names that loadRoleAssets reads.
		if (buyCount == 0)
			saveGame("creatRole1");
		else if (buyCount == 1)
			saveGame("creatRole2");
		else if (buyCount == 2)
			saveGame("creatRole3");
	}

	/**
	 * 解锁当前存档槽位的角色，更新 roleUnlocked 并保存。
	 */
	public void unlockRole() {
		// roleUnlocked must hold at least three entries.
		if (buyCount == 0) {
			roleUnlocked[0] = true;
			saveGame("creatRole1");
		} else if (buyCount == 1) {
			roleUnlocked[1] = true;
			saveGame("creatRole2");
		} else if (buyCount == 2) {
			roleUnlocked[2] = true;
			saveGame("creatRole3");
		}
	}

	/**
	 * 从存档 [7]-[10] 中找出第一个值为 1 的位置：
	 * 找到时 roleMode = -2，pageIndex2 = 1-4；都不是 1 时 roleMode = -1。
	 */
	public void readRoleFlags() {
		// The lowest index set to 1 wins. saveData must hold at least 11 entries.
		if (saveData[7] == 1) {
			roleMode = -2;
			pageIndex2 = 1;
		} else if (saveData[8] == 1) {
			roleMode = -2;
			pageIndex2 = 2;
		} else if (saveData[9] == 1) {
			roleMode = -2;
			pageIndex2 = 3;
		} else if (saveData[10] == 1) {
			roleMode = -2;
			pageIndex2 = 4;
		} else {
			roleMode = -1;
		}
	}

	public void deleteRecord(String name) {
		try {
			RecordStore.deleteRecordStore(name);
			musicTrack++;
		} catch (RecordStoreNotFoundException e) {
			musicTrack += 10;
		} catch (RecordStoreException e) {
			musicTrack += 100;
		}
	}

	public void resetSession() {
		needsRedraw = true;
		sessionFresh = true;
		categoryIndex = 0;
		animFrame = 0;
		audioCount = 0;
		// Bytes 0-14 are cleared, so saveData must hold at least 15 entries.
		saveData[0] = 0;
		saveData[1] = 0;
		saveData[2] = 0;
		saveData[3] = 0;
		saveData[4] = 0;
		saveData[5] = 0;
		saveData[6] = 0;
		saveData[7] = 0;
		saveData[8] = 0;
		saveData[9] = 0;
		saveData[10] = 0;
		saveData[11] = 0;
		saveData[12] = 0;
		saveData[13] = 0;
		saveData[14] = 0;  
	}


	public void updateMenu2() {
		if (debugMode) {
			if (confirmed2) {
				// With confirmed2 set, nothing changes unless autoAdvance is nonzero.
				if (autoAdvance != 0) {
					resetLayout();
					resetState();
					menuOpen = true;
					autoAdvance = 0;
					for (int i = 0; i < cleared.length; i++)
						cleared[i] = false;
					screenState = 125;
				}
			} else {
				loadPanAssets();
				moveStep = 0;
				leftBound = 95;  
				pieceType = 105;
				scrollY = 100;
				actionResult = 0;
				bestCombo2 = -1;
				for (int i = 0; i < cleared.length; i++)
					cleared[i] = false;  
				for (int i = 0; i < achieved.length; i++)
					achieved[i] = false;  
				confirmed2 = false;
				screenState = 119;
			}
		} else if (coinCount != 0) {
			// Every timer goes back to 500, half of baseValue.
			for (int i = 0; i < timers.length; i++)
				timers[i] = baseValue / 2;
			if (autoAdvance == -1 || autoAdvance == 0) {
				coinCount += 2;
				screenState = 122;
			}
		} else {
			loadPanAssets();
			moveStep = 0;
			leftBound = 130;  
			pieceType = 140;
			scrollY = 100;
			actionResult = 0;
			paused2 = false;
			debugMode = false;
			gameTime = 0;
			animTick = 0;
			confirmed2 = false;
			for (int i = 0; i < cleared.length; i++)
				cleared[i] = false;
			setState(117);
		}
	}



	/**
	 * 更新退出确认对话框逻辑（简版）。
	 * 只处理确认/返回两个选项，根据按键决定关闭对话框或退出游戏。
	 */
	public void updateExitDialog() {
		if (exitIcon == null)
			exitIcon = loadImage("exit");
		drawSprite(exitIcon, 0, 0, 20);
		drawScrollingMenu(exitTitle, 30, 10, 0xFFFFFF);
		drawLabels("确定","返回");
		if (isKeyPressed(32768))
		{
			exitConfirmed = true;
			exitToPortal();
		}
		else if (isKeyPressed(65536))
		{
			exitIcon = null;
			setState(5);
		}
	}

	/**
	 * 绘制退出确认对话框（分步骤版本）。
	 * exitStep 0 = 显示"是否退出"问题，用户确认后进入下一步
	 * exitStep 1 = 显示最终确认/取消，根据用户选择决定下一步动作
	 */
	public void paintExitDialog() {
		graphics.setClip(0, 0, 240, 320);
		switch (exitStep) {
		case 0:
			if (exitIcon == null)
				exitIcon = loadImage("exit");
			drawSprite(exitIcon, 0, 0, 20);
			graphics.setColor(0xFFFFFF);
			graphics.drawString("是否退出", (240 - font.stringWidth("是否退出")) / 2, 160, 0);
			drawLabels("是","否");
			if (isKeyPressed(32768))
			{
				exitStep++;
			}
			else if (isKeyPressed(65536))
			{
				// The icon is dropped on back so the next visit reloads it. Back returns to state
				// 5 from the menu, or to screenState 9 when fromGame is set.
				exitIcon = null;
				if (!fromGame)
				{
					setState(5);
				}
				else
				{
					screenState = 9;
				}
			}
			break;
		case 1:
			// Step 1 reuses the exitIcon loaded during step 0.
			drawSprite(exitIcon, 0, 0, 20);
			drawScrollingMenu(exitMessage, 30, 10, 0xFFFFFF);
			drawLabels("确定","退出");
			if (isKeyPressed(32768))
			{
				exitConfirmed = true;
				exitToPortal();
			}
			else if (isKeyPressed(65536))
			{
				// Both keys leave through exitToPortal; only the confirm key sets exitConfirmed
				// first.
				exitToPortal();
			}
			break;
		}
	}

	/**
	 * 绘制两选项确认对话框。
	 * 选择确定时释放图片并重置游戏，选择返回时 screenState = 9。
	 */
	public void paintResultDialog() {
		fillScreen(0x0);
		graphics.setColor(0xFFFFFF);
		graphics.drawString(mainMenuPrompt, (240 - font.stringWidth(mainMenuPrompt)) / 2, 160, 0);
		drawLabels("确定","返回");
		if (isKeyPressed(32768))
		{
			// Images are released before resetGame runs.
			backgroundImage4 = null; 
			cacheImage = null;
			backgroundImage2 = null;
			actionResult = 0;
			resetGame();
			actionDelay = 0;
		}
		else if (isKeyPressed(65536))
		{
			screenState = 9;
		}
	}

	public void preloadDhImages() {
		try {
			if (backgroundImage3 == null)
				backgroundImage3 = Image.createImage("/fantasy.png");
			for (int i = 0; i < 9; i++) {
				if (dhFrames[i] == null)
					dhFrames[i] = Image.createImage("/dh_0" + (i+1) + ".png");
				System.out.println("h_dh[" + i + "]=" + (i+1));
			}
		} catch (Exception e) {}
	}


	/**
	 * 执行游戏开场动画（分段时间轴动画），dhStage 0-6 依次使用 dh_01 至 dh_08，
	 * 每段在 Transition.run 完成后进入下一段，最后进入状态 120。
	 */
	public void runIntroAnimation() {
		if (dhStage == 0) { // 场景0：dh_01 向上滚动
			if (dhFrames[0] == null)
				dhFrames[0] = loadImage("dh_01");
			graphics.drawImage(dhFrames[0], 0, scrollY2, 0);
			scrollY2 -= 4;
			scrollY2 = scrollY2 < -80 ? -80 : scrollY2;
			// scrollY2 is clamped at -80, and the stage ends only once it sits there and
			// Transition.run returns true.
			if (scrollY2 <= -80 && Transition.run(graphics, true, 2))
				dhStage = 1;
		} else if (dhStage == 1) { // 场景1：dh_01 回滚，dh_02 固定在底部，dh_03 闪烁
			if (dhFrames[1] == null)
				dhFrames[1] = loadImage("dh_02");
			if (dhFrames[2] == null)
				dhFrames[2] = loadImage("dh_03");
			graphics.drawImage(dhFrames[0], 0, scrollY2, 0);
			graphics.drawImage(dhFrames[1], 0, 320 - dhFrames[1].getHeight(), 0);
			scrollY2 += 4;
			scrollY2 = scrollY2 > 0 ? 0 : scrollY2;
			if (scrollY2 == 0) {
				// dhTicks stops advancing once dhBeats passes 3. dh_03 shows during ticks 5-9 of
				// each 10-tick cycle, and the beat count rises at tick 6.
				if (dhBeats <= 3)
					dhTicks++;
				if (dhTicks % 10 == 6)
					dhBeats++;
				if (dhTicks % 10 >= 5)
					graphics.drawImage(dhFrames[2], 0, 0, 0);
				// Leaving stage 1 needs at least 4 beats and a finished transition. Frames 0-2 are
				// released because later stages do not draw them.
				if (dhBeats >= 4 && Transition.run(graphics, true, 2))
				{
					// dh_04 starts at x = 250, past the 240-pixel screen. It slides in 5 pixels
					// per frame and reaches 0 after 50 frames.
					dhOffsetX = 250;
					dhStage = 2;
					dhFrames[0] = null;
					dhFrames[1] = null;
					dhFrames[2] = null;
				}
			}
		}
		else if (dhStage == 2)
		{ // 场景2：dh_04 从右侧滑入
			if (dhFrames[3] == null)
				dhFrames[3] = loadImage("dh_04");
			if (backgroundImage3 == null)
				backgroundImage3 = loadImage("fantasy");
			graphics.drawImage(backgroundImage3, 0, 0, 0);
			dhOffsetX -= 5;
			dhOffsetX = dhOffsetX < 0 ? 0 : dhOffsetX;
			graphics.drawImage(dhFrames[3], dhOffsetX, 50, 0);
			if (dhOffsetX == 0 && Transition.run(graphics, true, 2))
			{
				dhStage = 3;
				dhFrames[3] = null;
			}
		}
		else if (dhStage == 3)
		{ // 场景3：dh_05 向右移动到右边缘
			if (dhFrames[4] == null)
				dhFrames[4] = loadImage("dh_05");
			graphics.drawImage(backgroundImage3, 0, 0, 0);
			dhOffsetX += 5;
			// x is clamped to 240 minus the image width, so dh_05 stops flush with the right edge.
			dhOffsetX = dhOffsetX > 240 - dhFrames[4].getWidth() ? 240 - dhFrames[4].getWidth() : dhOffsetX;
			graphics.drawImage(dhFrames[4], dhOffsetX, 50, 0);
			if (dhOffsetX == 240 - dhFrames[4].getWidth() && Transition.run(graphics, true, 2))
			{
				dhOffsetX = 240;
				dhOffsetY = -320;
				dhStage = 4;
				dhFrames[4] = null;
			}
		}
		else if (dhStage == 4)
		{ // 场景4：移动动画到左边和底部
			if (dhFrames[5] == null)
				dhFrames[5] = loadImage("dh_06");
			graphics.drawImage(backgroundImage3, 0, 0, 0);
			dhOffsetX -= 6;
			dhOffsetX = dhOffsetX <= 0 ? 0 : dhOffsetX;
			dhOffsetY += 8;
			dhOffsetY = dhOffsetY > 320 - dhFrames[5].getHeight() - 30 ? 320 - dhFrames[5].getHeight() - 30 : dhOffsetY;
			graphics.drawImage(dhFrames[5], dhOffsetX, dhOffsetY, 0);
			// Stage 4 ends only when both axes have clamped: x at 0 and y 30 pixels above the
			// bottom.
			if (dhOffsetX == 0 && dhOffsetY == 320 - dhFrames[5].getHeight() - 30 && Transition.run(graphics, true, 2))
			{
				dhOffsetX = 0;
				dhOffsetY = 320;
				dhStage = 5;
				dhFrames[5] = null;
			}
		}
		else if (dhStage == 5)
		{ // 场景5：dh_07 从底部向上移动
			if (dhFrames[6] == null)
				dhFrames[6] = loadImage("dh_07");
			graphics.drawImage(backgroundImage3, 0, 0, 0);
			dhOffsetY -= 10;
			dhOffsetY = dhOffsetY < 320 - dhFrames[6].getHeight() - 30 ? 320 - dhFrames[6].getHeight() - 30 : dhOffsetY;
			graphics.drawImage(dhFrames[6], 0, dhOffsetY, 0);
			if (dhOffsetY == 320 - dhFrames[6].getHeight() - 30 && Transition.run(graphics, true, 2))
			{
				dhStage = 6;
				dhFrames[6] = null;
				// The background is released here because stage 6 draws only its own full-screen
				// image.
				backgroundImage3 = null;
			}
		}
		else if (dhStage == 6)
		{ // 场景6：最后一张图
			if (dhFrames[7] == null)
				dhFrames[7] = loadImage("dh_08");
			graphics.drawImage(dhFrames[7], 0, 0, 0);
			if (Transition.run(graphics, true, 2))
			{
				setState(120);
				dhFrames[7] = null;
			}
		}
	}

	public void paintMainMenu() {
		arrowTick++;
		graphics.drawImage(backgroundImage5, 0, 0, 0);
		drawSprite(backgroundImage5, 0, 0, 0);
		// Subtraction binds tighter than >>, so this is (240 - width) / 2. A 200-pixel bar starts
		// at x = 20.
		graphics.drawImage(panelImage2, 240 - barImage.getWidth() >> 1, 270, 0);
		graphics.drawImage( numberImages[iconIndex], 240 - numberImages[iconIndex].getWidth() >> 1, 272, 0 );
		graphics.setClip((240 - barImage.getWidth() >> 1) - 10, 245, 42, 54);
		// arrowTick % 6 / 2 gives 0, 1 and 2 for two ticks each, which shifts the strip by 0, 42
		// or 84 pixels inside the 42-pixel-wide clip.
		graphics.drawImage(buttonImage, (240 - barImage.getWidth() >> 1) - 10 - arrowTick % 6 / 2 * 42, 245, 0);
		graphics.setClip((240 - barImage.getWidth() >> 1) - 15 + barImage.getWidth(), 245, 42, 54);
		graphics.drawImage(buttonImage, (240 - barImage.getWidth() >> 1) - 15 + barImage.getWidth() - arrowTick % 6 / 2 * 42, 245, 0);
		// The clip is reset here so that later drawing is not confined to the right arrow box.
		graphics.setClip(0, 0, 240, 320);
		// iconIndex wraps within 0-9, one value per numberImages entry.
		if (isKeyPressed(8256))
			iconIndex = ++iconIndex > 9 ? 0 : iconIndex;
		else if (isKeyPressed(4112))
			iconIndex = --iconIndex < 0 ? 9 : iconIndex;
		if (isKeyPressed(49184))
		{
			switch (iconIndex)
			{
			case 0:
				if (loadRecord())
					screenState = 171;
				else
					setState(166);
				break;
			case 1:
				if (loadRecord())
				{
					clearEnemies();
					setState(116);
				}
				else
					setState(166);
				break;
			case 2:
				// Cases 2 and 9 write screenState directly instead of calling setState, and stop
				// the song first when sound is on.
				screenState = -5;
				if (soundOn)
					stopSong();
				break;
			case 3:
				setState(115);
				break;
			case 4:
				setState(167);
				break;
			case 5:
				setState(12);
				break;
			case 6:
				subMenuActive = false;
				subMenuShown = false;
				menuIndex = 5;
				setState(11);
				break;
			case 7:
				subMenuShown = false;
				subMenuActive = false;
				menuIndex = 7;
				setState(11);
				break;
			case 8:
				subMenuShown = false;
				subMenuActive = false;
				menuIndex = 6;
				setState(11);
				break;
			case 9:
				screenState = -7;
				if (soundOn)
					stopSong();
				break;
			}
		}
	}

	public void paintRoleSelect() {
		if (frameSet[keyBase] == null)
			frameSet[keyBase] = loadImage("dh_0" + (4 + keyBase));
		graphics.drawImage(fantasyImage, 0, 0, 0);
		for (int i = 0; i < 4; i++)
			if (keyBase == i)
				roleIcons[i] = null;
			else
			{
				if (roleIcons[i] == null)
					roleIcons[i] = loadImage("h_3" + i);
				graphics.drawImage(roleIcons[i], 0 + i * 40, 25, 0);
			}
		graphics.drawImage(frameSet[keyBase], keyBase * 30, 25, 0);
		// Transform 2 is Sprite.TRANS_MIRROR, so the right arrow is the left arrow image flipped
		// and placed flush with the right edge.
		graphics.drawRegion(arrowImageAlt, 0, 0, arrowImageAlt.getWidth(), arrowImageAlt.getHeight(), 2, 240 - arrowImageAlt.getWidth(), 160, 0);
		graphics.drawImage(arrowImageAlt, 0, 160, 0);
		drawLeftButton();
		drawRightButton();
		if (isKeyPressed(4112))
		{
			// The current large image is dropped before keyBase changes, so at most one large
			// image is held at a time.
			frameSet[keyBase] = null;
			keyBase = --keyBase < 0 ? 3 : keyBase;
		}
		else if (isKeyPressed(8256))
		{
			frameSet[keyBase] = null;
			keyBase = ++keyBase > 3 ? 0 : keyBase;
		}
		else if (isKeyPressed(32768))
		{
			menuOpen = false;
			// The choice is stored in bannerWidth and bannerHeight before saveRecord is called.
			bannerWidth = keyBase;
			bannerHeight = 0;
			saveRecord();
			setState(116);
		}
		else if (isKeyPressed(65536))
			setState(5);
	}

	/**
	 * 释放主菜单图像资源，减少内存占用。
	 */
	public void releaseMenuImages() {
		backgroundImage5 = null;
		panelImage2 = null;
		barImage = null;
		buttonImage = null;
		// numberImages must hold at least ten entries.
		for (int i = 0; i < 10; i++)
			numberImages[i] = null;
	}

	/**
	 * 释放角色选择界面的图像资源（角色大图、图标、背景、箭头）。
	 */
	public void releaseAllImages() {
		for (int i = 0; i < frameSet.length; i++)
			frameSet[i] = null;
		for (int i = 0; i < 4; i++) {
			roleIcons[i] = null;
			roleIcons[i] = null;
		}
		fantasyImage = null;
		arrowImageAlt = null;
	}

}
