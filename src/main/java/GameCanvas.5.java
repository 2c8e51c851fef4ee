import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Update methods here draw through the shared static Graphics g, so g must be set before any of
 * them runs. Most follow one order: draw, then return after forceTransition(0) when actionResult
 * is 1, then read keys.
 */
public class GameCanvas extends Canvas implements Runnable
{
    private static GameCanvas instance;
    public static int chosenIndex = 1;
    public static Random random = new Random();
    public static Font font = Font.getFont(64, 0, 8);
    public static short fontHeight;
    public static Graphics g;
    public static int screenState = 995;
    public Image backgroundImage;
    public static Image backgroundImage5;
    public Image bgImage;
    public static int unitSize = 16;
    /**
     * startFirstLevel uses levelTable[0]-1 as an index into levelTimes, so the first entry (1)
     * selects levelTimes[0].
     */
    byte[] levelTable = new byte[] {
            1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6,
            7, 7, 7, 7, 8, 8, 8
    };
    static int levelTime = 0;
    boolean firstRun = true;
    final short[] levelTimes = { 999, 999, 999, 999, 999, 999 };
    public Image roleImage;
    public Image[] playerImages = new Image[8];
    public Image[] headImages = new Image[8];
    public Image[] characterImages = new Image[10];
    boolean selectFlag;
    int actionResult;
    int bestCombo;
    int subState;
    static int coins = 0;
    public int levelCount;
    boolean blinkFlag;
    boolean continueFlag;
    public boolean hasFocus;
    public boolean blinkD;
    public int categoryIndex;
    String[] categoryNames;
    public String title;
    public String message;
    public String option1;
    public int panelX;
    public int panelY;
    public int selectedIndex3;
    public int currentFrame2;
    public int currentFrame;
    public int boardLevel;
    public int modeIndex;
    boolean sliding;
    int slideX;
    public int frameTick;
    public int animFrame2;
    public int bestCombo2;
    public boolean[] achieved;
    public static boolean debugMode;
    public int[] selections;
    public int slideIndex;
    public int selectedStage;
    public boolean canHold;
    public boolean holdUsed;
    public int hairFrame;
    int animCounter;
    public static int bestScore = 0;
    public static int bestIncomeHard = 0;
    public byte[] saveData;
    static int bonusCount;
    public static int totalScore = 0;
    public static int contrast = 0;
    static int loopCount;
    static byte stateFlag;
    int timerValue;
    int indexValue;
    boolean pausedFlag;
    int swipeDirection;
    public Image[] iconImages;
    Image[] frameImages;
    public Image heartImage;
    public Image SaveDataImage;
    Image dialogImage;
    Image arrowImage2;
    Image achievementImg1;
    Image menuTextImage;
    Image backgroundImage4;
    static int fadeStep;
    public int lineCount;
    int[][] grid;
    public static final int SMALL_SIZE = 16;
    public static final int LARGE_SIZE = 128;

