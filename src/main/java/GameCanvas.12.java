import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen game canvas for a fixed 240x320 layout: the intro and sound prompt, the staged
 * key-sequence menu, the page screens and saving progress to the record store.
 */
public class GameCanvas extends Canvas implements Runnable {
    public static Graphics graphics;
    public static int screenState = 995;
    public Image backImage;
    Image[] pairImages = new Image[2];
    public static boolean soundOn = false;
    public static Player musicPlayer;
    public static boolean drawEnabled;
    static int laneMidY = 260;
    static int heightLimit = 279;
    static int displayScore = 0;
    static int coins = 0;
    public static int fadeTimer = 1150;
    int hitFlag;
    public static int bestScore = 0;
    public static int bestIncomeHard = 0;
    public static int[] levelCounts = {0, 0, 0};
    static int bonusCount;
    static int audioCount;
    int buffer;
    static byte byteFlag;
    int frameIndex;
    boolean extraActive;

    Image[] frameImages;
    Image foodImage;
    Image cacheImage;
    public Image backgroundImage2;
    public static boolean[] flagSet = new boolean[8];
    Image backgroundImage4;
    static int[][] comboTable = {{4, 5, 6, 7}, {10, 11, 12, 13}};
    Image arrowImage;
    Image bannerShade;
    static int bannerWidth;
    static int bannerHeight;
    int arrowX;
    int arrowY;
    int menuChoice;
    int blinkTick;
    String[] keyHints;

    public boolean hasHelp;
    public boolean hasAbout;
    public boolean flashActive;
    public boolean active;
    public int animIndex;

    Image logoImage2;
    Image menuShade;
    Image bgImage3;
    Image[] logoFrames;
    public int menuSize;
    public int menuY;
    int frameDelay;
    boolean leftKeyHeld;
    boolean menuFocus2;
    int[] columnX2;
    int[] columnOffsets;
    int[] hitY;
    int horizonOffset;
    int[][] cellGrid;
    public static int matrixCount = 0;
    Image iconImage;
    Image carImage2;
    public boolean dirty2;
    static Image lastImage;
    static Image cursorImage;
    static int screenWidth = 240;
    static int pageHeight = 320;
    public static final int FLAG_SIXTEEN = 16;

    // Persists progress into the "TWJ" record store.
    public static void saveRecord() {
        System.out.println("开始记录数据");
        byte[] data = null;
        try {
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(bytesOut);
            // The field order here must match loadRecord exactly: seven ints, then eight booleans,
            // 36 bytes in all.
            dataOut.writeInt(bannerWidth);
            dataOut.writeInt(bannerHeight);
            dataOut.writeInt(audioCount);
            dataOut.writeInt(bestScore);
            dataOut.writeInt(bestIncomeHard);
            dataOut.writeInt(coins);
            dataOut.writeInt(bonusCount);
            for (int index = 0; index < 8; index++) {
                dataOut.writeBoolean(flagSet[index]);
            }
            data = bytesOut.toByteArray();
            bytesOut.close();
            dataOut.close();
        } catch (Exception e) {
        }
        // If serialization threw, data is still null, so data.length throws below and the catch
        // skips the store write.
        Object marker = null;
        try {
            RecordStore store = RecordStore.openRecordStore("TWJ", true);
            // The first record added to an empty store gets id 1, so record 1 is always the one
            // overwritten after that.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            Object marker1 = null;
        } catch (Exception e) {
        }
        System.out.println("存储成功");
    }

