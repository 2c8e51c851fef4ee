import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {

	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Graphics graphics;
	public static int screenState = 995;
	public Image backImage;
	public Image lockImage;
	public Image unlockImage;
	public static Image backgroundImage5;//菜单背景
	public Image logoImage;
	Image numberImage;
	Image extraImage;
	Image[] rightImages = new Image[1];
	public static Image levelImage;
	public static Image backBuffer;
	public static byte byteFlag;
	boolean confirmed2;
	int actionResult;//游戏结果
	int stageValue;
	static boolean autoSave = false;
	public static int coins = 0;
	public static int fadeTimer = 1150;
	int bonusBase;
	boolean paused2;
	public int progressValue;
	public boolean[] roleUnlocked;
	public int bestCombo2;
	public static boolean debugMode;
	public int moveStep;
	public int leftBound;
	public int pieceType;
	public static int bestScore = 0;
	public static int bestIncomeHard = 0;
	public int choiceValue;
	public static int cursorX = 0;
	public static int cursorY = 0;
	static int audioCount;
	int buffer;
	static byte stateByte;
	int frameIndex;
	public int stepCount;
	int scrollY;
	public static int activeIndex;
	public String[] digitNames;
	public Image[] numberImages;
	Image[] frameImages;
	boolean isOpenMode;
	boolean isMenuOpen;
	public Image panelImage2;
	public Image barImage;
	public Image buttonImage;
	Image foodImage;
	Image dialogImage;
	Image arrowImage2;
	Image cacheImage;
	Image arrowImageAlt;
	Image fantasyImage;
	Image ratingLabelImage;
	public Image[] buttonImages;
	public int menuCursor;//主界面选择
	public Image backgroundImage2;//游戏背景
	public int animFrame4;//用来控制画面动画帧
	Image flashImage;
	public static boolean[] flagSet = new boolean[8];
	int chosenSlot;
	Image codeImage;
	public static boolean seaMode;
	Image backgroundImage4;
	Image coverImage;
	Image coverShade;
	Image overlayImage;
	Image cancelImage;
	Image coverAlt;
	Image backgroundHz;
	Image highlightFrame;
	Image highlightFrameSel;
	Image selectFrame;
	Image selectFrameSel;
	Image tileSprite;
	Image arrowHImage;
	Image lockedImage;
	int selectedIndex;
	static int bannerWidth;
	static int bannerHeight;
	int effectIndex;
	int effectCount2;
	boolean effectActive;
	boolean optionActive;
	public Image[] carImages;
	public static final int ITEM_LIMIT = 168;
	int animCounter2;
	int flashTimer2;
	int shopIndex;
	boolean showMessage;
	long startTime2;
	int exitIndex;
	static Image cursorImage;
	public static final int FLAG_EIGHT = 8;
	public static final int FLAG_SIXTEEN = 16;
	Image[] itemLabels;
	Image[] itemImages;

	public void setState(int state) {
		switch (state) {
		case 5:
			effectActive = false;
			dialogImage = null;
			flashImage = null;
			cacheImage = null;
			logoImage = null;

			if(backgroundImage5==null) {
				backgroundImage5=loadImage("dh_08");
			}
			if (panelImage2 == null) {
				panelImage2=loadImage("kuang");
			}

			if (barImage == null) {
				barImage=loadImage("kuang1");
			}
			
			if (buttonImage == null) {
				buttonImage=loadImage("anniu");
			}
			
			// Any exception ends the loop and is swallowed, so digits after the failing one keep
			// their previous images. numberImages and digitNames need at least 10 entries.
			try {
				for (int i = 0; i < 10; i++)
            		numberImages[i] = Image.createImage("/" + digitNames[i] + ".png");
			} catch (Exception localException2) {
			}
			break;
		case 7:
		case 172:
			cacheImage = null;
			
			if (foodImage == null) {
				foodImage=loadImage("xue");
			}
			for (int i = 0; i < rightImages.length; i++) {
				if (rightImages[i]==null) {
					rightImages[i]= loadImage("right");
				}
			}
			if (flashImage == null) {
				flashImage=loadImage("shanguang");
			}
			if (backImage == null) {
				backImage=loadImage("kuai");
			}
			if (numberImage == null) {
				numberImage=loadImage("number");
			}
			if (backgroundImage2 == null) {
				backgroundImage2 = loadImage("interface");
			}
			break;
		case 9:
			effectActive = true;
			if(backgroundImage5==null) {
				backgroundImage5=loadImage("dh_08");
			}
			if (panelImage2 == null) {
				panelImage2=loadImage("kuang");
			}

			if (barImage == null) {
				barImage=loadImage("kuang1");
			}
			
			if (buttonImage == null) {
				buttonImage=loadImage("anniu");
			}
			// updateChoice indexes frameImages with exitIndex 0 to 4, so five slots must be filled
			// here.
			frameImages[0] = loadImage("1");

			frameImages[1] = loadImage("5");

			frameImages[2] = loadImage("6");

			frameImages[3] = loadImage("13");
			frameImages[4] = loadImage("13");
			break;
		case 115:
			backgroundImage4 = null;
			backgroundImage2 = null;
			if (ratingLabelImage == null) {
				ratingLabelImage=loadImage("pingjiazi");
			}
			break;
		case 116:
			bonusBase = 0;
			isOpenMode = false;
			isMenuOpen = false;
			releaseAllImages();
			for (int i = 0; i < 3; i++) {
				if (buttonImages[i] == null) {
					// Loads "10", "11" and "12"; updateMainMenu draws all three buttons.
					buttonImages[i] = loadImage("1" + i);
				}
			}
			
			if (panelImage2 == null) {
				panelImage2=loadImage("kuang");
			}

			if (barImage == null) {
				barImage=loadImage("kuang1");
			}
			
			if (buttonImage == null) {
				buttonImage=loadImage("anniu");
			}
			if(backgroundImage5==null) {
				backgroundImage5=loadImage("dh_08");
			}
			break;
		case 117:
			isOpenMode = true;
			clearMenuImages();
			loadPanAssets();
			break;
		case 118:
			if (backgroundImage5 == null) {
				backgroundImage5 = loadImage("dh_08");
			}
			if (codeImage == null) {
				codeImage=loadImage("wutai");
			}
			if (panelImage2==null) {
				panelImage2 = loadImage("kuang");
			}
			if (barImage == null) {
				barImage=loadImage("kuang1");
			}
			break;
		case 119:
			isMenuOpen = true;
			clearMenuImages();
			loadPanAssets();
			break;
		case 120:
			if (backgroundImage5 == null) {
				backgroundImage5 = loadImage("menu");
			}
			break;
		case 166:
			releaseMenuImages();
			if (fantasyImage == null) {
				fantasyImage=loadImage("fantasy");
			}
			if (arrowImageAlt == null) {
				arrowImageAlt=loadImage("jiantou");
			}
			break;
		case 167:
			if (lockedImage == null) {
				lockedImage=loadImage("h_jiesuo");
			}
			if (highlightFrame == null) {
				highlightFrame=loadImage("h_kuang");
			}
			if (highlightFrameSel == null) {
				highlightFrameSel=loadImage("h_kuang1");
			}
			if (selectFrame == null) {
				selectFrame=loadImage("s_kuang");
			}
			if (selectFrameSel == null) {
				selectFrameSel=loadImage("s_kuang1");
			}
			if (tileSprite == null) {
				tileSprite=loadImage("h_z");
			}
			if(backgroundHz==null) {
				backgroundHz=loadImage("hz_bg");
			}
			if (arrowHImage == null) {
				arrowHImage=loadImage("h_arrow");
			}
			if (arrowImage2 == null) {
				arrowImage2=loadImage("jiantou");
			}
			if(coverAlt==null) {
				// selectedIndex runs 0 to 3, which gives "dh_04" to "dh_07". The cover is kept
				// when the screen is left, so re-entering shows the last cover rather than
				// reloading it.
				coverAlt=loadImage("dh_0"+(4+selectedIndex));
			}
			break;
		case 168:
			// updateShop draws itemImages 0 to 4, so the array needs at least five slots. Slot 1
			// loads "shop4".
			itemImages[0] = loadImage("zc");
			for (int i = 1; i < itemImages.length; i++) {
				itemImages[i] = loadImage("shop" + (i + 3));
			}
			
			if(backgroundImage5==null) {
				backgroundImage5=loadImage("dh_08");
			}
			
			if (panelImage2 == null) {
				panelImage2=loadImage("kuang");
			}

			if (barImage == null) {
				barImage=loadImage("kuang1");
			}
			break;
		case 17:
			releaseAllImages();
			break;
		case 11:
			releaseMenuImages();
			break;
		case 12://商店
			
			resetLayout();
			for (int i = 0; i < carImages.length; i++) {
				if (carImages[i] == null) {
					carImages[i] = loadImage("shopping" + i);
				}
			}
			for (int i = 0; i < itemLabels.length; i++) {
				// Labels are reloaded on every entry, even when already present.
				itemLabels[i] = loadImage("shop" + i);
			}
			if(backgroundImage5==null) {
				backgroundImage5=loadImage("dh_08");
			}
			if (lockImage == null) {
				lockImage=loadImage("suo");
			}
			if (unlockImage == null) {
				unlockImage=loadImage("jiesuo");
			}
			if (panelImage2 == null) {
				panelImage2=loadImage("kuang");
			}

			if (barImage == null) {
				barImage=loadImage("kuang1");
			}
			break;
		case 170:
			if(backgroundImage5==null) {
				backgroundImage5=loadImage("dh_08");
			}
            break;
		case 18:// 结算界面
			backgroundImage4 = null;
			backgroundImage2 = null;
			numberImage=null;
			if (backBuffer == null) {
				backBuffer=loadImage("shibai");
			}

			if (coverImage == null) {
				coverImage=loadImage("number1");
			}
			if (levelImage == null) {
				levelImage=loadImage("level");
			}
			if (coverShade == null) {
				coverShade=loadImage("pingjia1");
			}
			if (overlayImage == null) {
				overlayImage=loadImage("pingjiazi");
			}
			if (cancelImage == null) {
				cancelImage=loadImage("pingjia");
			}
			break;
		default:
			break;
		}

		// screenState changes only after the assets for the new state are loaded. States with no
		// case here, such as 123, change screenState without loading or releasing anything.
		screenState = state;
	}

	public void clearResultImages() {
		// This undoes what state 18 loads, except levelImage, which stays loaded.
		backgroundImage4 = null;
		backgroundImage2 = null;
		numberImage=null;
		backBuffer=null;
		coverImage=null;
		coverShade=null;
		overlayImage=null;
		cancelImage=null;
	}

	public void clearHighlightImages() {
		lockedImage=null;//解锁
		highlightFrame=null;//框
		highlightFrameSel=null;//框1
		selectFrame=null;
		selectFrameSel=null;
		tileSprite=null;
		backgroundHz=null;//背景
		arrowHImage=null;
		arrowImage2=null;//箭头
	}

	public void clearMenuImages() {
		panelImage2=null;
		barImage=null;
		buttonImage=null;
		buttonImages[0]=null;
		buttonImages[1]=null;
		backgroundImage5=null;
	}

	public void updateMainMenu() {
		fillScreen(0x000000);
		animFrame4++;
		drawSprite(backgroundImage5, 0, 0, 0);
		for (int i = 0; i < 3; i++) {
			// Both frames are centred using barImage's width, so panelImage2 and barImage must be
			// the same width. A 100-wide bar gives x = (240-100)>>1 = 70.
			graphics.drawImage(menuCursor == i ? panelImage2:barImage, (240-barImage.getWidth())>>1, 97 + i * 50, 0);
			graphics.drawImage(buttonImages[i], (240-buttonImages[i].getWidth())>>1, 100 + i * 50, 0);
		}
		
		graphics.setClip(0, 0, 240, 320);
		drawRightButton();
		drawLeftButton();
		if (isKeyPressed(1028))
			menuCursor = --menuCursor < 0 ? 2 : menuCursor;
		else if (isKeyPressed(2304))
			menuCursor = ++menuCursor > 2 ? 0 : menuCursor;
		else if (isKeyPressed(65536))
			setState(5);
		else if (isKeyPressed(49184))
			switch (menuCursor) {
			case 0:
				// backgroundImage4 is loaded here because setState has no loading case for 123.
				backgroundImage4 = loadImage("sea");
				seaMode=true;
				setState(123);
				break;
			case 1:
				loadPanAssets();
				moveStep = 0;
				leftBound = 130;
				pieceType = 140;
				scrollY = 100;
				actionResult=0;
				paused2 = false;
				debugMode=false;
				confirmed2 = false;
				setState(117);
				break;
			case 2:
				loadPanAssets();
				moveStep = 0;
				leftBound = 95;
				pieceType = 105;
				scrollY = 100;
				actionResult=0;
				confirmed2 = false;
				bestCombo2 = -1;
				setState(119);
				break;
			}
	}
	public void drawFlash(int cursorPos) {
		animCounter2++;
		if (cursorPos >= 0) {
			graphics.setClip(-6 + 17 * (cursorPos), 250, flashImage.getWidth() >> 2, flashImage.getHeight());
			// flashImage is a horizontal strip of four frames, and the clip shows one quarter.
			// animCounter2 % 12 / 4 gives only frames 0 to 2, each held for 4 calls; at counter 9
			// the strip shifts left by 2 quarters. A negative cursorPos draws nothing but still
			// resets the clip.
			graphics.drawImage(flashImage, -6 + -(animCounter2 % 12 / 4 * (flashImage.getWidth() >> 2)) + 17 * (cursorPos), 250, 0);
		}
		graphics.setClip(0, 0, 240, 320);
	}

	// 结算界面
	public void drawResult() {
		flashTimer2++;
		graphics.setClip(0, 0, coverShade.getWidth(), coverShade.getHeight() >> 1);
		// flashTimer2 is incremented before this test, so the top half shows for counts 1 to 6 and
		// the bottom half for 7 to 13, after which the counter drops to 0.
		if (flashTimer2 <= 6) {
			graphics.drawImage(coverShade, 0,0, 0);
		} else {
			graphics.drawImage(coverShade, 0,-(coverShade.getHeight() >> 1), 0);
		}
		if (flashTimer2 > 12)
			flashTimer2 = 0;
		graphics.setClip(0, 0, 240, 320);
		if (fadeTimer<=0) {
			graphics.drawImage(backBuffer, (240 - backBuffer.getWidth()) / 2, 40, 0);
		}
		
		graphics.drawImage(cancelImage, 0, coverShade.getHeight() >> 1, 0);
		if (isOpenMode) {
			for (int i = 0; i < 2; i++) {
				// overlayImage holds four rows stacked vertically. Open mode shows rows 0 and 1;
				// for an 80-pixel image, row 1 is drawn at y 225 shifted up 20.
				graphics.setClip(40, 200 + i * 25, overlayImage.getWidth(), overlayImage.getHeight() >> 2);
				graphics.drawImage(overlayImage, 40, 200 + i * 25 - (i * overlayImage.getHeight() / 4), 0);
			}
		}
		if (isMenuOpen) {
			graphics.setClip(40, 200, overlayImage.getWidth(), overlayImage.getHeight() >> 2);
			graphics.drawImage(overlayImage, 40, 200, 0);
			graphics.setClip(40, 225, overlayImage.getWidth(), overlayImage.getHeight() >> 2);
			// Menu mode shows row 0 and then row 2 in the second line, not row 1.
			graphics.drawImage(overlayImage, 40, 225 - 2 * overlayImage.getHeight() / 4, 0);
		}
		graphics.setClip(0, 0, 240, 320);
	}

	// 选择
	public void updateSelector() {
		graphics.drawImage(backgroundHz, 0, 0, 0);
		
		
		graphics.drawImage(coverAlt, 80, 20, 0);
		// The lock overlay appears only on the second effect page and only while flagSet for this
		// entry is false.
		if (effectIndex==1&&!flagSet[selectedIndex]) {
			graphics.drawImage(lockedImage, ((240- lockedImage.getWidth()) >> 1)+20, ((320- lockedImage.getHeight()) >> 1)-15, 0);
		}
		
		graphics.drawImage(effectCount2==0?selectFrameSel:selectFrame, 5, 40, 0);
		graphics.drawImage(effectCount2==1?highlightFrameSel:highlightFrame, 60, 285, 0);
		graphics.drawImage(arrowImage2, 13, 45, 0);
		// Transform 2 is Sprite.TRANS_MIRROR: the same 16x17 arrow is mirrored for the opposite
		// side.
		graphics.drawRegion(arrowImage2, 0, 0, 17-1, 17, 2, 15, 213, 0);
		graphics.drawImage(arrowHImage, 63, 290, 0);
		graphics.drawRegion(arrowHImage, 0, 0, 17-1, 17, 2, 203, 290, 0);
		
		graphics.setClip(10, 75, 20, 60);
		graphics.drawImage(tileSprite, 12, 35, 0);	
		graphics.setClip(10, 135, 20, 60);
		graphics.drawImage(tileSprite, 12-(effectIndex+1)*21, 95, 0);
		
		graphics.setClip(85, 287, 40, 24);
		graphics.drawImage(tileSprite, 85, 290, 0);	
		graphics.setClip(125, 290, 15, 20);
		graphics.drawImage(tileSprite, 125, 210, 0);
		// tileSprite is a sheet seen through small clips. Entries 0 and 1 use a 40-wide window and
		// 2 and 3 a 60-wide one; entry 3 shifts the sheet to x 80, y 270.
		graphics.setClip(140, 290, selectedIndex>=2?60:40, 20);
		if (selectedIndex<=1) {
			graphics.drawImage(tileSprite, 100-selectedIndex*40, 290, 0);
		}else if (selectedIndex>=2) {
			graphics.drawImage(tileSprite, 140-(selectedIndex-2)*60, 270, 0);
		}
		
		
		graphics.setClip(0, 0, 240, 320);
		
		drawLeftButton();
		
		if (isKeyPressed(4112)) {
			if (effectCount2==0) {
				effectIndex = --effectIndex < 0 ? 1 : effectIndex;
				if (effectIndex==1) {
					if (flagSet[selectedIndex]) {
						// Dropping the old cover before loading the next one releases its
						// reference before the new image is created. Unlocked covers are "dh_0"
						// plus 10 to 13, so entry 2 loads "dh_012".
						coverAlt=null;
						coverAlt=loadImage("dh_0"+(10+selectedIndex));	
						// Saving happens only when the shown entry is the one stored in
						// bannerWidth and it is unlocked; bannerHeight then becomes 1.
						if (bannerWidth==selectedIndex) {
							bannerHeight=effectIndex;
							saveRecord();
						}
					}else {
						coverAlt=null;
						coverAlt=loadImage("h_3"+(selectedIndex));	
					}
				}else if (effectIndex==0) {
					coverAlt=null;
					coverAlt=loadImage("dh_0"+(4+selectedIndex));
				}
			}else if (effectCount2==1) {
				selectedIndex = --selectedIndex < 0 ? 3 : selectedIndex;
				coverAlt=null;
				coverAlt=loadImage("dh_0"+(4+selectedIndex));
			}
			
		}
		if (isKeyPressed(8256)) {
			if (effectCount2==0) {
				effectIndex = ++effectIndex > 1 ? 0 : effectIndex;
				if (effectIndex==1) {
					if (flagSet[selectedIndex]) {
						coverAlt=null;
						coverAlt=loadImage("dh_0"+(10+selectedIndex));	
						if (bannerWidth==selectedIndex) {
							bannerHeight=effectIndex;
							saveRecord();
						}
					}else {
						coverAlt=null;
						coverAlt=loadImage("h_3"+(selectedIndex));	
					}
				}else if (effectIndex==0) {
					coverAlt=null;
					coverAlt=loadImage("dh_0"+(4+selectedIndex));
				}
				
			}else if (effectCount2==1) {
				selectedIndex = ++selectedIndex > 3 ? 0 : selectedIndex;
				coverAlt=null;
				coverAlt=loadImage("dh_0"+(4+selectedIndex));
			}
		} 
		if (isKeyPressed(1028)) {
			// Moving between the two focus rows resets the effect page to 0 and reloads the plain
			// cover.
			effectCount2 = --effectCount2 < 0 ? 1 : effectCount2;
			coverAlt=null;
			coverAlt=loadImage("dh_0"+(4+selectedIndex));
			effectIndex=0;
		}
		if (isKeyPressed(2304)) {
			effectCount2 = ++effectCount2 > 1 ? 0 : effectCount2;
			coverAlt=null;
			coverAlt=loadImage("dh_0"+(4+selectedIndex));
			effectIndex=0;
		}
		if (isKeyPressed(32768)) {
			setState(5);
			// State 5 never loads or clears the highlight images, so clearing them after the
			// switch leaves nothing dangling.
			clearHighlightImages();
		}
	}

	public void updateShop() {
		

		graphics.drawImage(backgroundImage5, 0, 0, 0);

		for (int i = 0; i < 5; i++) {
			graphics.drawImage(shopIndex == i ? panelImage2:barImage, (240-barImage.getWidth())>>1, 100 + i * 30, 0);
			graphics.setColor(0, 255, 0);
			graphics.drawImage(itemImages[i], (240-itemImages[i].getWidth())>>1, 100 + i * 30, 0);
				
		}
		// While the message box is open, the cursor is locked, and both confirm and back only
		// close it.
		if (showMessage) {
			graphics.setColor(0x725B5D);
			graphics.fillRect(0, 140, 240, 60);
			graphics.setColor(0xFC071E);
			graphics.drawString("未在商店开启！" , (240 - font.stringWidth("未在商店开启！")) >> 1,160, 0);
		}
		
		drawLeftButton();
		drawRightButton();
		if (isKeyPressed(1028) && !showMessage) {
			shopIndex = --shopIndex < 0 ? 4 : shopIndex;
		}
		if (isKeyPressed(2304) && !showMessage) {
			shopIndex = ++shopIndex > 4 ? 0 : shopIndex;
		}
		if (isKeyPressed(65536)) {
			if (!showMessage) {
				setState(118);
			}else {
				showMessage = false;
			}
		}
		if (isKeyPressed(49184)) {
			if (!showMessage) {
				switch (shopIndex) {
				case 0:
					startTime2 = System.currentTimeMillis();
					chosenSlot = 0;
					startGame();
					setState(7);
					break;
				case 1:
					// Slot 0 is always playable; slots 1 to 4 need flagSet[4] to flagSet[7].
					if (flagSet[4]) {
						startTime2 = System.currentTimeMillis();
						chosenSlot = 1;
						startGame();
						setState(7);
						// State 7 does not reload the menu background, so clearing it after the
						// switch frees it for the game. Slot 0 keeps it.
						backgroundImage5 = null;
					}else {
						showMessage = !showMessage;
					}
					break;
				case 2:
					if (flagSet[5]) {
						startTime2 = System.currentTimeMillis();
						chosenSlot = 2;
						startGame();
						setState(7);
						backgroundImage5 = null;
					}else {
						showMessage = !showMessage;
					}
					break;
				case 3:
					if (flagSet[6]) {
						startTime2 = System.currentTimeMillis();
						chosenSlot = 3;
						startGame();
						setState(7);
						backgroundImage5 = null;
					}else {
						showMessage = !showMessage;
					}
					break;
				case 4:
					if (flagSet[7]) {
						startTime2 = System.currentTimeMillis();
						chosenSlot = 4;
						startGame();
						setState(7);
						backgroundImage5 = null;
					}else {
						showMessage = !showMessage;
					}
					break;
				}
			}else {
				showMessage = false;
			}


		}
	}

	public void updateChoice() {
		
		graphics.drawImage(backgroundImage5, 0, 0, 0);
		graphics.drawImage(panelImage2, (240-barImage.getWidth())>>1, 270, 0);
		graphics.drawImage(frameImages[exitIndex], (240-frameImages[exitIndex].getWidth())>>1, 272, 0);
		graphics.setClip(((240-barImage.getWidth())>>1)-10, 245, 42, 54);
		// animFrame4 % 6 / 2 picks one of three 42-pixel frames, each held for two ticks.
		graphics.drawImage(buttonImage, ((240-barImage.getWidth())>>1)-10-animFrame4 % 6 / 2 * 42,245, 0);
		graphics.setClip(((240-barImage.getWidth())>>1)-15+barImage.getWidth(), 245, 42, 54);
		graphics.drawImage(buttonImage, ((240-barImage.getWidth())>>1)-15+barImage.getWidth()-animFrame4 % 6 / 2 * 42,245, 0);
		graphics.setClip(0, 0, 240, 320);
		drawLeftButton();
		drawRightButton();
		if(isKeyPressed(8256)){
			exitIndex=++exitIndex>4?0:exitIndex;
		}else if(isKeyPressed(4112)){
			exitIndex=--exitIndex<0?4:exitIndex;
		}		 
		if (isKeyPressed(49184)) {
			switch (exitIndex) {
			case 0:
				setState(7);
				break;
			case 1:
				optionActive = true;
				byteFlag=5;
				setState(11);
				break;
			case 2:
				effectActive = true;
				byteFlag=7;
				setState(11);
				break;
			case 3:
				setState(170);
				break;
			case 4:
				// Assigned directly, so no assets are loaded or released for state 0.
				screenState=0;
				break;
			}
		} 
		else if (isKeyPressed(65536)) {
			setState(7);
		}
	}

	// 序列化存档数据，写入记录库的第一条记录
	public void saveRecord(String recordName) {
		byte[] writeData=null;
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(byteStream);
			// The record layout is five big-endian 4-byte ints in this order, then one byte per
			// roleUnlocked entry. Any reader must use the same order; with 4 roles the record is
			// 5*4+4 = 24 bytes.
			dataStream.writeInt(bannerWidth);
			dataStream.writeInt(audioCount);
			dataStream.writeInt(bestScore);
			dataStream.writeInt(bestIncomeHard);		
			dataStream.writeInt(coins);
			for (int i = 0; i < roleUnlocked.length; i++) {
				dataStream.writeBoolean(roleUnlocked[i]);
			}
			writeData=byteStream.toByteArray();
			byteStream.close();
			dataStream.close();
		} catch (Exception localException2) {
		}
        RecordStore recordStore = null;
        try {
		recordStore = RecordStore.openRecordStore(recordName, true);
		if (recordStore.getNumRecords()>0) {
			// Record ID 1 is taken to be the first record in the store, so any existing record
			// count means overwrite rather than add. If serialization failed, writeData is still
			// null here, the write throws into the empty catch below and nothing is stored.
			recordStore.setRecord(1, writeData, 0, writeData.length);
		}else {
			recordStore.addRecord(writeData, 0, writeData.length);
		}
		recordStore=null;
		writeData=null;
        } catch (Exception re) { }

        }
}