    /**
     * Handles screen states 111 and 113, then draws the preview shared by both. Keys are read only
     * while boardLevel is -1. A value of 0 or 1 shows a notice panel, and input stays blocked
     * until that notice finishes.
     */
    public void updateCreateMenu()
    {
        if(screenState == 111)
        {
            drawImage(roleImage,0,0,20);
			// Runs from -100 up to 240 in steps of 5, then wraps back to -100. One full cycle is
			// 69 frames.
			if(swipeDirection<240)
			swipeDirection+=5;
			else
			swipeDirection=-100;
			// The cursor row is 32px tall: rows 0..2 sit at y 190, 222 and 254.
			attachAnimation(165,190+selectedIndex3*32);
			drawLeftButton();
			drawRightButton();
            if(actionResult==1)
            {
                    forceTransition(0);
                    return;
            }
			// This confirm path also drops backgroundImage5. The state 113 path keeps it.
			if(isKeyPressed(49184)&&boardLevel==-1)
			{
				roleImage=null;
				for(int i=0;i<playerImages.length;i++)
				{
					playerImages[i]=null;
				}
				for(int i=0;i<headImages.length;i++)
				{
					headImages[i]=null;
				}
				finishRoleCreation();
				actionResult=0;
				backgroundImage5=null;
				setState(5);
			}
			else if(isKeyPressed(65536)&&boardLevel==-1)
			{
				actionResult=0;
				screenState=110;
			}
			else if(isKeyPressed(2304)&&boardLevel==-1)
			{
				// selectedIndex3 wraps within 0..2 in both directions.
				if(selectedIndex3<2)
					selectedIndex3++;
				else
					selectedIndex3=0;
			}
			else if(isKeyPressed(1028)&&boardLevel==-1)
			{
				if(selectedIndex3>0)
					selectedIndex3--;
				else
					selectedIndex3=2;
			}
			if(isKeyPressed(8256)&&boardLevel==-1)
			{
				switch(selectedIndex3)
				{
					case 0:
					{
						categoryIndex++;
						if(categoryIndex>3)
						{
							categoryIndex=0;
						}
					}break;
					case 1:
					{
						// hair styles can only be switched once bought
						if((categoryIndex==3&&saveData[4]==1)||
						(categoryIndex==1&&saveData[5]==1)||
						(categoryIndex==0&&saveData[13]==1)||
						(categoryIndex==2&&saveData[14]==1))
						{
							hasFocus=!hasFocus;
						}
						else
						boardLevel=0;
					}break;
					case 2:
					{
						// outfits can only be switched once bought
						if((categoryIndex==0&&saveData[2]==1)||(categoryIndex==1&&saveData[3]==1)||(categoryIndex==2&&saveData[0]==1)||(categoryIndex==3&&saveData[1]==1))
						{
							blinkD=!blinkD;
						}
						else
						boardLevel=1;
					}break;
				}
			}
        }
        else if(screenState == 113)
        {
            drawImage(roleImage,0,0,20);
            if(swipeDirection<240)
                swipeDirection+=5;
            else
                swipeDirection=-100;
            attachAnimation(165,190+selectedIndex3*32);
            drawLeftButton();
            drawRightButton();
            if(actionResult==1)
            {
                forceTransition(0);
                return;
            }
            // This is a plain if, not else if, so the back-key check below still runs in the same
            // frame.
            if(isKeyPressed(32768)&&boardLevel==-1)
            {
                roleImage=null;
                for(int i=0;i<playerImages.length;i++)
                {
                    playerImages[i]=null;
                }
                for(int i=0;i<headImages.length;i++)
                {
                    headImages[i]=null;
                }
                roleImage=null;
                finishRoleCreation();
                actionResult=0;
                setState(5);
            }
			if(isKeyPressed(65536)&&boardLevel==-1)
			{
				// Going back releases the creation images because updateMainMenu2 reloads all of
				// them when the screen is entered again.
				roleImage=null;
				for(int i=0;i<playerImages.length;i++)
				{
					playerImages[i]=null;
				}
				for(int i=0;i<headImages.length;i++)
				{
					headImages[i]=null;
				}
				roleImage=null;
				actionResult=0;
				screenState=112;
			}
			else if(isKeyPressed(2304)&&boardLevel==-1)
			{
				if(selectedIndex3<2)
					selectedIndex3++;
				else
					selectedIndex3=0;
			}
			else if(isKeyPressed(1028)&&boardLevel==-1)
			{
				if(selectedIndex3>0)
					selectedIndex3--;
				else
					selectedIndex3=2;
			}
			if(isKeyPressed(8256)&&boardLevel==-1)
			{
				switch(selectedIndex3)
				{
					case 0:
					{
						categoryIndex++;
						if(categoryIndex>3)
						{
							categoryIndex=0;
						}
					}break;
					case 1:
					{
						if((categoryIndex==3&&saveData[4]==1)||
						(categoryIndex==1&&saveData[5]==1)||
						(categoryIndex==0&&saveData[13]==1)||
						(categoryIndex==2&&saveData[14]==1))
						{
							hasFocus=!hasFocus;
						}
						else
						boardLevel=0;
					}break;
					case 2:
					{
						if((categoryIndex==0&&saveData[2]==1)||(categoryIndex==1&&saveData[3]==1)||(categoryIndex==2&&saveData[0]==1)||(categoryIndex==3&&saveData[1]==1))
						{
							blinkD=!blinkD;
						}
						else
						boardLevel=1;
					}break;
				}
			}
        }
        // The labels at y 225 and 257 line up with cursor rows 1 and 2 (222 and 254).
        g.setColor(0x00d2ff);
		if(hasFocus)
			title = "1";
		else
			title = "2";
		if(blinkD)
			message = "1";
		else
			message = "2";
        g.drawString(title,120, 225, 20);
        g.drawString(message,120, 257, 20);
		// Each category uses a fixed body/head image pair, where true picks the first index:
		// 0→2/3, 1→0/1, 2→5/6, 3→4/7. Category 0 draws the head before the body; the others draw
		// the body first. categoryNames needs 4 entries.
		switch(categoryIndex)
		{
			case 0:
			{
				option1=categoryNames[0];
				g.setClip(panelX,panelY,150,130);
				if(hasFocus==true)
					drawImage(headImages[2],panelX,panelY,20);
				else
					drawImage(headImages[3],panelX,panelY,20);
				if(blinkD==true)
					drawImage(playerImages[2],panelX,panelY,20);
				else
					drawImage(playerImages[3],panelX,panelY,20);
			}break;
			case 1:
			{
				option1=categoryNames[1];
				g.setClip(panelX,panelY,150,130);
				if(blinkD==true)
					drawImage(playerImages[0],panelX,panelY,20);
				else
					drawImage(playerImages[1],panelX,panelY,20);
				if(hasFocus==true)
					drawImage(headImages[0],panelX,panelY,20);
				else
					drawImage(headImages[1],panelX,panelY,20);
			}break;
			case 2:
			{
				option1=categoryNames[2];
				g.setClip(panelX,panelY,150,130);
				if(blinkD==true)
					drawImage(playerImages[5],panelX,panelY,20);
				else
					drawImage(playerImages[6],panelX,panelY,20);
				if(hasFocus==true)
					drawImage(headImages[5],panelX,panelY,20);
				else
					drawImage(headImages[6],panelX,panelY,20);
			}break;
			case 3:
			{
				option1=categoryNames[3];
				g.setClip(panelX,panelY,150,130);
				if(blinkD==true)
					drawImage(playerImages[4],panelX,panelY,20);
				else
					drawImage(playerImages[7],panelX,panelY,20);
				if(hasFocus==true)
					drawImage(headImages[4],panelX,panelY,20);
				else
					drawImage(headImages[7],panelX,panelY,20);
			}break;
		}

		// When no notice is open, this 100x60 clip is still in effect after the method returns.
		g.setClip(105,195,100,60);
		g.setColor(0x00d2ff);
		g.setFont(font);
		g.drawString(option1,105, 195, 20);
		switch(boardLevel)
		{
			case 0:
			{
				g.setClip(0,136,240,100);
				g.setColor(0);
				g.fillRect(0,136,240,100);
				// Centres two text lines in a 48px band; the minus is applied before the shift.
				// With fontHeight 16, y = 161 + (16>>1) = 169.
				if(drawWrappedText("\u8fd8\u672a\u8d2d\u4e70\u5176\u4ed6\u53d1\u578b\uff01          ",0,161+(48-fontHeight*2>>1)))
				{
					// Returning to -1 re-enables key handling.
					boardLevel=-1;
					drawEndText();
				}
			}break;
			case 1:
			{
				g.setClip(0,136,240,100);
				g.setColor(0);
				g.fillRect(0,136,240,100);
				if(drawWrappedText("\u8fd8\u672a\u8d2d\u4e70\u5176\u4ed6\u670d\u9970\uff01          ",0,161+(48-fontHeight*2>>1)))
				{
					boardLevel=-1;
					drawEndText();
				}
			}break;
		}
    }