    /**
     * Returns false when the store is empty or any read fails. Fields read before a failure keep
     * their new values, so a short record leaves a partial load.
     */
    public boolean loadRecord() {
        Object marker = null;
        try {
            RecordStore store = RecordStore.openRecordStore("TWJ", true);
            if (store.getNumRecords() <= 0) {
                return false;
            }
            byte[] record = store.getRecord(1);
            ByteArrayInputStream bytesIn = new ByteArrayInputStream(record);
            DataInputStream dataIn = new DataInputStream(bytesIn);
            bannerWidth = dataIn.readInt();
            bannerHeight = dataIn.readInt();
            audioCount = dataIn.readInt();
            bestScore = dataIn.readInt();
            bestIncomeHard = dataIn.readInt();
            coins = dataIn.readInt();
            bonusCount = dataIn.readInt();
            for (int index = 0; index < 8; index++) {
                flagSet[index] = dataIn.readBoolean();
            }
            dataIn.close();
            Object marker1 = null;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void drawSelectMenu() {
        if (this.arrowImage == null) {
            this.arrowImage = loadImage("jx_arrow");
        }
        if (this.bannerShade == null) {
            this.bannerShade = loadImage("jx_kuang");
        }
        // The arrow drops 2 pixels per frame from 0, so it lands exactly on 266 after 133 frames.
        // An odd start value would step past 266 and never equal it.
        if (this.arrowY < 266) {
            this.arrowY += 2;
        }
        // Loaded only once: a later change to bannerWidth or bannerHeight shows no new image until
        // cacheImage is cleared. bannerHeight must be 0 or 1 and bannerWidth 0 to 3. For example,
        // 1 and 2 load "dh_012".
        if (this.cacheImage == null) {
            this.cacheImage = loadImage(new StringBuffer().append("dh_0").append(comboTable[bannerHeight][bannerWidth]).toString());
        }
        this.graphics.drawImage(this.backgroundImage4, 0, 0, 0);
        this.graphics.drawImage(this.backgroundImage2, 0, 0, 0);
        // Reveals a bottom-anchored slice of foodImage, scaling fadeTimer 0..1150 to 0..148
        // pixels. For example, 575 gives 74 pixels starting at y 91.
        this.graphics.setClip(93, 17 + (148 - (fadeTimer * 148 / 1150)), 4, fadeTimer * 148 / 1150);
        this.graphics.drawImage(this.foodImage, 93, 17, 0);
        this.graphics.setClip(0, 0, 240, 320);
        this.graphics.drawImage(this.cacheImage, 100, 320 - this.cacheImage.getHeight() - 10, 0);
        // arrowX moves by 18 per step to match this 18-pixel-wide clip window.
        this.graphics.setClip(this.arrowX, this.arrowY, 18, 11);
        this.graphics.drawImage(this.backImage, 3, this.arrowY, 0);
        this.graphics.setClip(0, 0, 240, 320);
        // Input is taken only once the arrow has finished dropping. Each step resets arrowY to 0,
        // which forces the drop to replay before the next key.
        if (this.arrowY == 266) {
            this.blinkTick++;
            if (this.menuChoice <= 4) {
                // Blinks with a 10-frame period: visible for 5 frames, hidden for 5.
                if (this.blinkTick % 10 / 5 == 0) {
                    this.graphics.drawImage(this.arrowImage, 8 + 18 * this.menuChoice, 260 - this.arrowImage.getHeight(), 0);
                }
                this.graphics.drawImage(this.bannerShade, 240 - this.bannerShade.getWidth() - 15, 160, 0);
                // keyHints needs at least five entries, since menuChoice reaches 4 here.
                this.graphics.drawString(this.keyHints[this.menuChoice], 240 - this.bannerShade.getWidth() - 12, 165, 0);
            }
            if (this.menuChoice == 0) {
                if (isKeyPressed(4)) {
                    // arrowY is 266 at this point, so with the default bounds 260..279 this always
                    // passes 1.
                    onHit(this.arrowY >= laneMidY && this.arrowY <= heightLimit ? 1 : 4);
                    drawFlash(0);
                    drawCounter(displayScore, 10, 50);
                    this.arrowY = 0;
                    this.arrowX = 18;
                    this.menuChoice = 1;
                }
            } else if (this.menuChoice == 1) {
                if (isKeyPressed(16)) {
                    onHit(this.arrowY >= laneMidY && this.arrowY <= heightLimit ? 1 : 4);
                    drawFlash(1);
                    drawCounter(displayScore, 10, 50);
                    this.arrowY = 0;
                    this.arrowX = 36;
                    this.menuChoice = 2;
                }
            } else if (this.menuChoice == 2) {
                if (isKeyPressed(32)) {
                    onHit(this.arrowY >= laneMidY && this.arrowY <= heightLimit ? 1 : 4);
                    drawCounter(displayScore, 10, 50);
                    this.arrowY = 0;
                    this.arrowX = 54;
                    this.menuChoice = 3;
                }
            } else if (this.menuChoice == 3) {
                if (isKeyPressed(256)) {
                    onHit(this.arrowY >= laneMidY && this.arrowY <= heightLimit ? 1 : 4);
                    drawCounter(displayScore, 10, 50);
                    this.arrowY = 0;
                    this.arrowX = 72;
                    this.menuChoice = 4;
                }
            } else if (this.menuChoice == 4) {
                if (isKeyPressed(64)) {
                    onHit(this.arrowY >= laneMidY && this.arrowY <= heightLimit ? 1 : 4);
                    drawCounter(displayScore, 10, 50);
                    this.menuChoice = 5;
                }
            } else if (this.menuChoice == 5) {
                this.graphics.drawImage(this.bannerShade, 240 - this.bannerShade.getWidth() - 15, 160, 0);
                this.graphics.drawString("确认键返回", 240 - this.bannerShade.getWidth() - 12, 165, 0);
                // The mask combines two key bits (16 + 16384), so either key ends the sequence.
                if (isKeyPressed(16416)) {
                    setState(116);
                }
            }
        }
    }

    /**
     * Runs once per frame. Each branch returns, so only one phase is drawn or advanced per call.
     */
    public void paintTransition(Graphics g) {
        if (this.dirty2) {
            this.animIndex++;
            g.setClip(0, 0, this.menuSize, this.menuY);
            System.out.println(new StringBuffer().append("sound_index= ").append(this.animIndex).toString());
            // Timeline: frames 1-20 show the logo on black, 21-40 logoFrames[2] on white, 41-70
            // logoFrames[4], then the images are released and the state switches to 3.
            if (this.animIndex > 70) {
                this.logoImage2 = null;
                this.logoFrames[4] = null;
                this.logoFrames[2] = null;
                screenState = 3;
                matrixCount = 0;
            } else if (this.animIndex > 40) {
                g.setColor(16777215);
                g.fillRect(0, 0, this.menuSize, this.menuY);
                g.drawImage(this.logoFrames[4], this.menuSize / 2, (this.menuY / 2) - 10, 3);
            } else if (this.animIndex > 20) {
                g.setColor(16777215);
                g.fillRect(0, 0, this.menuSize, this.menuY);
                g.drawImage(this.logoFrames[2], this.menuSize / 2, (this.menuY / 2) - 10, 3);
            } else if (this.animIndex > 0) {
                g.setColor(0);
                g.fillRect(0, 0, this.menuSize, this.menuY);
                g.drawImage(this.logoImage2, this.menuSize / 2, (this.menuY / 2) - 20, 3);
            }
            return;
        }
        g.setClip(0, 0, this.menuSize, this.menuY);
        if (this.flashActive) {
            g.setColor(0);
            g.fillRect(0, 0, this.menuSize, this.menuY);
            g.drawImage(this.logoImage2, this.menuSize / 2, (this.menuY / 2) - 20, 3);
            if (this.flashActive) {
                this.animIndex++;
                // The flash holds the logo for three frames, then resets animIndex for the next
                // phase.
                if (this.animIndex > 2) {
                    this.flashActive = false;
                    this.animIndex = 0;
                }
            }
            return;
        }
        if (this.active) {
            g.setColor(0);
            g.fillRect(0, 0, this.menuSize, this.menuY);
            g.drawImage(this.logoImage2, this.menuSize / 2, (this.menuY / 2) - 20, 3);
            this.animIndex++;
            g.setColor(16711680);
            g.drawImage(this.menuShade, 0, this.menuY, 36);
            // The sound prompt. Choosing sound also sets hasHelp, which later makes the intro wait
            // for the song to finish.
            if (isKeyPressed(32768) || this.leftKeyHeld) {
                soundOn = true;
                this.hasHelp = true;
                this.hasAbout = true;
                this.active = false;
                playSong(11);
                System.out.println("播放声音");
            } else if (isKeyPressed(65536) || this.menuFocus2) {
                soundOn = false;
                this.hasHelp = false;
                this.hasAbout = true;
                this.active = false;
            }
            return;
        }
        if (this.hasAbout) {
            this.frameDelay++;
            if (this.frameDelay > 1) {
                this.frameDelay = 0;
                matrixCount++;
            }
            // Stops one row before the end of cellGrid, so drawStageSequence never indexes past
            // the last row.
            if (matrixCount >= this.cellGrid.length - 1) {
                this.hasAbout = false;
                this.animIndex = 0;
            }
            drawStageSequence(g);
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        drawStageSequence(g);
        this.animIndex++;
        System.out.println(new StringBuffer().append("sound_index= ").append(this.animIndex).toString());
        // musicPlayer must be non-null here. State 300 is Player.PREFETCHED, which a player
        // returns to when it stops at the end of its media.
        if (this.animIndex > 70) {
            int state = musicPlayer.getState();
            Player player = musicPlayer;
            if (state == 300) {
                screenState = 6;
                drawEnabled = true;
                if (soundOn) {
                    playSong(10);
                }
                // The intro images are dropped to free memory before state 6, so nothing after the
                // intro may draw them.
                this.logoImage2 = null;
                this.menuShade = null;
                this.bgImage3 = null;
                this.logoFrames = null;
                this.iconImage = null;
                this.carImage2 = null;
                matrixCount = 0;
            }
        }
        // With sound on, this waits each frame until the player stops. Without sound it moves on
        // right after frame 20.
        if (this.animIndex > 20) {
            if (this.hasHelp) {
                int state = musicPlayer.getState();
                Player player = musicPlayer;
                if (state == 300) {
                    screenState = 6;
                    drawEnabled = true;
                    if (soundOn) {
                        playSong(10);
                    }
                    this.logoImage2 = null;
                    this.menuShade = null;
                    this.bgImage3 = null;
                    this.logoFrames = null;
                    this.iconImage = null;
                    this.carImage2 = null;
                    matrixCount = 0;
                    return;
                }
                return;
            }
            if (soundOn) {
                playSong(10);
            }
            drawEnabled = true;
            screenState = 6;
            this.logoImage2 = null;
            this.menuShade = null;
            this.bgImage3 = null;
            this.logoFrames = null;
            this.iconImage = null;
            this.carImage2 = null;
            matrixCount = 0;
        }
    }

    /**
     * Each cellGrid row holds three (sprite, y) pairs, one per column. A sprite of -1 leaves that
     * column empty.
     */
    public void drawStageSequence(Graphics g) {
        g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        g.drawImage(this.bgImage3, this.menuSize / 2, this.menuY / 2, 3);
        for (int index = 0; index < 3; index++) {
            if (this.cellGrid[matrixCount][index * 2] != -1) {
                int x = this.columnX2[index];
                // Sprite 3 is always drawn in the left column and sprite 4 in the right, whichever
                // pair holds it.
                if (this.cellGrid[matrixCount][index * 2] == 3) {
                    x = this.columnX2[0];
                } else if (this.cellGrid[matrixCount][index * 2] == 4) {
                    x = this.columnX2[2];
                }
                // For sprite 5, the y value selects which image to draw by matching an entry in
                // hitY, rather than giving a position. Columns 1 and 2 shift one pixel left.
                if (this.cellGrid[matrixCount][index * 2] == 5) {
                    int[] hits = {0, -1, -1};
                    if (this.cellGrid[matrixCount][(index * 2) + 1] == this.hitY[0]) {
                        // Anchor 17 is HCENTER|TOP, while anchor 3 elsewhere centres the image on
                        // both axes.
                        g.drawImage(this.iconImage, x + hits[index], this.horizonOffset + 55, 17);
                    } else if (this.cellGrid[matrixCount][(index * 2) + 1] == this.hitY[1]) {
                        g.drawImage(this.logoFrames[this.cellGrid[matrixCount][index * 2]], x, this.horizonOffset + 28 + 55, 3);
                    } else if (this.cellGrid[matrixCount][(index * 2) + 1] == this.hitY[2]) {
                        g.drawImage(this.carImage2, x + hits[index], this.horizonOffset + 55, 17);
                    }
                } else {
                    g.drawImage(this.logoFrames[this.cellGrid[matrixCount][index * 2]], x, this.cellGrid[matrixCount][(index * 2) + 1] + this.horizonOffset + 28 + 55, 3);
                }
            }
        }
    }

    public void initImages() {
        this.menuSize = 240;
        this.menuY = 320;
        if (this.menuSize == 128) {
            this.dirty2 = true;
            try {
                this.logoFrames = new Image[6];
                this.logoImage2 = Image.createImage("/gameLogo.png");
                this.logoFrames[2] = Image.createImage("/logo2.png");
                this.logoFrames[4] = Image.createImage("/logo4.png");
            } catch (Exception e) {
            }
            return;
        }
        // If any load fails, the images after it stay null, but the column positions below are
        // still set.
        try {
            this.logoImage2 = Image.createImage("/gameLogo.png");
            if (this.menuSize == 240) {
                this.bgImage3 = Image.createImage("/d_bg.png");
                this.menuShade = Image.createImage("/d_soundAsk.png");
            } else {
                this.bgImage3 = Image.createImage("/z_bg.png");
                this.menuShade = Image.createImage("/z_soundAsk.png");
            }
            this.logoFrames = new Image[6];
            for (int index = 0; index < 6; index++) {
                this.logoFrames[index] = Image.createImage(new StringBuffer().append("/logo").append(index).append(".png").toString());
            }
            this.iconImage = Image.createImage("/logo51.png");
            this.carImage2 = Image.createImage("/logo52.png");
        } catch (Exception e2) {
            System.out.println("there is a error when init");
        }
        // columnX2 must already hold three entries. At width 240 the columns sit at 48, 120 and
        // 190, and horizonOffset is 80.
        int offset = this.menuSize == 240 ? 70 : 53;
        this.columnX2[0] = (this.menuSize / 2) - (offset + 2);
        this.columnX2[1] = this.menuSize / 2;
        this.columnX2[2] = (this.menuSize / 2) + offset;
        this.horizonOffset = (this.menuY / 2) - 80;
    }

    private void drawPageControls(Graphics g) {
        try {
            // Images are cached in static fields, so the per-frame call loads them only the first
            // time.
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
            if (cursorImage == null) {
                cursorImage = Image.createImage("/more.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, screenWidth, pageHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, pageHeight);
        g.drawImage(lastImage, 0, 0, 0);
        // Each clip window shows one region of the more.png sheet. The image is drawn at an offset
        // so that region lands inside the clip. For example, the bottom strip at y 300 with the
        // image at 210 shows sheet rows 90 to 101.
        g.setClip((screenWidth / 2) - 40, pageHeight / 2, 80, 48);
        g.drawImage(cursorImage, (screenWidth / 2) - 40 - 54, (pageHeight / 2) - 36, 0);
        g.setClip(0, (pageHeight - 14) - 6, 24, 12);
        g.drawImage(cursorImage, 0, ((pageHeight - 14) - 6) - 90, 0);
        g.setClip(screenWidth - 24, (pageHeight - 14) - 6, 24, 12);
        g.drawImage(cursorImage, (screenWidth - 24) - 48, ((pageHeight - 14) - 6) - 90, 0);
        if (isKeyPressed(32768)) {
            cMIDlet.instance.openMoreGames();
            screenState = 0;
        } else if (isKeyPressed(65536)) {
            screenState = 0;
        }
    }

    private void drawSinglePageControls(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
            if (cursorImage == null) {
                cursorImage = Image.createImage("/more.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, screenWidth, pageHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, pageHeight);
        g.drawImage(lastImage, 0, 0, 0);
        g.setClip((screenWidth / 2) - 40, pageHeight / 2, 80, 12);
        g.drawImage(cursorImage, (screenWidth / 2) - 40 - 54, (pageHeight / 2) - 18, 0);
        g.setClip(0, (pageHeight - 14) - 6, 12, 12);
        g.drawImage(cursorImage, -72, ((pageHeight - 14) - 6) - 90, 0);
        g.setClip(screenWidth - 12, (pageHeight - 14) - 6, 12, 12);
        g.drawImage(cursorImage, (screenWidth - 12) - 84, ((pageHeight - 14) - 6) - 90, 0);
        if (isKeyPressed(32768)) {
            screenState = -6;
        } else if (isKeyPressed(65536)) {
            // Clearing the cache makes the next page screen reload both images.
            cursorImage = null;
            lastImage = null;
            setState(5);
            if (soundOn) {
                playSong(10);
            }
        }
    }

    public void drawPageControlsWide(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
            if (cursorImage == null) {
                cursorImage = Image.createImage("/more.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, screenWidth, pageHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, pageHeight);
        g.drawImage(lastImage, 0, 0, 0);
        g.setClip((screenWidth / 2) - 60, pageHeight / 2, 120, 12);
        g.drawImage(cursorImage, (screenWidth / 2) - 60, pageHeight / 2, 0);
        g.setClip((screenWidth / 2) - 40, (pageHeight / 2) + 20, 120, 12);
        g.drawImage(cursorImage, (screenWidth / 2) - 40 - 120, (pageHeight / 2) + 20, 0);
        g.setClip(0, (pageHeight - 14) - 6, 24, 12);
        g.drawImage(cursorImage, 0, ((pageHeight - 14) - 6) - 90, 0);
        g.setClip(screenWidth - 24, (pageHeight - 14) - 6, 24, 12);
        g.drawImage(cursorImage, (screenWidth - 24) - 24, ((pageHeight - 14) - 6) - 90, 0);
        if (isKeyPressed(32768)) {
            cMIDlet.instance.openMoreGames();
            screenState = 0;
        } else if (isKeyPressed(65536)) {
            cursorImage = null;
            lastImage = null;
            setState(5);
            if (soundOn) {
                playSong(10);
            }
        }
    }

    // Taps in the bottom corners act as the left and right soft keys.
    public void pointerPressed(int x, int y) {
        if (x > 0 && x < 45 && y > 280 && y < 320) {
            keyPressed(-21);
        }
        if (x > 196 && x < 240 && y > 280 && y < 320) {
            keyPressed(-22);
        }
    }

    /**
     * Both soft keys are released on any lift, wherever the tap began.
     */
    public void pointerReleased(int x, int y) {
        keyReleased(-21);
        keyReleased(-22);
    }
}
