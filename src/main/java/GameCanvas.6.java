import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
    public static int chosenIndex = 1;
    public static Font font = Font.getFont(64, 0, 8);
    public static short fontHeight;
    public static Graphics graphics;
    public static int keyState;
    public static int screenState = 995;
    public Image lockImage;
    public Image unlockImage;
    public static Image backgroundImage;
    Image menuWorldImage;
    Image numberImage;
    Image[] pairImages = new Image[2];
    Image bgImage;
    Image frameImage;
    Image[] rightImages = new Image[1];
    public static boolean doubleBuffer = false;
    public static boolean gameRunning = true;
    int itemIndex;
    public static int loadProgress = 0;
    /**
     * levelTable has the same 41 entries as activeFlags.
     */
    byte[] levelTable = {1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6,
            7, 7, 7, 7, 8, 8, 8};
    static int loadIndex = 0;
    byte[] activeFlags = {1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0};
    boolean firstRun = true;
    final short[] levelTimes = {999, 999, 999, 999, 999, 999};
    String[] activeStrings = {"未激活", "已激活"};
    int cursorPos = 0;
    int accumulated;
    public Image previewImage;
    public Image roomImage;
    int actionResult;
    static int displayScore = 0;
    static int hitFrames = 0;
    static int levelCount = 0;
    static int draws = 0;
    static int coins = 0;
    public int frameTimer;
    public static int fadeTimer = 1150;
    int counterState;
    int bonusBase;
    public int zeroDiff;
    int menuHealth;
    int difficulty2;
    public int autoAdvance;
    public int difficulty3;
    boolean clearedLevel1;
    boolean clearedLevel2;
    boolean gameOver;
    boolean clearedLevel3;
    public int bestCombo2;
    public static boolean debugMode;
    public int[] selections;
    static int bestRound = 0;
    static int keyDelay2 = 0;
    public static int bestScore = 0;
    public static int bestIncomeHard = 0;
    public static int bestScore3 = 0;
    final int[] cellBounds;
    public static int[] channelVolumes = {0, 0, 0, 0};
    int levelFlagA;
    int cursorRow;
    int endX;
    final int[] pageBounds;
    public int actCount;
    public int lastIndex;
    public byte[] saveData;
    int animFrame;
    int animTicks;
    static int bonusCount;
    public static int level = 1;
    public static int gameTime = 0;
    public static int activeIndex = 0;
    public static int actionCount = 0;
    public static int tabIndex = 0;
    public static int musicVolume = 0;
    int lineHeight3;
    int bonusPoints2;
    int combo;
    int pageIndex;
    int explodeTime;
    int finishTime;
    int sprintLeft;
    int blinkCounter;
    public int digitOffset;
    static int connectState;
    boolean flagA;
    boolean loading;
    static int baseValue = 1000;
    /**
     * This depends on declaration order: baseValue is initialised first, so every timer starts at
     * 500.
     */
    static int[] timers = {baseValue / 2, baseValue / 2, baseValue / 2, baseValue / 2};
    static int audioCount;
    int pointCount;
    public boolean dirtyFlag;
    static byte byteFlag;
    static int coinCount = 0;
    int frameIndex;
    Image[] frameImages;
    public Image panelImage2;
    public Image barImage;
    public int pageMargin;
    public static boolean[] flagSet = new boolean[8];
    int[] idList;
    String[] descList;
    String[] codeList;
    Image coverShade;
    Image overlayImage;
    Image cancelImage;
    public Image[] carImages;
    public static int defaultFontSize = 40;
    int[][] cellGrid;
    static Image cursorImage;
    public static final int FLAG_MASK = 8256;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_SIXTEEN = 16;
    Image[] itemLabels;

    public void showResults() {
        if (!debugMode && coinCount == 0) {
            releaseLevelImages();
        }
        drawResult();
        drawLeftButton();
        drawRightButton();
        if (draws == 0 && hitFrames == 0 && levelCount == 0) {
            itemIndex = 0;
        } else {
            // Percentage rounded down, for example draws 3, hitFrames 1, levelCount 4 gives 400 /
            // 8 = 50. The check above avoids dividing by zero when all three are 0.
            itemIndex = (draws + hitFrames) * 100 / (draws + hitFrames + levelCount);
        }

        if (!debugMode) {
            // Zero means no best yet, so the first result is always stored, even if it is lower.
            if (bestScore == 0) {
                bestScore = bonusBase;
            } else if (bonusBase > bestScore) {
                bestScore = bonusBase;
            }
        } else {
            if (bestIncomeHard == 0) {
                bestIncomeHard = bonusBase;
            } else if (bonusBase > bestIncomeHard) {
                bestIncomeHard = bonusBase;
            }
        }
        if (bestScore3 == 0) {
            bestScore3 = coins;
        } else if (coins > bestScore3) {
            bestScore3 = coins;
        }
        drawOutlinedText("" + coins, 145, 200, 0xffffff, 0x533F97);
        // Integer division: for bonusBase 255 this shows 25, and 127 on the income line.
        drawOutlinedText("" + bonusBase / 10, 145, 225, 0xffffff, 0x533F97);
        drawOutlinedText("收入:", 60, 250, 0xffffff, 0x533F97);
        drawOutlinedText("" + bonusBase / 2, 145, 250, 0xffffff, 0x533F97);
        // Both key checks can pass in one frame if both bits are set. This block then runs first.
        if (isKeyPressed(32768)) {
            clearEnemies();
            if (connectState == 1) {
                lineHeight3 = 0;
                bonusPoints2 = 0;
                combo = 0;
                pageIndex = 0;
                explodeTime = 0;
                finishTime = 0;
                sprintLeft = 0;
                displayScore = 0;
                doubleBuffer = false;
                gameRunning = false;
                bestCombo2 = -1;
                for (int i = 0; i < 3; i++) {
                    selections[i] = -1;
                }
                if (difficulty3 == 1) {
                    clearedLevel1 = true;
                }
                if (difficulty3 == 2) {
                    clearedLevel2 = true;
                }
                if (difficulty3 == 3) {
                    clearedLevel3 = true;
                }
                flagA = false;

                resetState();
                audioCount = (audioCount += bonusBase / 2);
                setState(116);
                saveRecord();
            } else {

                if (difficulty3 == 1) {
                    clearedLevel1 = true;
                }
                if (difficulty3 == 2) {
                    clearedLevel2 = true;
                }
                if (difficulty3 == 3) {
                    clearedLevel3 = true;
                }
                flagA = false;
                resetState();
                audioCount = (audioCount += bonusBase / 2);
                accumulated = (accumulated += cursorPos);
                keyDelay2++;
                // keyDelay2 never stops on bestRound. For example, with bestRound 3, keyDelay2
                // goes from 2 to 4.
                if (keyDelay2 == bestRound) {
                    keyDelay2++;
                }
                setState(116);
                saveRecord();

                // Images are released on this path only when autoAdvance is nonzero.
                if (autoAdvance != 0) {
                    releaseAllImages2();
                }
            }
            fillArray(channelVolumes, 0);
            fadeTimer = 1150;
            clearResultImages();
        }
        if (isKeyPressed(65536)) {
            clearEnemies();
            flagA = false;
            accumulated = (accumulated += cursorPos);
            audioCount = (audioCount += bonusBase / 2);
            flagA = false;
            // Only save bytes 7 to 10 are cleared before the record is saved below.
            saveData[7] = 0;
            saveData[8] = 0;
            saveData[9] = 0;
            saveData[10] = 0;

            bestCombo2 = -1;
            displayScore = 0;
            loadRoleModel();
            fadeTimer = 1150;
            coverShade = null;
            cancelImage = null;
            overlayImage = null;

            for (int i = 0; i < 3; i++) {
                selections[i] = -1;
            }
            clearResultImages();

            releaseAllImages2();
            fillArray(channelVolumes, 0);
            saveRecord();
            resetGame();
        }
    }

    public void updateCells() {
        for (int group = 0; group < 7; group++) {
            int k;
            // Each group k covers cellBounds[group-1] up to cellBounds[group]. Any flag in it that
            // is not 2 ends the whole scan.
            for (k = group > 0 ? cellBounds[group - 1] : 0; k < cellBounds[group]; k++) {
                if (activeFlags[k] != 2) {
                    return;
                }
            }
            // The next group is opened, set to 1 throughout, only when its first flag is still 0.
            // group reaches 6, so cellBounds needs at least 8 entries.
            if (activeFlags[k] == 0) {
                while (k < cellBounds[group + 1]) {
                    activeFlags[k++] = 1;
                }
            }
        }
    }

    public void startLoading() {
        loading = true;
        resetSession2();
        if (connectState == 1) {
            if (firstRun) {
                loadProgress = 0;
                // Every branch picks the same entry. Only a first run with connectState 1 also
                // resets loadProgress.
                loadIndex = levelTimes[levelTable[0] - 1];
            } else {
                loadIndex = levelTimes[levelTable[0] - 1];
            }
        } else {
            loadIndex = levelTimes[levelTable[0] - 1];
        }
        drawOutlinedText("装载中......", -1, 275, 0xffffff, 0);
        screenState = 2;

    }

    public void drawMenu() {
        animTicks++;
        graphics.drawImage(backgroundImage, 0, 0, 0);

        if (levelFlagA == 1 || levelFlagA == 3) {
            drawLeftButton();
        } else {
            drawBottomButton();
        }
        drawRightButton();

        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0xffffff);
        graphics.setFont(font);

        // Items 0 to 3 fill the left column and 4 to 7 the right, each row 40 px apart starting at
        // y 80.
        for (int i = 0; i < 8; i++) {
            if (i <= 3) {
                if (i == pageMargin) {
                    graphics.drawImage(panelImage2, 3, 80 + pageMargin * 40, 0);
                } else {
                    graphics.drawImage(barImage, 3, 80 + i * 40, 0);
                }
                graphics.drawImage(carImages[i], 2, 78 + 40 * i, 0);
                if (flagSet[i]) {
                    graphics.drawImage(unlockImage, 3 + barImage.getWidth() - unlockImage.getWidth(), 75 + 40 * i, 20);
                } else {
                    graphics.drawImage(lockImage, 3 + barImage.getWidth() - lockImage.getWidth(), 82 + i * 40, 0);
                }

                graphics.drawImage(itemLabels[i], 4, 80 + i * 40, 0);
            } else if ((i > 3) && (i < 8)) {
                if (i == pageMargin) {
                    graphics.drawImage(panelImage2, barImage.getWidth() + 6, 80 + (pageMargin - 4) * 40, 0);
                } else {
                    graphics.drawImage(barImage, barImage.getWidth() + 6, 80 + (i - 4) * 40, 0);
                }
                graphics.drawImage(carImages[4], 240 - barImage.getWidth() - 4, 80 + (i - 4) * 40, 0);

                if (flagSet[i]) {
                    graphics.drawImage(unlockImage, 235 - unlockImage.getWidth(), 75 + 40 * (i - 4), 20);
                } else {
                    graphics.drawImage(lockImage, 235 - lockImage.getWidth(), 82 + (i - 4) * 40, 0);
                }

                graphics.drawImage(itemLabels[i], 240 - barImage.getWidth() - 4, 80 + (i - 4) * 40, 0);

            }
        }


        // Combined masks match if any of their bits is set. 5140 is 1028|4112 and 10560 is
        // 2304|8256, so one press can move both pageMargin and cursorRow in state 0.
        if (isKeyPressed(1028) && levelFlagA != 2 && levelFlagA != 1) {
            --pageMargin;
            pageMargin = pageMargin < 0 ? 0 : pageMargin;
        }
        if (isKeyPressed(2304) && levelFlagA != 2 && levelFlagA != 1) {
            ++pageMargin;
            // pageMargin is kept in 0..7. 4112 and FLAG_MASK jump between the columns by 4.
            pageMargin = pageMargin > 7 ? 7 : pageMargin;
        }
        if (isKeyPressed(4112) && levelFlagA != 2 && levelFlagA != 1) {
            if (pageMargin >= 4 && pageMargin <= 7) {
                pageMargin -= 4;
            }
        }
        if (isKeyPressed(FLAG_MASK) && levelFlagA != 2 && levelFlagA != 1) {
            if (pageMargin <= 3) {
                pageMargin += 4;
            }
        }
        // This runs after the grid is drawn but before the state switch and the coin line, so
        // those are skipped on this frame.
        if (actionResult == 1) {
            fadeTransitionAlt(0);
            return;
        }
        // Shop states: 0 browses, 1 shows the price, 3 asks for confirmation, 2 shows the outcome,
        // and every exit returns to 0.
        switch (levelFlagA) {
            case 0:
                if (isKeyPressed(5140)) {
                    cursorRow--;
                    if (cursorRow < 0) {
                        cursorRow = 0;
                        // cursorRow stays in 0..3. At either edge the window endX scrolls instead,
                        // bounded by the pageBounds pair for musicVolume, with the upper end kept
                        // 4 below to fit four rows.
                        if (endX > pageBounds[musicVolume * 2]) {
                            endX--;
                        }
                    }
                    resetTextFast();
                } else if (isKeyPressed(10560)) {
                    cursorRow++;
                    if (cursorRow > 3) {
                        cursorRow = 3;
                        if (endX < pageBounds[musicVolume * 2 + 1] - 4) {
                            endX++;
                        }
                    }
                    resetTextFast();
                } else if (isKeyPressed(65536)) {
                    musicVolume = 0;
                    endX = 0;
                    cursorRow = 0;
                    lastIndex = 0;
                    actCount = 0;
                    setState(5);
                    lockImage = null;
                    unlockImage = null;
                    for (int i = 0; i < carImages.length; i++) {
                        carImages[i] = null;
                    }
                    roomImage = null;
                    previewImage = null;
                    actionResult = 0;
                    resetTextFast();
                } else if (isKeyPressed(49184)) {
                    levelFlagA = 1;
                    resetTextFast();
                }
                break;
            case 1: {
                graphics.setClip(0, 136, 240, 100);
                graphics.setColor(0);
                graphics.fillRect(0, 136, 240, 100);
                if (!flagSet[pageMargin]) {
                    // The shift binds after the subtraction, so this centres two text lines in a
                    // 48 px band. For example, fontHeight 16 gives y = 161 + 8 = 169.
                    if (drawWrappedText("花费" + idList[pageMargin] + "元" + "购买1套" + descList[pageMargin], 0, 161 + (48 - fontHeight * 2 >> 1))) {
                        if (isKeyPressed(49184)) {
                            levelFlagA = 3;
                            resetTextFast();
                        } else if (isKeyPressed(65536)) {
                            levelFlagA = 0;
                            resetTextFast();
                        }
                    }
                    break;
                }
                drawWrappedText("已购买", (240 - font.stringWidth("已购买")) / 2, 161 + (48 - fontHeight * 2 >> 1));
                if (isKeyPressed(65536)) {
                    levelFlagA = 0;
                    resetTextFast();
                }
                break;
            }
            case 2: {
                graphics.setClip(0, 136, 240, 100);
                graphics.setColor(0);
                graphics.fillRect(0, 136, 240, 100);
                if (!flagSet[pageMargin] && (audioCount >= idList[pageMargin])) {
                    // This save byte is written on every frame the success message is shown,
                    // before the message finishes. A negative lastIndex is ignored and only
                    // actCount is used.
                    saveData[(lastIndex > 0 ? lastIndex + actCount : actCount)] = 1;
                    if (drawWrappedText("成功购买了1个" + codeList[pageMargin], 0, 161 + (48 - fontHeight * 2 >> 1))) {
                        // Coins are deducted only once drawWrappedText reports the message done.
                        // levelFlagA then returns to 0, so the purchase cannot be charged twice.
                        audioCount = (audioCount -= idList[pageMargin]);
                        // animFrame is capped at 14.
                        if (animFrame < 14) {
                            animFrame++;
                        }
                        flagSet[pageMargin] = true;
                        bonusCount++;
                        saveRecord();
                        loadRoleModel();
                        levelFlagA = 0;
                        resetTextFast();
                    }
                    break;
                } else if (drawWrappedText("购买失败金额不足！", (240 - font.stringWidth("购买失败金额不足！")) / 2, 161 + (48 - fontHeight * 2 >> 1))) {
                    levelFlagA = 0;
                    resetTextFast();
                }
                break;
            }
            case 3: {
                graphics.setClip(0, 136, 240, 100);
                graphics.setColor(0);
                graphics.fillRect(0, 136, 240, 100);
                drawStringColor("是否购买道具？", (240 - font.stringWidth("是否购买道具？")) / 2, 161, -1, 0, 0);
                if (isKeyPressed(49184)) {
                    levelFlagA = 2;
                } else if (isKeyPressed(65536)) {
                    levelFlagA = 0;
                }
                break;
            }
        }
        graphics.setColor(0xffffff);
        graphics.drawString("￥：" + audioCount, 80, 266, 20);
    }

    public int rowOffset(int a) {
        // The result is 22 px per six items, 1-based: a = 1..6 gives 0, and a = 7 gives 22. a = 0
        // also gives 0, because Java division truncates toward zero.
        --a;
        return (a / 6 * 22);
    }

    public void drawRoundRectFrame(int x, int y, int width, int height, int _w,
                                   int _h, int color) {
        // drawRoundRect covers width+1 by height+1 pixels, so the clip is widened by one to keep
        // the right and bottom edges.
        graphics.setClip(x, y, width + 1, height + 1);
        graphics.setColor(color);
        graphics.drawRoundRect(x, y, width, height, _w, _h);
    }

    public void fillRoundedBox(int x, int y, int width, int height, int _w,
                               int _h, int color) {
        graphics.setColor(color);
        graphics.fillRoundRect(x, y, width, height, _w, _h);
    }

    public void fillBox(int x, int y, int width, int height, int color) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }

    public void drawSideBar() {
        for (int i = 0; i < 5; i++) {
            graphics.setClip(0, i * 44 + 24, 50, 30);
        }
        graphics.setColor(0x6EE365);
        graphics.setClip(3, tabIndex * 44 + 25, 44, 27);
        graphics.fillRoundRect(3, 26, 44, tabIndex * 44 + 25, 3, 3);
        graphics.setClip(13, tabIndex * 44 + 30, 20, 21);
        graphics.setClip(51, 24, 3, 266);
        graphics.setColor(0x505050);
        graphics.drawRect(51, 24, 3, 265);
        graphics.setColor(-1);
        graphics.fillRect(52, 24, 4, 265);
    }

    public void drawTwoLabels(String label1, String label2) {
        // 绘制内框
        fillRoundedBox(58, 61, 181, 168, 3, 3, 0xAD86);
        // 绘制顶部标签
        fillRoundedBox(65, 29, 167, 26, 3, 3, 0x8079D2);
        // 绘制标签文字
        graphics.setColor(-1);
        // Four white copies offset by one pixel, then a black copy in the middle, draw the label
        // with an outline.
        graphics.drawString(label1, 83, 35, 20);
        graphics.drawString(label1, 81, 35, 20);
        graphics.drawString(label1, 82, 34 + 2, 20);
        graphics.drawString(label1, 82, 34, 20);
        graphics.setColor(0);
        graphics.drawString(label1, 82, 34 + 1, 20);


        graphics.setColor(-1);
        graphics.drawString(label2, 177, 34 + 1, 20);
        graphics.drawString(label2, 175, 34 + 1, 20);
        graphics.drawString(label2, 176, 34 + 2, 20);
        graphics.drawString(label2, 176, 34, 20);
        graphics.setColor(0);
        graphics.drawString(label2, 176, 34 + 1, 20);
    }


    boolean isKeyPressed(int keycode) {
        // True if any bit of the mask is held, not only when all of them are.
        if ((keyState & keycode) != 0) {
            return true;
        }
        return false;
    }


    public void drawCounter(int count, int x, int y) {
        // blinkCounter can drop by two per call, and drawing stops once it reaches 0.
        if (blinkCounter == 0) {
            return;
        }
        blinkCounter--;
        setClipRect(10, 50, 78, 18);
        // counterState picks an 18 px row of the strip. State 3 draws the frame but no digits.
        graphics.drawImage(rightImages[0], 10, 50 - counterState * 18, 0);
        if (count > 9999) {
            count = 9999;
        }
        int height = 23;
        int width2 = 13;
        int posY = y;
        int baseY = posY;
        int[] digits = new int[4];
        digits[3] = count / 1000;
        digits[2] = count / 100 % 10;
        digits[1] = count / 10 % 10;
        digits[0] = count % 10;

        // 去掉高位的零
        int numDigits;
        // Leading zeros are trimmed but at least one digit is kept. For example, 305 gives three
        // digits and 0 gives one.
        for (numDigits = 4; (numDigits > 1) && (digits[(numDigits - 1)] <= 0); numDigits--) {
        }
        // Centring uses 14 px per digit while digits step by 13.
        int posX = x - numDigits * 14 / 2;
        int baseX = posX;
        if (counterState != 3) {
            for (int index = 0; index < numDigits; index++) {
                if (index == (numDigits - 1)) {
                    if (numDigits - 1 - index == 0) {
                        digitOffset = 20;
                    }
                    if (numDigits - 1 - index == 1) {
                        digitOffset = 20;
                    }
                    if (numDigits - 1 - index == 2) {
                        digitOffset = 20;
                    }
                    graphics.setClip(20 + (posX + index * width2) + digitOffset, posY + 25, width2,
                            height);
                    // The strip is shifted so the clip shows the digit's glyph. A digit 5 at index
                    // 0 moves the image left by 65 px.
                    graphics.drawImage(numberImage, 20 + (baseX + (index - digits[(numDigits - 1 - index)]) * width2) + digitOffset,
                            baseY + 25, 20);
                } else {
                    if (numDigits - 1 - index == 0) {
                        digitOffset = 20;
                    }
                    if (numDigits - 1 - index == 1) {
                        digitOffset = 20;
                    }
                    if (numDigits - 1 - index == 2) {
                        digitOffset = 20;
                    }
                    graphics.setClip(20 + (posX + index * width2) + digitOffset, posY + 25, width2,
                            height);
                    graphics.drawImage(numberImage, 20 + (baseX + (index - digits[(numDigits - 1 - index)]) * width2) + digitOffset,
                            baseY + 25, 20);
                }
            }
        }
        if (blinkCounter == 0) {
            return;
        }
        blinkCounter--;
        if (saveData[6] == 0) {
        }

    }

    public void drawMoney(int count, int x, int y, int w, int h, int mode) {
        int width = w;
        int height = h;
        int posY = y;

        // The value is clamped to eight digits.
        if (count > 99999999) {
            count = 99999999;
        }

        int baseY = posY;
        int[] digits = new int[8];

        digits[7] = count / 10000000 % 10;
        digits[6] = count / 1000000 % 10;
        digits[5] = count / 100000 % 10;
        digits[4] = count / 10000 % 10;
        digits[3] = count / 1000 % 10;
        digits[2] = count / 100 % 10;
        digits[1] = count / 10 % 10;
        digits[0] = count % 10;

        int numDigits;
        for (numDigits = 8; (numDigits > 1) && (digits[(numDigits - 1)] <= 0); numDigits--) {
        }
        // mode must not be 0. Mode 1 ends the number at x and mode 2 centres it. Only mode 1 draws
        // glyphs; other modes just set clips.
        int posX = x - numDigits * width / mode;
        int baseX = posX;
        for (int index = 0; index < numDigits; index++) {
            graphics.setClip(posX + index * width, posY, width, height);
            if (mode == 1) {
                if (frameImage == null) {
                    try {
                        // A failed load leaves frameImage null, so the load is retried on the next
                        // call.
                        frameImage = Image.createImage("/money.png");
                    } catch (IOException ex) {
                    }
                }
                graphics.drawImage(frameImage, baseX + (index - digits[(numDigits - 1 - index)]) * width,
                        baseY, 20);
            }
        }
    }

    public void startEasy() {
        releaseAllImages2();

        // The base grows by 5 per level, so level 3 gives 1010 and each timer is reset to 505.
        baseValue = 1000 + (level - 1) * 5;
        for (int i = 0; i < timers.length; i++) {
            timers[i] = baseValue / 2;
        }
        screenState = 13;
    }

    public void startHard() {
        releaseAllImages2();

        baseValue = 1000 + (level - 1) * 5;
        for (int i = 0; i < timers.length; i++) {
            timers[i] = baseValue / 2;
        }

        screenState = 14;
    }

    private void drawStartMenu() { // 初始菜单

        if (backgroundImage == null) {
            try {
                backgroundImage = Image.createImage("/splash.png");
            } catch (IOException ex) {
            }
        }
        graphics.drawImage(backgroundImage, 0, 0, 20);

        if (menuWorldImage == null) {
            try {
                menuWorldImage = Image.createImage("/menuworld.png");
            } catch (IOException ex) {
            }
        }

        int w = 63;
        int h = 18;
        int controlX = 88;
        int controlY = 280;
        setClipRect(controlX, controlY, w, h);
        // Rows in menuWorldImage are 18 px tall, and row connectState+5 is shown. For example,
        // connectState 1 shifts the image up by 108.
        graphics.drawImage(menuWorldImage, controlX, controlY
                - (connectState + 5) * h, 20);
        if (isKeyPressed(5140)) {
            // connectState wraps within 1..2.
            --connectState;
            if (connectState < 1) {
                connectState = 2;
            }
        } else if (isKeyPressed(10560)) {
            ++connectState;
            if (connectState > 2) {
                connectState = 1;
            }
        } else if (isKeyPressed(49184)) {
            switch (connectState) {
                case 1:
                    releaseAllImages2();
                    actionResult = 0;
                    screenState = 13;
                    chosenIndex = 4;
                    break;
                case 2:
                    loadScore();
                    releaseAllImages2();
                    screenState = 22;
                    break;
                default:
                    break;
            }
        } else if (isKeyPressed(65536)) {
            screenState = 5;
            chosenIndex = 1;
        }
    }
}