    /**
     * Skips null images, so released images can still be passed here safely.
     */
    public void drawImage(Image img,int x,int y,int a)
	{
		if(img!=null)
			g.drawImage(img,x,y,a);
	}

    /**
     * currentFrame2 toggles between 0 and 1. Choosing 0 loads the role-creation images and enters
     * state 113, where updateCreateMenu later releases them.
     */
    public void updateMainMenu2()
    {
        drawMenuFrame(5);
        drawLeftButton();
        drawRightButton();
        if(actionResult==1)
        {
            forceTransition(0);
            return;
        }
        if(isKeyPressed(65536))
        {
            actionResult=0;
            setState(5);
        }
        else if(isKeyPressed(32768))
        {
            switch(currentFrame2)
            {
                case 0:
                {
                    for(int i=0;i<playerImages.length;i++)
                    {
                        // Loads "player0".."player7" and "heada0".."heada7".
                        playerImages[i]=loadImage(new StringBuffer().append("player").append(i).toString() );
                    }
                    for(int i=0;i<headImages.length;i++)
                    {
                        headImages[i]=loadImage(new StringBuffer().append("heada").append(i).toString() );
                    }
                    roleImage=loadImage("creatRole");
                    actionResult=0;
                    screenState=113;
                }break;
                case 1:
                {
                    actionResult=0;
                    setState(115);
                }break;
            }
        }
        else if(isKeyPressed(2304)||isKeyPressed(256))
        {
            if(currentFrame2<1)
            {
                currentFrame2++;
            }
            else
            {
                currentFrame2=0;
            }
        }
        else if(isKeyPressed(1028)||isKeyPressed(4))
        {
            if(currentFrame2>0)
            {
                currentFrame2--;
            }
            else
            {
                currentFrame2=1;
            }
        }
    }

