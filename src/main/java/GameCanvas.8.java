import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas  implements Runnable  {
	private static GameCanvas instance;
	public static int frameCount;
	public static int chosenIndex=1;
	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN,Font.SIZE_SMALL);
	public static  short fontHeight;
	public static Graphics graphics;

	public static int screenState =995;
	public Image[] arrowImages = new Image[2];
	public Image bgImage2; 
	public Image[] bubbleImages = new Image[3]; 
	public Image[] headImages2 = new Image[8]; 
	public Image[] centerButtonImages = new Image[8];
	public Image[] effectImages = new Image[8]; 
	public Image[] beamImages = new Image[2];
	public Image[] barImages2 = new Image[2];
	public Image beamImage; 
	public Image lockImage;
	public Image unlockImage;
	public static Image backgroundImage5;
	public Image backgroundImage;
	Image menuWorldImage;

	Image[] pairImages = new Image[2];

	public static int cellSize = 16;
	public static boolean gameRunning =true;
	public static boolean fastMode =false;
	public static boolean menuOpen =true;
	public static byte difficulty2;
	public static byte menuSubIndex;
	public static byte[] comboSteps ={1, 4, 6, 8, 10};
	public static long lastTickTime, currentTime;
	public static long[] scoreBudgets = {80000, 76000, 80000,77000, 80000,
		80000, 82000, 82000, 76000, 80000};

	static int dialogTimer = 0; 
	int cursorPos = 0;
	public static int badCount;
	public static int levelIndex;

	public static byte menuCommand;
	public static boolean scrollDone;
	static public boolean soundOn =false;
	static public byte menuIndex ;
	public static boolean active2 =false;
	public static boolean gameOver2;
	public static Player musicPlayer;
	public Image[] effectSprites = new Image[3];
	int scrollOffset2, offsetY2, angle, animStep, baseY2,baseX,
	bottomY,midY,hitDelay,actionResult,actionType;
	boolean animating,finished;
	int counter;
	static int displayScore =0;
	public boolean isBlinking;
	public  int menuFocus;
	int baseY3;
	String[] labels;
	boolean dirty,paused2;
	public boolean hasFocus;
	public boolean needsRedraw;
	public int categoryIndex,beamMode;
	boolean animating2;
	public int bestCombo2;
	public boolean[] achieved;
	public int[] selections;
	public int attempts;
	public static int[] slotFlags = {0, 0, 0};
	int animTicks;
	public static int cursorX =0;
	public static int contrast =0;
	public static int[] colorRgb={0x000000,0x19,0x04};
	int blinkCounter;
	static boolean exiting;
	boolean flagA;

	static  int baseValue = 1000;     
	/**
	 * Static fields initialise in source order, so baseValue must stay above this line; here each
	 * timer starts at 1000/2 = 500. If the two were swapped, baseValue would still be 0 and every
	 * timer would start at 0.
	 */
	static int[] timers={baseValue/2,baseValue/2,baseValue/2,baseValue/2};
	int[] gridCoords;
	int[] columnX;
	int[] jumpYs;
	int drawX,drawY,backX, backY, bufferLength, buffer,bufferMark;
	byte aiMode ;
	boolean animPhase2;
	public int animCounter,pointY,pointZ;
	public boolean dirtyFlag;
	public int fxTimer;
	static int menuOffset ;
	static int itemCount =5;
	static byte byteFlag;
	int charWidth;
	static int coinCount =0;
	int frameIndex;
	String exitMessage;
	Image[] dhFrames;
	Image[] frameImages;
	Image fantasyImage;
	public Image[] carImages;


	public static final int FLAG_EXTRA = 18; 
	int[] columnOffsets;
	public boolean dirty2;
	public static final int FLAG_MASK = 0x2040;
	public static final int ARCHIVE_MODE = 2;
	public static final int FLAG_FOUR = 4;
	public static final int FLAG_8 = 8;
	public static final int FLAG_SIXTEEN = 16;
	public static final int FLAG_128 = 128;
	public void layoutSmall() {

		// Only categories 0 to 3 move the anchor; any other value keeps the previous position. The
		// back and front anchors both receive the same point, so drawAtBack and drawAtFront draw
		// at (14,183) here.
		switch(this.categoryIndex){
		case 0:
		case 1:
		case 2: 
		case 3:
			this.bufferLength = 14;
			this.buffer = 183;
			backX = 14;
			backY = 183;
			break;

		
		}
	}
	/**
	 * Same as layoutSmall, but the anchor is placed at (152,183).
	 */
	public void layoutLarge() {
		switch(this.categoryIndex){
		case 0:
		case 1:
		case 2: 
		case 3:
			bufferLength = 152;
			buffer = 183;
			backX = 152;
			backY = 183;
			

			break;
		
		}
	}
	
	public void drawLeftButton(Image image){
		drawSprite(image,2,3, 20);
	}

	public void drawAtBack(Image image) {

		drawSprite(image, this.bufferLength, this.buffer, 20);

	}
	public void drawAtFront(Image image){
		drawSprite(image,this.backX, this.backY, 20);

	}
	/**
	 * Categories 0 to 3 each use a fixed pair of indices into the 8-entry arrays: 2/3, 0/1, 5/6
	 * and 4/7. needsRedraw picks the front image, and hasFocus picks the head and effect pair. Any
	 * other category draws nothing.
	 */
	public  void drawButtons(){		 

		if(categoryIndex==0){

			if(this.needsRedraw) {
				drawAtFront(centerButtonImages[2]);

			}else{	
				drawAtFront(centerButtonImages[3]);
			}
			if(this.hasFocus) {
				drawLeftButton(this.headImages2[2]);
				drawAtBack(this.effectImages[2]);
			}else {
				drawLeftButton(this.headImages2[3]);		
				drawAtBack(this.effectImages[3]);
			}
		}else if(categoryIndex==1){

			if(this.needsRedraw) {

				drawAtFront(centerButtonImages[0]);
			}else{	
				drawAtFront(centerButtonImages[1]);
			}
			if(this.hasFocus) {
					drawLeftButton(this.headImages2[0]);
					drawAtBack(this.effectImages[0]);
			}else {
				drawLeftButton(this.headImages2[1]);		
				drawAtBack(this.effectImages[1]);
			}
		}else if(categoryIndex==2){
			if(this.needsRedraw) {
				drawAtFront(centerButtonImages[5]);

			}else{	
				drawAtFront(centerButtonImages[6]);
			}
			if(this.hasFocus) {
					drawLeftButton(this.headImages2[5]);
					drawAtBack(this.effectImages[5]);

			}else {
				drawLeftButton(this.headImages2[6]);		
				drawAtBack(this.effectImages[6]);
			}

		}else if(categoryIndex==3){
			if(this.needsRedraw) {
				drawAtFront(centerButtonImages[4]);

			}else{	
				drawAtFront(centerButtonImages[7]);
			}
			if(this.hasFocus) {
				drawLeftButton(this.headImages2[4]);
				drawAtBack(this.effectImages[4]);
			}else {
				drawLeftButton(this.headImages2[7]);
				drawAtBack(this.effectImages[7]);
			}
		}
	}
	/**
	 * This is a one-shot blink sequence started by dirtyFlag. On fxTimer 0-2 it draws arrow 0, on
	 * 3-5 arrow 1, and on 6-8 it blacks out arrow 1's area. At 9 it stops and clears dirtyFlag.
	 */
	public   void drawEffect(int x,int y) 
	{

		if(this.dirtyFlag) {

			if(fxTimer<3){

				drawSprite(arrowImages[0],x, y, 20);
			}else if(fxTimer>=3&&fxTimer<6){

				drawSprite(arrowImages[1],x, y, 20);
			}else if(fxTimer>=6&&fxTimer<9){
				graphics.setColor(0x000000);
				graphics.fillRect(x, y, arrowImages[1].getWidth(),
						arrowImages[1].getHeight());
			}else if(fxTimer>=9){
				fxTimer = 0;
				this.dirtyFlag =false;
			}
			fxTimer++;
			
		}

	}	
	/**
	 * This alternates between two tile sets using animCounter. Set B is drawn while the counter
	 * climbs from 0 until it exceeds 25, then set A is drawn while it falls back to 0. Starting at
	 * 0, that gives 26 frames of B followed by 26 frames of A. gridCoords holds x values at xIdx0
	 * and xIdx1, and y values at yIdx0 and yIdx1.
	 */
	public void drawFourTiles(int idxA0, int idxA1, int idxA2, int idxA3,
							int idxB0, int idxB1, int idxB2, int idxB3,
							int xIdx0, int yIdx0, int xIdx1, int yIdx1,
							Image[] images) {

		if (animPhase2) {
			graphics.drawImage(images[idxA0], gridCoords[xIdx0], gridCoords[yIdx0], 20);
			graphics.drawImage(images[idxA1], gridCoords[xIdx1], gridCoords[yIdx0], 20);
			graphics.drawImage(images[idxA2], gridCoords[xIdx0], gridCoords[yIdx1], 20);
			graphics.drawImage(images[idxA3], gridCoords[xIdx1], gridCoords[yIdx1], 20);
			animCounter--;
			if (animCounter == 0) animPhase2 = false;
		} else {
			graphics.drawImage(images[idxB0], gridCoords[xIdx0], gridCoords[yIdx0], 20);
			graphics.drawImage(images[idxB1], gridCoords[xIdx1], gridCoords[yIdx0], 20);
			graphics.drawImage(images[idxB2], gridCoords[xIdx0], gridCoords[yIdx1], 20);
			graphics.drawImage(images[idxB3], gridCoords[xIdx1], gridCoords[yIdx1], 20);
			animCounter++;
			if (animCounter > 25) animPhase2 = true;
		}
	}
	
	/**
	 * Renders the current game scene: the highlighted cell, beams, action
	 * markers, buttons, score and the timer bubbles, on a 240x320 screen.
	 */
	private void drawScene() {
		readDirectionKeys(); 
		fillScreen(0x00000000); 
		graphics.setClip(0, 0, 240, 320); 
		// gridCoords stores x values at 0 and 2 and y values at 1 and 3. Marks 1, 3, 7 and 9
		// select the four corner cells; any other value draws no cell here. beamMode 1 uses
		// pairImages[1], and beamMode 0 or 2 uses pairImages[0].
		switch ( bufferMark) {
		case 1:
			drawEffect(gridCoords[0],gridCoords[1]);
			drawX=columnX[0];
			drawY=jumpYs[0];
			if(beamMode==1){
				graphics.setClip(drawX,drawY,
						pairImages[1].getWidth(), pairImages[1].getHeight());
				graphics.drawImage(pairImages[1], drawX,drawY, 20);

				setLayoutLeft();
			}else if(beamMode==0||beamMode==2) {
				graphics.setClip(drawX,drawY,
						pairImages[0].getWidth(), pairImages[0].getHeight());
				graphics.drawImage(pairImages[0], drawX,drawY, 20);
				setLayoutLeft();
			}
			break;
		case 3:
			drawEffect(gridCoords[2],gridCoords[1]);
			drawX = columnX[1];
			drawY = jumpYs[0];
			if(beamMode==1){
				graphics.setClip(drawX, drawY, pairImages[1].getWidth(), pairImages[1].getHeight());
				graphics.drawImage(pairImages[1], drawX,drawY, 20);
				setLayoutRight();

			}else if(beamMode==0||beamMode==2) {
				graphics.setClip(drawX, drawY, pairImages[0].getWidth(), pairImages[0].getHeight());
				graphics.drawImage(pairImages[0], drawX,drawY, 20);
				setLayoutRight();
			}
			break;
		case 7:
			drawEffect(gridCoords[0],gridCoords[3]);
			drawX = columnX[0];
			drawY = jumpYs[1];
			if(beamMode==1){
				graphics.setClip(drawX, drawY, pairImages[1].getWidth(), pairImages[1].getHeight());
				graphics.drawImage(pairImages[1], drawX,drawY, 20);
				layoutSmall();

			}else if(beamMode==0||beamMode==2) {
				graphics.setClip(drawX, drawY, pairImages[0].getWidth(), pairImages[0].getHeight());
				graphics.drawImage(pairImages[0], drawX,drawY, 20);
				layoutSmall();
			}
			break;
		case 9:
			drawEffect(gridCoords[2],gridCoords[3]);
			drawX = columnX[1] ;
			drawY = jumpYs[1] ;
			if(beamMode==1){
				graphics.setClip(drawX, drawY, pairImages[1].getWidth(), pairImages[1].getHeight());
				graphics.drawImage(pairImages[1], drawX,drawY, 20);
				layoutLarge();

			}else if(beamMode==0||beamMode==2) {
				graphics.setClip(drawX, drawY, pairImages[0].getWidth(), pairImages[0].getHeight());
				graphics.drawImage(pairImages[0], drawX,drawY, 20);
				layoutLarge();
			}
			break;
		}

		// The per-image clip set above must be cleared before the full-width bars are drawn. At 81
		// or more, the second bar is drawn over the first at the same spot.
		graphics.setClip(0, 0, 240, 320);
		if(beamMode==1){
			if(displayScore>50)
				graphics.drawImage(this.barImages2[0],0,37,20);
			if(displayScore>80)
				graphics.drawImage(barImages2[1],0,37,20);
		}else if(beamMode==0||beamMode==2){
			if(displayScore>50)
				graphics.drawImage(beamImages[0],0,37,20);
			if(displayScore>80)
				graphics.drawImage(beamImages[1],0,37,20);
		}
		// The same beamImage is always drawn at (0,38). The clip rectangle chosen by actionType
		// decides which part of it shows. aiMode is one-shot: bgImage2 is drawn once, then aiMode
		// is cleared. If actionType is not 0 to 3, pointY and pointZ keep their old values.
		if(actionType==0){
			pointY = 118;
			pointZ = 278;
			graphics.setClip(0, 166, 83, 40);
			graphics.drawImage(beamImage,0,38, 20);
			if(aiMode==1){
				graphics.setClip(52, 138, bgImage2.getWidth(), bgImage2.getHeight());
				graphics.drawImage(bgImage2,52,138,20);	
				aiMode = 0;
			}
		}  else if(actionType==1){
			pointY = 160;
			pointZ = 238;
			graphics.setClip(100, 36, 40, 109);
			graphics.drawImage(beamImage,0,38, 20);
			if(aiMode==1){
				graphics.setClip(78, 113, bgImage2.getWidth(), bgImage2.getHeight());
				graphics.drawImage(bgImage2,78,113,20);
				aiMode = 0;
			}
		} else if(actionType==3){
			pointY = 202;
			pointZ = 278;
			graphics.setClip(159, 166, 81, 40);
			graphics.drawImage(beamImage,0,38, 20);
			if(aiMode==1){
				graphics.setClip(104, 139, bgImage2.getWidth(), bgImage2.getHeight());
				graphics.drawImage(bgImage2,104,139,20);
				aiMode = 0;
			}

		} else if(actionType==2){
			pointY = 160; 
			pointZ = 316;
			graphics.setClip(100, 212, 40, 108);
			graphics.drawImage(beamImage,0,38, 20);
			if(aiMode==1){
				graphics.setClip(78, 162, bgImage2.getWidth(), bgImage2.getHeight());
				graphics.drawImage(bgImage2,78,162,20);
				aiMode = 0;
			}
		}
		graphics.setClip(0, 0, 240, 320); 
		drawButtons();

		// musicPlayer is dereferenced once isBlinking holds and attempts < 4, so it must be
		// non-null in that case.
		if( this.isBlinking 
			&& attempts<4  
			&&(musicPlayer.getState() == Player.PREFETCHED)
			&&!paused2) {			
			animateSlideIn();	 		
		}else{
			animating2 =false;
		}
		graphics.drawImage(bubbleImages[0], (240 - bubbleImages[0].getWidth())/2+1, 136,
							20);
		if(!GameCanvas.soundOn){ 
			// contrast indexes scoreBudgets, so it must stay within 0..9.
			long temp=(scoreBudgets[GameCanvas.contrast]-106* (lastTickTime-currentTime))
					/scoreBudgets[GameCanvas.contrast]; 
			if(temp==106){
				dialogTimer = 0; 	
			}	
		}

		drawMoney(cursorPos,177, 250,10,10,2);

		drawSlots();
		// Each of the four bubbles is clipped to its own 37x37 cell. At 400 or below bubble 2 is
		// drawn, and at 200 or below bubble 1 is painted over it. With the initial 500, no bubble
		// shows.
		graphics.setClip(77, 161, 37, 37);
		if(timers[0] <=400){ 
			graphics.drawImage(bubbleImages[2], 77, 161, 
								20);}
		if(timers[0]  <=200){  
			graphics.drawImage(bubbleImages[1], 77, 161, 20);}
		graphics.setClip(103, 137, 37,37);
		if( timers[1]  <=400){
												  
			graphics.drawImage(bubbleImages[2], 103, 137, 20);}
		if(  timers[1]  <=200){
			graphics.drawImage(bubbleImages[1], 103, 137, 20);}
		graphics.setClip(103, 185, 37, 37);
		if( timers[2]  <=400){
			graphics.drawImage(bubbleImages[2], 103, 185, 20);}
		if( timers[2] <=200){
			graphics.drawImage(bubbleImages[1], 103, 185, 20);}
		graphics.setClip(129, 161,37,37);
		if( timers[3]  <=400){
			graphics.drawImage(bubbleImages[2], 129, 161, 20);}
		if(timers[3]  <=200){
			graphics.drawImage(bubbleImages[1], 129, 161, 20);}

		for(int i = 0;i< 3;i++) {
			if( slotFlags[i] == 0){
			}
		}

	}
	/**
	 * Draws text with an outline effect by rendering the string slightly offset
	 * in four directions with the outline color, then rendering it once in the
	 * main color.
	 *
	 */
	static void drawOutlinedText(String s, int centerX, 
						int topY, int rgb, int outlineColor) {
		// A centerX of -1 centres the text: for example, a 60-pixel string starts at (240-60)/2 =
		// 90. A negative outline colour skips the four offset copies. Anchor 20 is TOP|LEFT.
		int startx = centerX;
		if(centerX==-1) {
			startx=(240-font.stringWidth(s))/2;
		}
		graphics.setFont(font);
		graphics.setClip(0, 0, 240, 320);
		final int HL2=20;
		if(outlineColor>=0) {

			graphics.setColor(outlineColor);
			graphics.drawString(s, startx+1, topY, HL2);
			graphics.drawString(s, startx-1, topY, HL2);
			graphics.drawString(s, startx, topY+1, HL2);
			graphics.drawString(s, startx, topY-1, HL2);

		}
		graphics.setColor(rgb);
		graphics.drawString(s, startx, topY, HL2);

	}
	/**
	 * Draws an image at the given x and y coordinates with a top-left anchor,
	 * clipped to the image bounds, then restores the full-screen clip.
	 *
	 */
	public static final void drawImageAt(  Image img,  
			int x, int y) {
		// This leaves the full-screen clip in place, which later draws rely on.
		graphics.setClip(x, y, img.getWidth(), img.getHeight());
		graphics.drawImage(img, x, y, 20);
		graphics.setClip(0, 0, 240, 320);
	}	
	static void drawStringColor(  String  str, 
                      int centerX,
                      int topY,
                      int rgb, int borderRgb,int orientation) {
	// The -1 centring computes a left edge, so it only centres when the anchor is LEFT. Unlike
	// drawOutlinedText, this leaves the clip untouched.
	int startx = centerX;
    if(centerX==-1) {
		startx=(240-font.stringWidth(str))/2;
	}
	graphics.setFont(font);
	if(borderRgb>=0) {
		graphics.setColor(borderRgb);
		graphics.drawString(str, startx+1, topY, orientation);
		graphics.drawString(str, startx-1, topY, orientation);
		graphics.drawString(str, startx, topY+1, orientation);
		graphics.drawString(str, startx, topY-1, orientation);

	}
	graphics.setColor(rgb);
	graphics.drawString(str, startx, topY, orientation);

}
	/**
	 * Soft-key labels sit 2 pixels above the bottom edge, which requires fontHeight to be set
	 * first. The right label is right-aligned: a 30-pixel label starts at 240-32 = 208.
	 */
	private static void drawLabels(String leftLabel, String rightLabel){
		final int SOFT_KEY_H = fontHeight;
		final int MARGIN = 2;
	if(leftLabel!=null) {
		drawOutlinedText(leftLabel,3, 
		320-SOFT_KEY_H-MARGIN, 
		0,0xffffff);
	}
	if(rightLabel!=null) {
		int rightsize=font.stringWidth(rightLabel)
		+MARGIN;   
		drawOutlinedText(rightLabel, 240-rightsize, 
		320-SOFT_KEY_H-MARGIN, 
		0,0xffffff);
	}	

}
	static void  clearKeyInput() {
		difficulty2=-1;
	}
	/**
	 * Lines are separated by '^', and menuCommand is the scroll offset in lines. A pending key
	 * skips ahead 10 lines unless the end was already reached. x is treated as a width for
	 * centring. Once the last segment is consumed, the next sub-page starts. When menuSubIndex
	 * passes comboSteps[levelIndex], the text closes, so levelIndex must stay within 0..4.
	 */
	static  void drawWrappedText(String s,int x,int y,int template) {
		int str=0;
		int lines = 10;
		if(difficulty2!=-1&&!scrollDone) {
			menuCommand +=lines;
			clearKeyInput();
		}
		int lineY=y-menuCommand*(fontHeight+1);
		scrollDone=false;
		// The loop stops once a full window of 10 lines is laid out. If that happens before the
		// text ends, scrollDone stays false.
		for(int i=0;lineY<y+(fontHeight+1)*
			lines;++i
		){

			int lp=s.indexOf('^',str);
			if(lp==-1)	lp=s.length();

		
			String line=s.substring(str,lp);
			if(lineY>=y)
				drawOutlinedText(line,
					(x-font.stringWidth(line))/2
							+1,lineY+1,0,-1);
			lineY+=fontHeight+1;
			str=lp+1;
			if(str>s.length())
			{
				menuSubIndex++;
				menuCommand=0;
				scrollDone=true;
				 
				if(menuSubIndex>comboSteps[
							levelIndex]) {
					active2=false;
					scrollDone=false;
				}
				return;
			}
		}
	}
	/**
	 * byteFlag is the page height of 8 lines. Key 1 pages down, while any other key pages up.
	 * Paging stops at item itemCount-1, which is 4 pages or 32 lines with five items. After the
	 * end has been reached, only key 2 pages back.
	 */
	static void drawScrollingMenu(String menu, int x, int y, int color){
		int str=0;
		byteFlag = 8;

		if(difficulty2!=-1&&!scrollDone) {
			if(difficulty2==1) {
				if(menuOffset <itemCount-1) {
					menuOffset++;					
					menuCommand +=byteFlag;
				}
			} else{
				if(menuOffset >0) {
					menuOffset--;
					menuCommand -=byteFlag;
				}
			}
			clearKeyInput();
		}else if(scrollDone){
			if(menuCommand>0&&difficulty2==2&&menuOffset>0){
				menuCommand -=byteFlag;
				menuOffset--;
				clearKeyInput();			
			}
		}
		int lineY=2-menuCommand*(fontHeight+1);
		scrollDone=false;
		for(int i=0;lineY<2+(fontHeight+1)*byteFlag;++i){
			int lp=menu.indexOf('^',str);
			if(lp==-1)	lp=menu.length();
			String line=menu.substring(str,lp);
			if(lineY>=2) {
				
				// This draws a grey shadow one pixel right and down, then the centred text on top
				// of it.
				drawOutlinedText(line,
						(240-font.stringWidth(line))/2+1,
						lineY+1,0x444444,0);
				drawOutlinedText(line, -1,lineY,color, -1);
			}
			lineY+=fontHeight+1;
			str=lp+1;
			if(str>menu.length()){
				scrollDone=true;
				return;
			}
		}		
	}
	/**
	 * Loads a PNG image from the resources folder.
	 * @param filename The name of the image file without extension.
	 * @return The loaded Image.
	 */
	public static Image loadImage(String filename){
		try {
			return Image.createImage("/" + filename + ".png");		 
		}catch (Exception e) { 
			e.printStackTrace();
		}
		return null;
	}
	
	private void clearScreen(){
		// setColor ignores the top byte, so -1 paints white.
		graphics.setColor(-1);
		graphics.fillRect(0, 0, 240, 320);
	}
	public void releaseImages2(){
		backgroundImage5=null;
		menuWorldImage=null;
		backgroundImage=null;
	}
	private void updateMenu3(){
		fillScreen(0);
		setClipRect(0, 0, 240, 320);
		// releaseImages2 drops this image whenever the menu is left, so it is reloaded on each
		// return.
		if(menuWorldImage==null){
			menuWorldImage=loadImage("menuworld");
		}
		drawSprite(menuWorldImage, (240-menuWorldImage.getWidth())/2, 97, 20);
			animTicks++;
			if(animTicks>=6){
				if(animTicks>=6&&animTicks<12){
				}else if(animTicks>=12){
					animTicks=0;
				}
			}
			// Menu input is only read while charWidth is 0. A pending actionResult of 1 starts the
			// fade and skips key handling.
			if(charWidth == 0) {

				 
				if(actionResult==1){
					fadeTransitionAlt(0);
					return;
				}
				// chosenIndex wraps within 1..9: stepping back from 1 gives 9, and stepping
				// forward from 9 gives 1.
				if(isKeyPressed(5140)){
					chosenIndex--;
					if(chosenIndex<1)chosenIndex=9;
					
				}else if(isKeyPressed(10560)){
					chosenIndex++;
					if(chosenIndex>9)chosenIndex=1;
			}
				else if(isKeyPressed(49184)){
				switch(chosenIndex){
				case 1:{
					boolean bool=loadRecord();
					if(bool){
						releaseImages2();
						menuOpen = false;												
						screenState = 17;
					}else{
						// For a fresh game, every timer is first set to the current baseValue, and
						// only then is baseValue reset to 1000. Reordering these lines would
						// change the starting timer value whenever baseValue holds something other
						// than 1000.
						resetGameState();
						releaseAllImages2();
						gameRunning = true;
						for(int i = 0;i < timers.length;i++)
							timers[i]=baseValue;
						baseValue = 1000;
						actionResult=0;
						screenState = 17;
						chosenIndex =1;
						fastMode =true;
						menuOpen =false;
						resetTextSlow();
						break;
					}
				}break;
				case 2:{
					releaseImages2();
					actionResult=0;
					screenState = 112;
				}break;
				case 3:{
					releaseImages2();
					for(int i = 0;i < effectSprites.length;i ++){
						effectSprites[i] = loadImage(new StringBuffer().append
								("maptext").append(i).toString());  
					}
					actionResult=0;
					screenState = 118;
				}break;
				case 4:{
					releaseImages2();
					lockImage = loadImage("suo");
					unlockImage = loadImage("jiesuo");
					// carImages must already be allocated. Its length decides how many "shopping"
					// images are loaded.
					for(int i = 0;i < carImages.length;i ++){
						carImages[i] = loadImage(new StringBuffer()
									.append("shopping").append(i).toString()); 
					}	
					loadRoleAssets();
					actionResult=0;
					screenState = 12;
				}break;
				case 5:
					releaseImages2();
					screenState = 129;
					break;
				case 6:
				case 7:
				case 8:
					releaseImages2();
					startMode(chosenIndex);
					break;
				// Unlike the other entries, this one keeps the menu images loaded.
				case 9:
					screenState = 130;
					break;
				}
			}
			}
			
			
	}
	/**
	 * Starts the game mode chosen in the menu: stores the zero-based mode
	 * index and switches the screen state accordingly.
	 */
	private static void startMode(int index) {
		frameCount = 0;
		// Menu entries 6 to 8 map to menuIndex 5 to 7. frameCount is reset so the new screen
		// counts from 0.
		menuIndex = (byte)(index-1);
		screenState = 11;
	}
	public void resetGame(){
		releaseAllImages2();
		this.onEnter();
		chosenIndex =1;
		flagA =false;
		badCount =-1;
		hitDelay = 0;
		exiting =false;
		gameOver2 =false;
		charWidth =0;

		setState(5);

		menuOpen =true;
		attempts = 0;
		contrast = 0;
		bestCombo2 = -1;
		// selections and achieved must be allocated before resetGame runs.
		for(int i = 0;i < selections.length;i ++){
			selections[i] = -1;
		}
		for(int j=0; j < achieved.length ; j++) {
    	  achieved[j]  = false; 
		}
		coinCount =0;
		scrollOffset2 = 0;
		offsetY2 = 40;
		angle = 320;
		animStep = 240;
		animating = false;
		finished = false;
		counter = 0;
		baseY2= 240;
		baseX= 150;
		bottomY= 170;
		midY= 140;
		paused2 = false;
		if(!GameCanvas.soundOn) {
			GameCanvas.stopSong();				
		}else {
			GameCanvas.playSong(10);
		}
	}
	public void restartLevel(){
		releaseAllImages2();
		chosenIndex = 1;
		setState(5);
		if(!GameCanvas.soundOn){
			GameCanvas.stopSong();
		}else {
			GameCanvas.playSong(10);
		}
	}
	
}
