import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Screens here draw through the static graphics on a fixed 240 by 320 area and poll keys within
 * the same call.
 */
public class GameCanvas extends Canvas implements Runnable {

	public static int comboCount2;
	public static int hitCount3;
	public static int frameCount;
	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Graphics graphics;
	public static int screenState = 995;
	public Image[] dialogImages = new Image[1];
	public Image[] arrowImages = new Image[2];
	public Image bgImage2;
	public Image[] bubbleImages = new Image[3];
	public Image[] headImages2 = new Image[8];
	public Image[] centerButtonImages = new Image[8];
	public Image[] effectImages = new Image[8];
	public Image[] beamImages = new Image[2];
	public Image[] barImages2 = new Image[2];
	public Image beamImage;
	public Image loadingImage;
	public Image[] barImages = new Image[1];
	public Image barRingImage;
	public Image backImage;
	public Image panelImage;
	public Image lockImage;
	public Image unlockImage;
	public static Image backgroundImage5;
	public Image backgroundImage;
	Image menuWorldImage;
	Image numberImage;
	Image[] pairImages = new Image[2];
	Image scoreImage;
	Image frameImage;
	Image[] rightImages = new Image[1];
	Image maskImage;
	public static boolean loadFinished = false;
	public static boolean doubleBuffer = false;
	public static boolean menuOpen = true;
	public static boolean hintVisible = true;
	public static Image backBuffer;
	public static long lastTickTime;
	public static byte select;
	public Image roleImage;
	public Image[] playerImages = new Image[8];
	public Image[] headImages = new Image[8];
	public Image cursorImage2;
	public Image[] characterImages = new Image[10];
	public Image dancerImage;
	public Image[] effectSprites = new Image[3];
	int lastPressed;
	boolean confirmed2;
	boolean isReleased;
	int maxIndex;
	int lineHeight2;
	boolean finished;
	int baseY2;
	int baseX;
	int hitDelay;
	int fadeLevel3;
	int actionResult;
	static boolean stateFlag = false;
	public int optionIndex;
	String[] textLines;
	public int autoAdvance;
	boolean optionFlag;
	boolean confirmFlag;
	public boolean hasFocus;
	public boolean needsRedraw;
	public int categoryIndex;
	public String infoText;
	public int beamMode;
	int result;
	public static int item = 0;
	public byte[] saveData;
	public static int activeIndex = 0;
	public static int stageIndex = 0;
	public static int gameTime = 0;
	public static int[] rgb = { 0, 25, 4 };
	int maX;
	int maY;
	int dragCounter;
	int dragStartY;
	int dragDeltaX;
	int[] dragHistory;
	public int digitOffset;
	static boolean exiting;
	boolean flagA;
	static int digit = 1000;
	/**
	 * Each entry starts at digit / 2, i.e. 500.
	 */
	static int[] timers = { digit / 2, digit / 2, digit / 2, digit / 2 };
	int phase;
	int phaseStep;
	int bufferMark;
	public boolean handHit;
	static byte pauseMode;
	static int coinCount = 0;
	int sessionWidth;
	int sessionHeight;
	int textOffset;
	static boolean exitConfirmed = false;
	public static int globalCounter;
	Image[] extraImages;
	public Image[] carImages;
	int blinkCounter;
	int fadeStep;
	int pageIndex;
	int blinkTick;
	public static final int MODE_FOR_40 = 4;
	public static final int MODE_FOR_0 = 16;
	Image[] itemLabels;