    public void drawStatsScreen()
	{
		drawImage(backgroundImage5,0,0,0);
		// achievementImg1 is four equal horizontal bands. Row k clips to one band and shifts the
		// image up by k bands. With height 120, row 2 draws at 180-60=120, so band 2 shows at y
		// 180. The image must be non-null here because getWidth is called on it directly.
		g.setClip(30,110,achievementImg1.getWidth(), achievementImg1.getHeight()/4);
		drawImage(achievementImg1,30,110,20);
		g.setClip(30,145,achievementImg1.getWidth(), achievementImg1.getHeight()/4);
		drawImage(achievementImg1,30,145-achievementImg1.getHeight()/4,20);
		g.setClip(30,180,achievementImg1.getWidth(), achievementImg1.getHeight()/4);
		drawImage(achievementImg1,30,180-achievementImg1.getHeight()/4*2,20);
		g.setClip(30,215,achievementImg1.getWidth(), achievementImg1.getHeight()/4);
		drawImage(achievementImg1,30,215-achievementImg1.getHeight()/4*3,20);
		drawOutlinedText(new StringBuffer().append("").append(coins).toString(),170,111,0xffffff,0x533f97);
		drawOutlinedText(new StringBuffer().append("").append(bestScore).toString(),170,146,0xffffff,0x533f97);
		drawOutlinedText(new StringBuffer().append("").append(bestIncomeHard).toString(),170,181,0xffffff,0x533f97);
		// Shows 12 per bonus, e.g. bonusCount 3 gives "36 %".
		drawOutlinedText(new StringBuffer().append("").append(12*bonusCount).append(" %").toString(),170,216,0xffffff,0x533f97);
		drawLeftButton();
		if(actionResult==1)
		{
			forceTransition(0);
			return;
		}
		if(isKeyPressed(65536))
		{
			achievementImg1=null;
			actionResult=0;
			setState(5);
		}
	}

    /**
     * Five entries spaced 30px from y 120. currentFrame is clamped to 0..4 and does not wrap,
     * unlike the other menus.
     */
    public void updateRegionMenu()
	{
		g.setClip(0,0,240,320);
		if(actionResult==1)
		{
			forceTransition(0);
			return;
		}
		g.drawImage(backgroundImage5,0,0,0);
		for(int i=0;i<5;i++)
		{
			if(currentFrame==i)
			{
				// Centres using SaveDataImage's width for both images: (240-w)>>1.
				g.drawImage(heartImage,240-SaveDataImage.getWidth()>>1,120+i*30,0);
			}
			else
			{
				g.drawImage(SaveDataImage,240-SaveDataImage.getWidth()>>1,120+i*30,0);
			}
			// each entry shows its own 15px strip of the label image
			g.setClip(240-SaveDataImage.getWidth()>>1,123+i*30,SaveDataImage.getWidth(),15);
			// menuTextImage stacks 15px labels. Entry i draws the image at 123+15i, so label i
			// lands in its clip. For i=2, the image top is at 153 and the clip at 183 shows image
			// rows 30..44.
			g.drawImage(menuTextImage,240-menuTextImage.getWidth()>>1,123+i*30-i*15,0);
			g.setClip(0,0,240,320);
		}

		drawLeftButton();
		drawRightButton();
		if(isKeyPressed(1028)||isKeyPressed(4))
		{
			currentFrame=--currentFrame<0?0:currentFrame;
		}
		else if(isKeyPressed(2304)||isKeyPressed(256))
		{
			currentFrame=++currentFrame>4?4:currentFrame;
		}
		else if(isKeyPressed(49184))
		{
			switch(currentFrame)
			{
				case 0:
				{
					// Dropping the old reference first lets it be collected before the new image
					// loads.
					backgroundImage4=null;
					backgroundImage4=loadImage("sea");
				}break;
				case 1:
				{
					backgroundImage4=null;
					backgroundImage4=loadImage("fantasy");
				}break;
				case 2:
				{
					backgroundImage4=null;
					backgroundImage4=loadImage("interstellar");
				}break;
				case 3:
				{
					backgroundImage4=null;
					backgroundImage4=loadImage("future");
				}break;
				case 4:
				{
					backgroundImage4=null;
					backgroundImage4=loadImage("rock");
				}break;
			}
			setState(168);
			menuTextImage=null;
		}
		else if(isKeyPressed(65536))
		{
			menuTextImage=null;
			setState(116);
		}
	}

    /**
     * modeIndex wraps between 0 and 1. Mode 0 enters 117 with debugMode cleared. Mode 1 enters 119
     * with no slot filled (bestCombo2 = -1).
     */
    public void updateSubMenu()
    {
        drawLeftButton();
        drawRightButton();
        if(actionResult==1)
        {
            forceTransition(0);
            return;
        }
        if(isKeyPressed(65536))
        {
            leaveModeMenu();
            actionResult=0;
            screenState = 118;
        }
        else if(isKeyPressed(32768))
        {
            switch(modeIndex)
            {
                case 0:
                {
                    // drawHairGrid draws dialogImage and arrowImage2 with g.drawImage directly, so
                    // both must be loaded before states 117 and 119.
                    attachmentsEsInit();
                    actionResult=0;
                    continueFlag=false;
                    debugMode=false;
                    selectFlag=false;
                    setState(117);
                }break;
                case 1:
                {
                    attachmentsEsInit();
                    actionResult=0;
                    selectFlag=false;
                    bestCombo2=-1;
                    setState(119);
                }
                break;
            }
        }
        else if(isKeyPressed(1028))
        {
            if(modeIndex>0)
            {
                modeIndex--;
            }
            else
            {
                modeIndex=1;
            }
        }
        else if(isKeyPressed(2304))
        {
            if(modeIndex<1)
            {
                modeIndex++;
            }
            else
            {
                modeIndex=0;
            }
        }
    }