	/**
	 * Draws one frame of the tutorial. coinCount indexes a pair of dialog lines, and lastPressed
	 * is the current hand-walk stop (-1 when no walk is running).
	 */
	public void updateScene() {
		drawScene();
		
		// These checks read coinCount before this call's key handling, so a value reached by the
		// advance key takes effect on the next call.
		if (coinCount == 16)

		{
			screenState = 123;

		}
		if (coinCount == 24) {
			finished = true;
		}
		if (coinCount == 48) {
			setState(7);
		}
		// 34 starts the hand walk. While lastPressed is not -1, the dim layer, dialog, portraits
		// and advance key are all skipped.
		if (coinCount == 34) {
			lastPressed = 0;
		}
		// 54 is the last value, because the advance below stops there. Lines coinCount and
		// coinCount + 1 are still drawn this frame, so dialogLines needs at least 56 entries.
		if (coinCount == 54) {
			resetLayout();

			resetState();
			menuOpen = true;
			isReleased = true;
			loadRoleModel();
			autoAdvance = 0;
			screenState = 125;
		}
		// Advance only while no hand walk runs and the tutorial is not finished. Steps of 2 keep
		// coinCount even, so line pairs stay aligned.
		if (!finished && lastPressed == -1)
			if (isKeyPressed(16416)) {
				if (coinCount < 47)
					coinCount += 2;
				else if (coinCount < 54)
					coinCount += 2;
			}

		// The full-screen clip must be restored first, since the previous frame may have left the
		// small clip of the hand or a hint.
		graphics.setClip(0, 0, 240, 320);
		graphics.setFont(font);

		if (!finished && lastPressed == -1)
			fillAlphaRect(graphics, 0, 0, 240, 320, 0xAA000000);
		if (!finished && lastPressed == -1)
			drawSprite(dialogImages[0], 0, 320 - dialogImages[0].getHeight(),
					Graphics.TOP | Graphics.LEFT);
		graphics.setColor(0xFFFFFF);

		// Both lines, 35 pixels apart, are clipped to a 240 by 60 box at (sessionWidth,
		// sessionHeight).
		graphics.setClip(sessionWidth, sessionHeight, 240, 60);
		if (!finished && lastPressed == -1) {
			if (coinCount < 54) {
				graphics.drawString(dialogLines[coinCount], sessionWidth,
						sessionHeight, Graphics.TOP | Graphics.LEFT);
				graphics.drawString(dialogLines[coinCount + 1], sessionWidth,
						sessionHeight + 35, Graphics.TOP | Graphics.LEFT);
			} else {
				graphics.drawString(dialogLines[coinCount], sessionWidth,
						sessionHeight, Graphics.TOP | Graphics.LEFT);
				graphics.drawString(dialogLines[coinCount + 1], sessionWidth,
						sessionHeight + 35, Graphics.TOP | Graphics.LEFT);
			}
		}


		// categoryIndex picks the portrait set. coinCount 6 and 8 use a fixed pose, 2 and 10
		// switch frames on needsRedraw and hasFocus, and any other value uses a default pose.
		// categoryIndex outside 0 to 3 draws no portrait.
		if (categoryIndex == 0 && !finished && lastPressed == -1) {
			graphics.setClip(maxIndex, lineHeight2, 100, 130);
			if (coinCount == 6 || coinCount == 8) {
				drawSprite(playerImages[4], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(headImages[7], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
			} else if ((coinCount == 2 || coinCount == 10)) {
				if (hasFocus)
					drawSprite(headImages[2], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(headImages[3], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);

				if (needsRedraw)
					drawSprite(playerImages[2], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(playerImages[3], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);
			} else {
				drawSprite(playerImages[5], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(headImages[5], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
			}

		} else if (categoryIndex == 1 && !finished && lastPressed == -1) {
			graphics.setClip(maxIndex, lineHeight2, 100, 130);
			if (coinCount == 6 || coinCount == 8) {
				drawSprite(playerImages[4], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(headImages[7], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
			} else if ((coinCount == 2 || coinCount == 10)) {

				if (needsRedraw)
					drawSprite(playerImages[0], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(playerImages[1], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);

				if (hasFocus)
					drawSprite(headImages[0], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(headImages[1], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);

			} else {
				drawSprite(headImages[2], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(playerImages[2], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
			}
		} else if (categoryIndex == 2 && !finished && lastPressed == -1) {
			graphics.setClip(maxIndex, lineHeight2, 100, 130);
			if (coinCount == 6 || coinCount == 8) {
				drawSprite(playerImages[4], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(headImages[7], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
			} else if ((coinCount == 2 || coinCount == 10)) {

				if (needsRedraw)
					drawSprite(playerImages[5], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(playerImages[6], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);

				if (hasFocus)
					drawSprite(headImages[5], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(headImages[6], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);

			} else {
				drawSprite(headImages[2], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(playerImages[2], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
			}
		} else if (categoryIndex == 3 && !finished && lastPressed == -1) {
			graphics.setClip(maxIndex, lineHeight2, 100, 130);
			if (coinCount == 6 || coinCount == 8) {
				drawSprite(playerImages[0], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(headImages[0], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
			} else if ((coinCount == 2 || coinCount == 10)) {

				if (needsRedraw)
					drawSprite(playerImages[4], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(playerImages[7], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);

				if (hasFocus)
					drawSprite(headImages[4], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(headImages[7], maxIndex, lineHeight2,
							Graphics.TOP | Graphics.LEFT);

			} else {
				drawSprite(headImages[2], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(playerImages[2], maxIndex, lineHeight2,
						Graphics.TOP | Graphics.LEFT);
			}
		}

		// Key 32768 leaves after the tutorial finished or during the hand walk. It sets coinCount
		// to 0 and lastPressed to -1, so a later entry starts from the beginning.
		if (finished) {
			clearOverlay();

			if (isKeyPressed(32768)) {
				resetLayout();

				resetState();
				menuOpen = true;

				coinCount = 0;
				lastPressed = -1;
				autoAdvance = 0;

				screenState = 125;

				return;
			}
		}
		if (isKeyPressed(32768) && lastPressed != -1) {
			resetLayout();

			resetState();
			menuOpen = true;
			coinCount = 0;
			lastPressed = -1;
			autoAdvance = 0;

			screenState = 125;

			return;
		}

		// the hand pointer walks between keys; each stop waits for the shown key
		switch (lastPressed) {

		case 0:
		{
			// In every stop baseY2 is the x and baseX the y of the hand image, as the setClip and
			// drawImage calls below show.
			if (baseY2 > 40) {
				baseY2 -= 5;
			} else {
				baseY2 = 40;
			}
			// y stops only if stepping down by 10 lands exactly on 74, e.g. 84 or 94 at entry. A
			// value such as 82 drops to 72, and the hand then neither moves nor waits.
			if (baseX > 80) {
				baseX -= 10;
			}
			else if (baseX == 74) {
				if (isKeyPressed(2)) {
					bufferMark = 1;
					handHit = true;
					baseX++;

					// Stops 0 and 3 each move the dialog on by two lines, so a walk started at 34
					// resumes the dialog at 38.
					coinCount += 2;
				}
				showHint("请按“1”键");
			}
			// Leaving a stop needs the coordinate one past its wait value, set by the key press,
			// and handHit false again. The press itself sets handHit true, so this does not fire
			// in the same call.
			if (handHit == false && baseX == 75 && baseY2 == 40) {
				System.out.println("nonnn");
				lastPressed++;

			}

			// showHint replaced the clip, so the hand sets its own clip after it: a square with
			// the image height as its side.
			graphics.setClip(baseY2, baseX, dancerImage.getHeight(),
					dancerImage.getHeight());
			graphics.drawImage(dancerImage, baseY2, baseX,
					Graphics.TOP | Graphics.LEFT);

		}
			break;

		case 1:
		{
			// The stops chain exactly. From the x of 40 left by stop 0, steps of 6 go 46 ... 178,
			// then 184, the value this stop waits on. A different start or step size never hits
			// it, and the hand never stops.
			if (baseY2 < 180) {
				baseY2 += 6;
			}

			else if (baseY2 == 184) {
				if (isKeyPressed(8)) {
					bufferMark = 3;
					handHit = true;
					baseY2++;

				}
				showHint("请按“3”键");
			}

			if (handHit == false && baseY2 == 185) {

				lastPressed++;
			}

			graphics.setClip(baseY2, baseX, dancerImage.getHeight(),
					dancerImage.getHeight());
			graphics.drawImage(dancerImage, baseY2, baseX,
					Graphics.TOP | Graphics.LEFT);

		}
			break;

		case 2:
		{

			// From the y of 75 left by stop 0, steps of 6 reach 237 and then 243, the exact value
			// this stop waits on.
			if (baseX < 240) {
				baseX += 6;
			}

			else if (baseX == 243) {
				if (isKeyPressed(512)) {
					bufferMark = 9;
					handHit = true;
					baseX++;
				}
				showHint("请按“9”键");
			}

			if (handHit == false && baseX == 244) {

				lastPressed++;

			}

			graphics.setClip(baseY2, baseX, dancerImage.getHeight(),
					dancerImage.getHeight());
			graphics.drawImage(dancerImage, baseY2, baseX,
					Graphics.TOP | Graphics.LEFT);

		}
			break;
		case 3:
		{
			// From the x of 185 left by stop 1, steps of 6 go 179 ... 41 and then 35, the exact
			// value this stop waits on.
			if (baseY2 > 40) {
				baseY2 -= 6;
			}
			else if (baseY2 == 35) {
				if (isKeyPressed(128)) {
					bufferMark = 7;
					handHit = true;
					baseY2++;

					coinCount += 2;

				}
				showHint("请按“7”键");
			}

			if (handHit == false && baseY2 == 36) {

				// Last stop. Going back to -1 restores the dim layer, dialog and portraits, and
				// lets the advance key work again.
				lastPressed = -1;

			}

			graphics.setClip(baseY2, baseX, dancerImage.getHeight(),
					dancerImage.getHeight());
			graphics.drawImage(dancerImage, baseY2, baseX,
					Graphics.TOP | Graphics.LEFT);
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Key 32768 clears the page and blink counters before entering state 172; key 65536 goes to
	 * state 116.
	 */
	public void showTutorialChoice() {

		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, 240, 320);
		String s = "是否进入新手教程？";
		drawStringColor(s, (240 - font.stringWidth(s)) / 2, 161,
				0xFFFFFFFF, 0, 0);
		drawLeftButton();
		drawRightButton();

		if (isKeyPressed(32768)) {
			pageIndex = 0;
			fadeStep = 0;
			blinkCounter = 0;
			blinkTick = 0;
			setState(172);

		}

		if (isKeyPressed(65536)) {
			setState(116);
		}

	}

	public void clearOverlay() {
	}

	/**
	 * Centered at y 8: a text width of 100 gives x 70. The clip is left on the text box, so
	 * callers must set their own clip before drawing anything else.
	 */
	public void showHint(String s) {

		graphics.setColor(0xFFFFFF);
		graphics.setFont(font);
		graphics.setClip((240 - font.stringWidth(s)) / 2, 8,
				font.stringWidth(s), 20);
		graphics.drawString(s, (240 - font.stringWidth(s)) / 2, 8,
				Graphics.TOP | Graphics.LEFT);

	}

	public void showRestartPrompt() {
		fillScreen(0x000000);
		graphics.setColor(0xffffff);
		graphics.setFont(font);
		// Anchor 17 is Graphics.HCENTER | Graphics.TOP, so each line is centered on x 120.
		graphics.drawString("开始新游戏可", 120, 5, 17);
		graphics.drawString("以更换你的角", 120, 30, 17);
		graphics.drawString("色，是否开始", 120, 55, 17);
		graphics.drawString("新游戏？", 120, 80, 17);
		drawLabels("是", "否");
		if (isKeyPressed(32768)) {
			// Deleting the store discards the saved game. A missing store or any other store
			// failure is ignored, so state 166 is still entered.
			try {
				RecordStore.deleteRecordStore("TWJ");
			} catch (RecordStoreNotFoundException re) {
			} catch (RecordStoreException rex) {
			}
			setState(166);
		} else if (isKeyPressed(65536)) {
			setState(5);
		}
	}

	public void onEnter() {
	}

	/**
	 * Dropping the references lets the garbage collector reclaim the level images; this method
	 * does not request a collection.
	 */
	public void releaseLevelImages() {
		bgImage2 = null;
		backImage = null;
		beamImage = null;
		barRingImage = null;
		numberImage = null;
		for (int i = 0; i < centerButtonImages.length; i++) {
			centerButtonImages[i] = null;
		}

		for (int i = 0; i < headImages2.length; i++) {
			headImages2[i] = null;
		}
		for (int i = 0; i < effectImages.length; i++) {
			effectImages[i] = null;
		}

		for (int i = 0; i < beamImages.length; i++) {
			beamImages[i] = null;
		}
		for (int i = 0; i < barImages2.length; i++) {
			barImages2[i] = null;
		}

		for (int i = 0; i < bubbleImages.length; i++) {
			bubbleImages[i] = null;
		}
		for (int i = 0; i < pairImages.length; i++) {
			pairImages[i] = null;
		}

		for (int i = 0; i < barImages.length; i++) {
			barImages[i] = null;
		}

		for (int i = 0; i < rightImages.length; i++) {
			rightImages[i] = null;
		}
		for (int i = 0; i < arrowImages.length; i++) {
			arrowImages[i] = null;
		}

	}

	public void releaseBackground() {

		backgroundImage = null;
	}

	/**
	 * carImages, itemLabels and dragHistory must be non-null before this runs. Drag tracking is
	 * also reset, with dragStartY set to -1.
	 */
	public void releaseAllImages2() {
		backgroundImage5 = null;
		menuWorldImage = null;
		frameImage = null;
		panelImage = null;
		lockImage = null;
		unlockImage = null;
		for (int i = 0; i < carImages.length; i++) {
			carImages[i] = null;
		}
		for (int i = 0; i < itemLabels.length; i++) {
			itemLabels[i] = null;
		}
		backImage = null;
		numberImage = null;
		for (int i = 0; i < pairImages.length; i++) {
			pairImages[i] = null;
		}

		for (int i = 0; i < centerButtonImages.length; i++) {
			centerButtonImages[i] = null;
		}

		for (int i = 0; i < headImages2.length; i++) {
			headImages2[i] = null;
		}
		for (int i = 0; i < effectImages.length; i++) {
			effectImages[i] = null;
		}

		scoreImage = null;
		bgImage2 = null;

		for (int i = 0; i < bubbleImages.length; i++) {
			bubbleImages[i] = null;
		}
		for (int i = 0; i < arrowImages.length; i++) {
			arrowImages[i] = null;
		}

		for (int i = 0; i < rightImages.length; i++) {
			rightImages[i] = null;
		}

		for (int i = 0; i < dragHistory.length; i++) {
			dragHistory[i] = 0;
		}
		digitOffset = 0;
		
		dragDeltaX = 0;

		dragCounter = 0;

		dragStartY = -1;

		roleImage = null;

		dancerImage = null;

		cursorImage2 = null;

		for (int i = 0; i < effectSprites.length; i++) {
			effectSprites[i] = null;
		}

		beamImage = null;
		for (int i = 0; i < beamImages.length; i++) {
			beamImages[i] = null;
		}
		for (int i = 0; i < barImages2.length; i++) {
			barImages2[i] = null;
		}

		for (int i = 0; i < characterImages.length; i++) {
			characterImages[i] = null;
		}
		maskImage = null;

		backBuffer = null;

		// Requested only after every reference above is cleared, so those images can be reclaimed.
		System.gc();
	}

	public final void activate() {
		Display.getDisplay(cMIDlet.midlet).setCurrent(this);
	}

	public static void exitToPortal() {
		// The platform request is made only when exitConfirmed is set. A failure is just printed,
		// and the MIDlet is destroyed either way.
		if (exitConfirmed) {
			try {
				((MIDlet) cMIDlet.midlet)
						.platformRequest("http://portal.example/gcomm1/portal/spchannel.do?url=http://games.example/wap/s.do?j=3channel");
			} catch (Exception e) {
				System.out.println("链接========失败！！！");
			}
		}

		Display.getDisplay(cMIDlet.midlet).setCurrent(null);
		((MIDlet) cMIDlet.midlet).notifyDestroyed();
	}

	public void paint(Graphics g) {
		paintScreen(g);
	}

	/**
	 * Each call widens (mode 1) or narrows black bars on an 8-pixel grid by one pixel. From 0,
	 * nine calls reach 9, where the bars cover every cell and hitDelay becomes 1. Going below 0
	 * sets hitDelay to 8. fadeLevel3 is not reset here.
	 */
	public void fadeTransition(int gridSize, int drawMode)
	{
		graphics.setColor(0x0);
		setClipRect(0, 0, 240, 320);
		if (drawMode == 1) {
			fadeLevel3++;
			if (fadeLevel3 > 8) {
				hitDelay = 1;
			}
		} else {
			fadeLevel3--;
			if (fadeLevel3 < 0) {
				hitDelay = 8;
			}
		}
		for (int i = 0; i < gridSize; i++) {
			graphics.fillRect(i * 8, 0, fadeLevel3, 320);
			graphics.fillRect(0, i * 8, 240, fadeLevel3);
		}
	}

	/**
	 * Same bars with a fixed grid of 40, but the result goes to actionResult (1 or -1) instead of
	 * hitDelay.
	 */
	public void fadeTransitionAlt(int drawMode)
	{
		int temp = 40;
		graphics.setColor(0x0);
		setClipRect(0, 0, 240, 320);
		if (drawMode == 1) {
			fadeLevel3++;
			if (fadeLevel3 > 8) {
				actionResult = 1;
			}
		} else {
			fadeLevel3--;
			if (fadeLevel3 < 0) {
				actionResult = -1;
			}
		}
		for (int i = 0; i < temp; i++) {
			graphics.fillRect(i * 8, 0, fadeLevel3, 320);
			graphics.fillRect(0, i * 8, 240, fadeLevel3);
		}
	}

	// loading runs one step per call; hitDelay holds the current step
	public void loadAssets() {

		fillScreen(0x000000);
		stopSong();

		comboCount2 = 0;
		flagA = true;
		exiting = false;
		loadFinished = false;

		hitCount3 = comboCount2;

		drawOutlinedText("装载中......", -1, 275, 0xFFFFFF, 0x000000);
		// The bar grows 45 pixels per step; e.g. step 4 shows 180 of 240.
		graphics.setClip(0, (320 - loadingImage.getHeight()) / 2, hitDelay * 45,
				loadingImage.getHeight());
		drawSprite(loadingImage, 0, (320 - loadingImage.getHeight()) / 2,
				Graphics.TOP | Graphics.LEFT);

		// Step 0 repeats until the fade-in sets hitDelay to 1. The return keeps hitDelay++ from
		// skipping ahead.
		if (hitDelay == 0)
		{
			select = 0;

			if (frameCount == 0) {
				hintVisible = true;
				frameCount = 1;
			}

			fadeTransition(40, 1);
			return;

		}
		// releaseAllImages2 runs first, so every null check below passes and each image is
		// reloaded. An IOException stops the remaining loads and leaves those images null.
		if (hitDelay == 1) {
			releaseAllImages2();

			try {

				if (backImage == null) {
					backImage = Image.createImage("/cool2.png");

				}
				if (numberImage == null) {
					numberImage = Image.createImage("/number.png");

				}

				for (int i = 0; i < pairImages.length; i++) {

					// saveData needs at least 12 bytes. With index 11 equal to 1 each slot gets
					// its own background; otherwise all use showbg0.
					if (saveData[11] == 1)
						pairImages[i] = loadImage("showbg" + i);
					else
						pairImages[i] = loadImage("showbg" + 0);


				}
				for (int i = 0; i < centerButtonImages.length; i++) {
					centerButtonImages[i] = loadImage("p" + i);

				}

				for (int i = 0; i < headImages2.length; i++) {
					headImages2[i] = loadImage("head" + i);

				}

				for (int i = 0; i < effectImages.length; i++) {
					effectImages[i] = loadImage("r" + i);

				}

				if (scoreImage == null) {
					scoreImage = Image.createImage("/score.png");

				}

				if (bgImage2 == null) {
					bgImage2 = Image.createImage("/center.png");

				}

				for (int i = 0; i < bubbleImages.length; i++) {
					if (bubbleImages[i] == null) {
						bubbleImages[i] = Image.createImage("/center" + i
								+ ".png");

					}

				}

				for (int i = 0; i < rightImages.length; i++) {
					if (rightImages[i] == null) {
						rightImages[i] = Image.createImage("/right.png");


					}

				}

				if (beamImage == null) {
					beamImage = Image.createImage("/guang.png");

				}

				// beamMode 1 fills barImages2 instead, sized by beamImages.length (both have
				// length 2). Other modes load neither.
				if (beamMode == 0 || beamMode == 2)

				{

					for (int i = 0; i < beamImages.length; i++)

					{

						beamImages[i] = loadImage("guang" + i);

					}

				}

				else if (beamMode == 1)

				{

					for (int i = 0; i < beamImages.length; i++)

					{

						barImages2[i] = loadImage("guangg" + i);

					}

				}

				for (int i = 0; i < arrowImages.length; i++) {
					arrowImages[i] = loadImage("guangmang" + i);

				}

				for (int i = 0; i < barImages.length; i++) {
					barImages[i] = loadImage("tiao-4");
				}
				barRingImage = loadImage("tiao4_ring");

			} catch (IOException e) {
			}
			comboCount2 = 0;
			hintVisible = true;

		}
		// Steps 2 to 6 only advance the bar. Step 7 repeats the fade-out until fadeTransition sets
		// hitDelay to 8.
		if (hitDelay == 7) {
			fadeTransition(40, 2);
			return;

		}
		// Final step. hitDelay goes back to 0 so the next load starts at step 0.
		if (hitDelay == 8) {

			hitDelay = 0;

			frameCount = 0;
			lastTickTime = System.currentTimeMillis();


			// Without menuOpen the tutorial sprites load and screen 122 starts, unless isReleased
			// sends the game back to screen 125.
			if (!menuOpen) {

				loadRoleAssets();

				if (!isReleased) {
					for (int i = 0; i < dialogImages.length; i++) {
						dialogImages[i] = loadImage("dialog" + i);

					}
					dancerImage = loadImage("hand");
					for (int i = 0; i < playerImages.length; i++) {
						playerImages[i] = loadImage("player" + i);

					}

					for (int i = 0; i < headImages.length; i++) {
						headImages[i] = loadImage("heada" + i);

					}
					releaseBackground();
					screenState = 122;

				} else {
					resetLayout();

					resetState();
					menuOpen = true;
					autoAdvance = 0;

					screenState = 125;
				}
			} else {
				// With confirmed2 and no autoAdvance, the tutorial dialog restarts at coinCount
				// 18, with every timer back to 500.
				if (autoAdvance == 0 && confirmed2) {
					for (int i = 0; i < dialogImages.length; i++) {
						dialogImages[i] = loadImage("dialog" + i);

					}
					dancerImage = loadImage("hand");
					for (int i = 0; i < timers.length; i++) {
						timers[i] = digit / 2;
					}

					coinCount = 18;
					releaseBackground();

					screenState = 122;

				} else {
					releaseBackground();



					setState(7);
				}
			}
			return;

		}
		hitDelay++;

	}

}