    /**
     * Loads each image only if it is null, so re-entering reuses loaded images.
     */
    public void attachmentsEsInit()
    {
        if(dialogImage==null)
		{
			dialogImage=loadImage("pan");
		}
        if(arrowImage2==null)
        {
            arrowImage2=loadImage("jiantou");
        }
    }

    public void hairControlDrawer()
	{
		for(int i=0;i<characterImages.length;i++)
			characterImages[i]=null;
	}

    public void drawListImage(Image img,int row)
    {
        g.setClip(35,188,165,150);
        drawImage(img,35,188+row*30,20);
    }

    /**
     * slideX runs from 0 to 600 in steps of 5 (120 frames), so the image x goes from -222 to 378.
     * selections[slideIndex+1] must be 0..9, because the -1 that marks an empty slot would throw.
     */
    public void drawSlidingStage()
    {
        sliding=true;
        if(slideX<600)
        {
            slideX+=5;
            g.setClip(0,0,360,640);
            drawImage(characterImages[selections[slideIndex+1]],slideX-222,94,20);
            return;
        }
        slideX=0;
    }

    public void updateSlotScreen()
	{
        drawHairGrid();
		if(screenState==119)
		{
			g.setClip(0,0,240,320);
			if(bestCombo2==-1)
				drawLeftButton();
			else
				drawLeftLowerButton();
			if(bestCombo2>-1)
				drawRightLowerButton();
			// bestCombo2 is the last filled slot: -1 means none, 2 means all three. Once it
			// reaches 2, pressing again overwrites slot 2.
			if(isKeyPressed(16416))
			{
				if(bestCombo2<2)
					bestCombo2++;
				switch(bestCombo2)
				{
					case 0:
					achieved[0]=true;
					selections[0]=contrast;
					break;
					case 1:
					achieved[1]=true;
					selections[1]=contrast;
					break;
					case 2:
					achieved[2]=true;
					selections[2]=contrast;
					break;
				}
			}
		}
		else if(screenState==117)
		{
			drawLeftButton();
			drawRightLowerButton();
		}

        // animFrame2 advances every 7 frames and cycles 0..2.
        frameTick++;
        if(frameTick>6)
        {
            animFrame2++;
            frameTick=0;
            if(animFrame2>2)
            {
                animFrame2=0;
            }
        }

    	if(actionResult==1)
		{
			forceTransition(0);
			return;
		}
        if(isKeyPressed(32768))
        {
            // Confirming needs at least one filled slot, and slot 0 becomes chosenIndex. The ten
            // preview images are released before leaving.
            if(screenState==119&&bestCombo2>=0)
            {
                hairControlDrawer();
                chosenIndex=selections[0];
                debugMode = true;
                setState(118);
            }
            else if(screenState==117)
            {
                hairControlDrawer();
                selectedStage=contrast;
                setState(118);
			}
        }
        if(isKeyPressed(65536))
        {
            if(screenState==119)
            {
                // After the decrement, the slot one above bestCombo2 is cleared, e.g. 1→0 clears
                // slot 1. At -1 the key leaves for state 116, and case -1 clears slot 0 again.
                if(bestCombo2>-1)
                {
                    bestCombo2--;
                }
                else
                {
                    hairControlDrawer();
                    setState(116);
                }
                switch(bestCombo2)
                {
                    case -1:
                    {
                        achieved[0]=false;
                        selections[0]=-1;
                    }break;
                    case 0:
                    {
                        achieved[1]=false;
                        selections[1]=-1;
                    }break;
                    case 1:
                    {
                        achieved[2]=false;
                        selections[2]=-1;
                    }break;
                    case 2:
                    {
                        achieved[3]=false;
                        selections[3]=-1;
                    }break;
                    case 3:
                    {
                        achieved[4]=false;
                        selections[4]=-1;
                    }break;
                }
            }
            else if(screenState==117)
            {
                hairControlDrawer();
                setState(116);
            }
        }
    }

    /**
     * contrast (0..9) selects a preview image, loaded lazily as "s"+contrast. Icons start at
     * x=20+18i and are 37px wide, so neighbours overlap. dialogImage holds 37px frames: frames
     * 0..2 animate highlighted icons and frame 3 is idle.
     */
    public void drawHairGrid()
	{
		if(characterImages[contrast]==null)
		{
			characterImages[contrast]=loadImage(new StringBuffer().append("s").append(contrast).toString());
		}
		drawImage(characterImages[contrast],0,0,20);
		if(screenState==117)
		{
			for(int i=0;i<10;i++)
			{
				if(i==contrast)
				{
					// Advances once per highlighted icon. Values 0..5, 6..11 and 12..18 select
					// frames 0, 1 and 2. In state 119 several icons share this counter.
					hairFrame = ++hairFrame > 18 ? 0 : hairFrame;
					g.setClip(20+i*18,35,37,37);
					if(hairFrame<6)
					g.drawImage(dialogImage,20+i*18,35,0);
					else if(hairFrame>=6&&hairFrame<12)
					g.drawImage(dialogImage,20+i*18-37,35,0);
					else if(hairFrame>=12)
					g.drawImage(dialogImage,20+i*18-37*2,35,0);
				}
				else
				{
					g.setClip(20+i*18,40,37,37);
					g.drawImage(dialogImage,20+i*18-37*3,40,0);
					g.setClip(0,40,240,37);
					g.drawImage(arrowImage2,0,48,0);
					// Transform 2 is Sprite.TRANS_MIRROR, so the right arrow at x 224 mirrors the
					// left one.
					g.drawRegion(arrowImage2,0,0,16,17,2,224,48,0);
				}
			}
		}
		if(screenState==119)
		{
			for(int i=0;i<10;i++)
			{
				if(i!=contrast&&selections[0]!=i&&selections[1]!=i&&selections[2]!=i)
				{
					g.setClip(20+i*18,40,37,37);
					g.drawImage(dialogImage,20+i*18-37*3,40,0);
					g.setClip(0,40,240,37);
					g.drawImage(arrowImage2,0,48,0);
					g.drawRegion(arrowImage2,0,0,16,17,2,224,48,0);
				}
				else
				{
					hairFrame = ++hairFrame > 18 ? 0 : hairFrame;
					g.setClip(20+i*18,35,37,37);
					if(hairFrame<6)
						g.drawImage(dialogImage,20+i*18,35,0);
					else if(hairFrame>=6&&hairFrame<12)
						g.drawImage(dialogImage,20+i*18-37,35,0);
					else if(hairFrame>=12)
						g.drawImage(dialogImage,20+i*18-37*2,35,0);
				}
			}
		}
		g.setClip(0,0,240,320);
		// apply the move requested on the previous frame
		if(canHold||holdUsed)
		{
			characterImages[contrast]=null;
			if(canHold)
			{
				contrast++;
				if(contrast>9)
					contrast=0;
				canHold=false;
			}
			if(holdUsed)
			{
				contrast--;
				if(contrast<0)
					contrast=9;
				holdUsed=false;
			}
		}
		if(isKeyPressed(2304)||isKeyPressed(8256))
		{
			canHold=true;
		}
		if(isKeyPressed(1028)||isKeyPressed(4112))
		{
			holdUsed=true;
		}
	}

    public void startFirstLevel()
    {
        prepareLevel();
        firstRun=false;
        resetGame();
        // levelTable[0] is 1, so this reads levelTimes[0], which is 999.
        levelTime=levelTimes[levelTable[0]-1];
        screenState=17;
    }
}
