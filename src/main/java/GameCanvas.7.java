import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {
    public static int frameCount;
    int selectedMode;
    public static int chosenIndex = 1;
    public static Font font = Font.getFont(64, 0, 8);
    public static short fontHeight;
    public static Graphics graphics;
    public static int keyState;
    public static int screenState = 995;
    public Image imgLoading;
    public Image[] imgBars = new Image[1];
    public Image imgProgRing;
    public static Image imgMenuBg;
    public static Image imgObj;
    public static Image imgMainBg;
    public Image imgLogo;
    Image[] imgCopyright = new Image[2];
    public static boolean hideLabels = false;
    public static byte difficulty2;
    public static long currentTime;
    public static long db;
    public static long pauseStartTimestamp = 0L;
    final String[] loadMenuOptions = { "\u8fd4\u56de\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u6e38\u620f\u5e2e\u52a9",
            "\u9000\u51fa\u6e38\u620f" };
    static int idleCounter = 0;
    int tempoCount = 0;
    int delayActive = 0;
    int delayCounter = 0;
    public static int initFlag;
    public static int[] menuEntries;
    public static int previousEntry;
    public static int selectedEntry;
    public static int scrollDirection;
    public static int entryCount;
    public static int loadStep;
    public static byte menuCommand;
    public static boolean soundOn = false;
    public static byte transitionType;
    public static byte menuIndex;
    public static boolean resultShown = false;
    public static boolean songFinished;
    public static Player player;
    public Image[] imgKeys = new Image[10];
    public final int fixedWidth;
    boolean pauseFlag;
    boolean menuFlag;
    int exitChoice;
    int loadRecipeCtrl;
    public final int fixedHeight;
    static int noteDelay = 250;
    int stageIndex;
    static int score = 0;
    /**
     * 1150 is full scale for the energy bar clip in updateGame.
     */
    public static int energy = 1150;
    int comboCount;
    int offsetV;
    boolean waiting;
    boolean ready;
    boolean pausedByUser;
    public int categoryIndex;
    public boolean[] unlocked;
    boolean pauseLocked;
    int bonusIndex;
    public int stepIndex;
    public static boolean playerPaused;
    public int viewIndex;
    public byte[] levelData;
    public static int offsetX = 0;
    public static int offsetY = 0;
    int menuTimer;
    int pageOffset;
    static boolean handlingInput;
    byte id;
    boolean gameInProgress;
    static long savedMediaTime;
    static int countdown;
    int layoutX;
    int layoutY;
    int energyX;
    int energyY;
    int dirByte;
    int fadeLevel2;
    int bodyY;
    int bodyX;
    int gridStride;
    int gridBase;
    int gridOffset;
    int gridIndex;
    int armY;
    public int comboLevel;
    int countAnim;
    int[] cellStates;
    public boolean[] cleared;
    public boolean directionPressed;
    static int menuOffset;
    static int itemCount = 5;
    static byte menuStep;
    static int pendingSelect;
    int fadeStep;
    int auxIndex;
    Image[] imgMenuItems;
    public Image imgMenuFrame;
    public Image imgMenuBar;
    public Image imgMenuArrows;
    Image imgEnergyBar;
    Image imgDancer;
    public Image imgGameFrame;
    public int menuTick;
    Image imgGameBg;
    /**
     * Rows are dancer sets and columns animation frames. Names join the number directly: 4 gives
     * "dh_04", 10 gives "dh_010".
     */
    static int[][] dancerFrames = { { 4, 5, 6, 7 }, { 10, 11, 12, 13 } };
    static int dancerFrame;
    static int dancerSet;
    boolean difficultyCollege;
    boolean difficultyTarget;
    public static final int SONG_TIMEOUT_STATE = 18;
    long songStartTime;
    int menuCursor;
    public boolean hudVisible;
    int[] auxValues;
    static int viewWidth = 240;
    public static final int KEY_MASK_NEXT = 8256;
    public static final int ANCHOR_LEFT = 4;
    public static final int ANCHOR_TOP = 16;

    private void handleRoleSelect() {
        fillScreen(0);
        // Both keys unlock roles from saved records the same way. Confirm also turns sound on and
        // starts song 10, back turns it off. With neither key, nothing changes.
        if (isKeyPressed(32768)) {
            this.loadRecipeCtrl = 0;
            // unlocked must hold at least three entries.
            if (hasRecord("creatRole1")) {
                this.unlocked[0] = true;
            }
            if (hasRecord("creatRole2")) {
                this.unlocked[1] = true;
            }
            if (hasRecord("creatRole3")) {
                this.unlocked[2] = true;
            }
            this.imgLoading = loadImage("loading");
            GameCanvas.screenState = 6;
            GameCanvas.soundOn = true;
            playSong(10);
        }
        else if (isKeyPressed(65536)) {
            this.loadRecipeCtrl = 0;
            if (hasRecord("creatRole1")) {
                this.unlocked[0] = true;
            }
            if (hasRecord("creatRole2")) {
                this.unlocked[1] = true;
            }
            if (hasRecord("creatRole3")) {
                this.unlocked[2] = true;
            }
            this.imgLoading = loadImage("loading");
            GameCanvas.screenState = 6;
            GameCanvas.soundOn = false;
        }
    }

    public boolean drawPagedText(String[] lines, int x, int y, int anchor, int linesPerPage, int color) {
        Font fontA = font;
        Font fontB = font;
        Font fontC = font;
        Font.getFont(0, 0, 8);
        graphics.setColor(color);
        graphics.setClip(0, 0, 240, 320);
        // Line spacing is the font height plus 1 px.
        int lineHeight = font.getHeight() + 1;
        int length = lines.length;
        for (int i = 0; i < linesPerPage; i++) {
            if (i + pageOffset < length) {
                graphics.drawString(lines[i + pageOffset], x, y + i * lineHeight, anchor);
            }
        }
        drawLabels("下一页", null);
        // 翻到下一页，最后一页之后回到开头
        if ((keyState & 0x8000) != 0) {
            // Example: 10 lines at 4 per page show offsets 0, 4 and 8. Then 12 >= 10 wraps to 0
            // and returns true once.
            pageOffset += linesPerPage;
            if (pageOffset >= length) {
                pageOffset = 0;
                return true;
            }
        }
        return false;
    }

    private static void setClipRect(final Graphics g, final int x, final int y, final int width, final int height) {
        g.setClip(x, y, width, height);
    }

    private void drawPauseMenu(Graphics g, int x, int y) {
        // The block is centred on y and shifted up 13 px. Rows start at 1, so the first line sits
        // one font height below top. Example: fontHeight 20 and y 160 give top 107 and the first
        // row at 127.
        int top = y - loadMenuOptions.length * fontHeight / 2;
        int i = 0;
        int row = 1;
        top -= 13;
        for (; i < loadMenuOptions.length; i++) {
            String s = loadMenuOptions[i];
            drawMenuText(loadMenuOptions[i], -1, top + row * fontHeight, 0, 16777215, 20);
            row++;
        }
    }

    private void updateMainMenu() {
        db = System.currentTimeMillis();
        frameCount++;
        menuTick++;
        graphics.drawImage(imgMainBg, 0, 0, 0);
        // Subtraction binds tighter than >>, so this is (240 - width) / 2. The frame is centred by
        // the bar's width, not its own.
        graphics.drawImage(imgMenuFrame, 240 - imgMenuBar.getWidth() >> 1, 270, 0);
        graphics.drawImage(imgMenuItems[menuCursor], 240 - imgMenuItems[menuCursor].getWidth() >> 1, 272, 0);
        // 左右两侧的动画箭头，每帧宽 42 像素
        graphics.setClip((240 - imgMenuBar.getWidth() >> 1) - 10, 245, 42, 54);
        // menuTick % 6 / 2 runs 0,0,1,1,2,2, so each 42 px frame of the arrow strip is held for
        // two ticks. The 42 px clip shows one frame at a time.
        graphics.drawImage(imgMenuArrows, (240 - imgMenuBar.getWidth() >> 1) - 10 - menuTick % 6 / 2 * 42, 245, 0);
        graphics.setClip((240 - imgMenuBar.getWidth() >> 1) - 15 + imgMenuBar.getWidth(), 245, 42, 54);
        graphics.drawImage(imgMenuArrows, (240 - imgMenuBar.getWidth() >> 1) - 15 + imgMenuBar.getWidth() - menuTick % 6 / 2 * 42, 245, 0);
        graphics.setClip(0, 0, 240, 320);
        drawLeftButton();
        if (!handlingInput) {
            processMenuKeys();
            // Either the 16416 or the 32768 mask confirms the cursor item. KEY_MASK_NEXT (8256)
            // moves forward, wrapping 3 to 0.
            if (!isKeyPressed(16416) && !isKeyPressed(32768)) {
                if (isKeyPressed(8256)) {
                    if (menuCursor < 3) {
                        menuCursor++;
                    } else {
                        menuCursor = 0;
                    }
                } else if (isKeyPressed(4112)) {
                    if (menuCursor > 0) {
                        menuCursor--;
                    } else {
                        menuCursor = 3;
                    }
                }
            } else {
                switch (menuCursor) {
                    case 0:
                        difficultyCollege = false;
                        selectedMode = 36;
                        break;
                    case 1:
                        // Only cursors 0 and 2 write difficultyCollege. These flags persist and
                        // later decide whether back from the menu goes to state 9 or state 5.
                        difficultyTarget = true;
                        selectedMode = 3;
                        break;
                    case 2:
                        difficultyCollege = true;
                        selectedMode = 4;
                        break;
                    case 3:
                        selectedMode = 2;
                        break;
                    case 4:
                        selectedMode = 5;
                        break;
                    default:
                        break;
                }
                enterMode(selectedMode);
            }
        } else if (isBackPressed()) {
            exitChoice = 0;
            difficultyCollege = false;
            screenState = 2;
        } else if (isConfirmPressed()) {
            confirmExit();
        }
    }

    private void updateListMenu() {
        drawLabels("确定", null);
        frameCount++;
        if (!handlingInput) {
            drawPauseMenu(graphics, 120, 160);
            if (entryCount > 1) {
                // 向上翻，跳过带 0x20000 标记的项
                if ((keyState & 0x1414) != 0) {
                    previousEntry = menuEntries[chosenIndex] & 0xffff;
                    do {
                        chosenIndex--;
                        if (chosenIndex <= 0) {
                            // Wrapping upward lands on length - 4. Example: with 8 entries the
                            // cursor cycles through 1..4.
                            chosenIndex = menuEntries.length - 4;
                        }
                    } while ((menuEntries[chosenIndex] & 0x20000) != 0);
                    frameCount = 0;
                    scrollDirection = 1;
                } else if ((keyState & 0x2940) != 0) {
                    previousEntry = menuEntries[chosenIndex] & 0xffff;
                    do {
                        chosenIndex++;
                        if (chosenIndex > menuEntries.length - 4) {
                            chosenIndex = 1;
                        }
                    } while ((menuEntries[chosenIndex] & 0x20000) != 0);
                    frameCount = 0;
                    scrollDirection = -1;
                }
                if (((keyState & 0x4020) != 0 || (keyState & 0x8000) != 0) && entryCount > 1) {
                    selectedEntry = menuEntries[chosenIndex];
                    pendingSelect = 3;
                }
            } else {
                // With one entry or none, the last array slot is selected without any key press.
                selectedEntry = menuEntries[menuEntries.length - 1];
                pendingSelect = 3;
                // With zero entries this returns before pendingSelect and frameCount are reset, so
                // the same branch runs again next frame.
                if (entryCount == 0) {
                    selectEntry(selectedEntry);
                    return;
                }
            }
            if (pendingSelect > 0) {
                selectEntry(selectedEntry);
                frameCount = -1;
                pendingSelect = 0;
                id = 0;
            }
        }
    }

    public static void quitGame() {
        // A frame count of -1 makes the next screen run its first-frame setup.
        GameCanvas.frameCount = -1;
        GameCanvas.handlingInput = true;
        GameCanvas.screenState = 9;
    }

    private boolean isConfirmPressed() {
        return (keyState & 0x8000) != 0;
    }

    private boolean isBackPressed() {
        return (keyState & 0x10000) != 0;
    }

    private boolean isUpPressed() {
        return (keyState & 0x404) != 0;
    }

    private boolean isDownPressed() {
        return (keyState & 0x900) != 0;
    }

    private void releaseMenuImages() {
        // The static references are cleared before gc so the collector can reclaim them during
        // loading.
        imgObj = null;
        imgMenuBg = null;
        System.gc();
    }

    private void updateLoading() {
        fillScreen(0);
        if (frameCount <= 0) {
            clearRect(0, 0, 240, 320);
            // Resources are initialised once, on the first frame of this screen, and only while
            // initFlag is 0.
            if (initFlag == 0) {
                initResources();
                fillScreen(0);
            }
            frameCount = 1;
        }
        // The clip widens by 15 px per step, uncovering the loading image left to right. Example:
        // step 8 gives 120 px.
        int barWidth = 240 * loadStep / 16;
        drawOutlinedText("装载中......", -1, 275, 16777215, 0);
        graphics.setClip(0, (320 - imgLoading.getHeight()) / 2, barWidth, imgLoading.getHeight());
        drawSprite(imgLoading, 0, (320 - imgLoading.getHeight()) / 2, 20);
        // 每帧装载一步
        if (loadStep != 0) {
            if (loadStep == 1) {
                // The menu images are dropped before key images load, so both sets are never held
                // together.
                releaseMenuImages();
            } else if (loadStep != 2) {
                if (loadStep == 3) {
                    for (int i = 0; i < imgKeys.length; i++) {
                        imgKeys[i] = loadImage("key" + i);
                    }
                    if (imgLogo == null) {
                        imgLogo = loadImage("warn");
                    }
                } else if ((loadStep < 4 || loadStep > 12) && (loadStep < 13 || loadStep >= 14) && loadStep != 15) {
                    transitionType = 1;
                    screenState = 126;
                    frameCount = 1;
                    fadeStep = 0;
                    return;
                }
            }
        }
        loadStep++;
    }

    private void updateMenu() {

        // Back is handled before any drawing, so nothing is drawn on the frame it is pressed.
        if ((keyState & 0x10000) != 0) {
            if (!this.gameInProgress) {
                System.out.println("返回菜单");
                if (this.difficultyCollege | this.difficultyTarget) {
                    setState(9);
                }
                else {
                    setState(5);
                }
            }
            else {
                System.out.println("游戏子菜单进入暂停");
                frameCount = -1;
                screenState = 9;
            }
            difficulty2 = -1;
            menuOffset = 0;
            menuCommand = 0;
           return;
        }
        switch (menuIndex) {
            case 7:{
                    itemCount = 5;
                    // 检测按键
                    if (isKeyPressed(32768)) {
                        difficulty2 = 1;
                        frameCount = 0;
                    }
                }
                break;

            case 6:{
                if (isKeyPressed(32768)) {
                    // itemCount becomes 2 only on confirm. Until then the about page keeps
                    // whatever itemCount was last set.
                    itemCount = 2;
                    difficulty2 = 1;
                    frameCount = 0;
                }

                break;
            }
            case 5:
            if (isKeyPressed(32768)){
                soundOn = !soundOn;
                frameCount = 0;
                // With difficultyCollege set, only the flag flips and the song is neither started
                // nor stopped.
                if (!difficultyCollege){
                    if (!soundOn) {
                        stopSong();
                    }

                    else playSong(10);
                }
            }
            break;
        }



        switch (menuIndex) {
            case 7:{
                fillScreen(0);
                String str1 = "帮助^游戏界面的能^量槽代表当前^演出热度,热^度将为零时,^游戏失败。^游戏界面底端^的2.4.6.8.^5或者方向键上.^左.右.下.确认键^作为按键基^准的5个基准^点,当数字块^落到基准点位^置时,同时按^下相应的按键^,会根据精确^度获得相应^ 的分值。^每局结束后会^看到最高记录^的连击数.^左软键：确定/游^戏中调出子菜单^右软键：返回^模式分类：^单曲模式：选^择一首歌曲后^开始游戏.^音乐盛典：选择^3首歌曲后开始^游戏,3首歌曲^将连续播放.^购物中心：^用游戏中挣^得的点数解锁各^类服装和道具。^";
                drawScrollingMenu(str1, 30, 10, 16777215);
                drawRightButton();
                break;
            }
            case 6:{
                    fillScreen(0);
                    String str = "关于^大萝莉激战舞^池-皇后争霸^发行商:示例^游戏发行^工作室^客服电话:000-^00000000^客服邮箱:supp^ort@publisher^.example^";
                    drawScrollingMenu(str, 30, 10, 16777215);
                    drawRightButton();
                    break;
            }
            case 5:{
                    fillScreen(0);
                    drawOutlinedText("音乐:" + (soundOn ? "开启" : "关闭"),
                        240 - font.stringWidth("音乐:开启") >> 1, 160, 16777215, 5455767);
                    drawLeftButton();
                    drawRightButton();
                }
                break;
        }
        // 如果是关于菜单且还有下一页，显示"下一页"提示
        if ((menuIndex == 6) && (menuOffset < (itemCount - 1))) {
            this.drawLabels("下一页", (String) null);
        }
        if (menuIndex == 7 && menuOffset < (itemCount - 1)) {
            this.drawLabels("下一页", (String) null);
        }
    }

    public void updateGame() {
        // The dancer image loads lazily. Nulling it makes the next frame reload the frame named by
        // dancerSet and dancerFrame.
        if (imgDancer == null) {
            imgDancer = loadImage("dh_0" + dancerFrames[dancerSet][dancerFrame]);
        }
        currentTime = System.currentTimeMillis();
        // A finished song wins over every other check this frame.
        if (songFinished) {
            screenState = 16;
            return;
        }
        // 开始 45 秒后切换状态
        if (player == null) {
            // Integer seconds must equal exactly 45. This only matches during the 46th second, and
            // on every frame of it.
            if ((currentTime - songStartTime) / 1000L == 45L) {
                setState(18);
            }
        } else if (player.getState() != 400 && (currentTime - songStartTime) / 1000L == 45L) {
            setState(18);
        }
        if (resultShown) {
            updateResult();
            return;
        }
        // 0 is Player.CLOSED. The idle counter resets only when a player exists, is neither
        // started nor closed, and is not user-paused.
        if (player != null && player.getState() != 400 && player.getState() != 0 && !playerPaused) {
            idleCounter = 0;
        }
        graphics.drawImage(imgGameBg, 0, 0, 0);
        graphics.drawImage(imgGameFrame, 0, 0, 0);
        // 按当前能量裁剪能量槽
        graphics.setClip(93, 17 + (148 - energy * 148 / 1150), 4, energy * 148 / 1150);
        graphics.drawImage(imgEnergyBar, 93, 17, 0);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(imgDancer, 100, 320 - imgDancer.getHeight() - 10, 0);
        updateNotes();
        drawHud();
        drawGameLabels();
        drawStage(stageIndex);
        drawCounter(score, 10, 50);
        checkKeys();
        if (isKeyPressed(32768) && !pauseLocked) {
            pausedByUser = true;
            System.out.println("进入暂停");
            if (soundOn) {
                // The media time is saved before the player stops, so playback can resume from the
                // same point. This happens only when sound is on.
                saveMediaTime();
                stopPlayer();
            }
            setState(9);
            changeState(3, 1);
            frameCount = -1;
            // Pause start is stamped after the state change, so later code can measure the paused
            // span.
            pauseStartTimestamp = System.currentTimeMillis();
            return;
        }
    }

    public void saveMediaTime() {
        if (player != null) {
            savedMediaTime = player.getMediaTime();
        }
    }

    public long getMediaTime() {
        long time = 0L;
        if (player != null) {
            return player.getMediaTime();
        }
        // Without a player the time reads as 0.
        return 0L;
    }

    public void updateTempo() {
        if (tempoCount > 0) {}
        // noteDelay drops from its initial 250 to 210 whenever tempoCount is 0.
        if (tempoCount == 0) {
            noteDelay = 210;
        }
        // delayCounter counts down only while delayActive is positive, and stops at 0.
        if (delayActive > 0 && delayCounter > 0) {
            delayCounter--;
        }
    }

    public void drawGameLabels() {
        if (hideLabels) {
            return;
        }
        if (!resultShown && screenState == 7) {
            drawLabels(null, null);
        }
    }

    /**
     * Keys are checked in fixed priority. With none pressed, dirByte and directionPressed keep
     * their previous values.
     */
    public void readDirectionKeys() {
        if (isKeyPressed(2)) {
            this.dirByte = 1;
            this.directionPressed = true;

        } else if (isKeyPressed(8)) {
            this.dirByte = 3;
            this.directionPressed = true;
        }
        else if (isKeyPressed(128)) {
            this.dirByte = 7;
            this.directionPressed = true;
        }else if (isKeyPressed(512)) {
            this.dirByte = 9;
            this.directionPressed = true;
        }
    }

    public void awardBonus(int n) {
        // The bonus is paid only once all four slots were marked cleared on earlier calls. The
        // slot being pressed now is flagged only after this returns.
        if (!this.cleared[0] || !this.cleared[1] || !this.cleared[2] || !this.cleared[3]) {
            return;
        }
        // Example: comboCount 9 and cellStates[n] 4 add 4 + 3500 = 3504. A value of 6 or more adds
        // 6000 instead, and below 3 adds only the combo half.
        this.countdown += this.comboCount / 2;
        if (this.cellStates[n] >= 6) {
            this.countdown += 6000;
        }
        else if (this.cellStates[n] >= 3) {
            this.countdown += 3500;
        }
        for (int i = 0; i < this.cleared.length; ++i) {
            this.cleared[i] = false;
        }
        loadRoleModel();
    }


    public void drawSlots() {
        GameCanvas.graphics.setClip(this.fadeLevel2, this.bodyY, this.imgBars[0].getWidth(),
                this.imgBars[0].getHeight());
        this.drawSprite(this.imgBars[0], this.fadeLevel2, this.bodyY, 20);
        GameCanvas.graphics.setClip(this.bodyX, this.gridStride, this.imgBars[0].getWidth(),
                this.imgBars[0].getHeight());
        this.drawSprite(this.imgBars[0], this.bodyX, this.gridStride, 20);
        GameCanvas.graphics.setClip(this.gridBase, this.gridOffset, this.imgBars[0].getWidth(),
                this.imgBars[0].getHeight());
        this.drawSprite(this.imgBars[0], this.gridBase, this.gridOffset, 20);
        GameCanvas.graphics.setClip(this.gridIndex, this.armY, this.imgBars[0].getWidth(),
                this.imgBars[0].getHeight());
        this.drawSprite(this.imgBars[0], this.gridIndex, this.armY, 20);
        // 为每个条形栏绘制当前状态
        if (this.dirByte != 1 || this.dirByte != 3 || this.dirByte != 7 || this.dirByte != 9) {
            // 绘制第 1 栏状态
            for (int i = 0; i < this.cellStates[0]; ++i) {
                // Only the left half of the ring image is drawn, at source offset 0.
                this.drawClipped(this.imgProgRing, this.fadeLevel2 + 6 + i * 13, this.bodyY + 1,
                        this.imgProgRing.getWidth() >> 1, this.imgProgRing.getHeight(), 0, 0);
            }
            // 绘制第 2 栏状态
            for (int i = 0; i < this.cellStates[1]; ++i) {
                this.drawClipped(this.imgProgRing, this.bodyX + 6 + i * 13, this.gridStride + 1,
                        this.imgProgRing.getWidth() >> 1, this.imgProgRing.getHeight(), 0, 0);
            }
            // 绘制第 3 栏状态
            for (int i = 0; i < this.cellStates[2]; ++i) {
                this.drawClipped(this.imgProgRing, this.gridBase + 6 + i * 13, this.gridOffset + 1,
                        this.imgProgRing.getWidth() >> 1, this.imgProgRing.getHeight(), 0, 0);
            }
            // 绘制第 4 栏状态
            for (int i = 0; i < this.cellStates[3]; ++i) {
                this.drawClipped(this.imgProgRing, this.gridIndex + 6 + i * 13, this.armY + 1,
                        this.imgProgRing.getWidth() >> 1, this.imgProgRing.getHeight(), 0, 0);
            }
        }
        switch (this.dirByte) {
        case 1: {
            this.awardBonus(0);
            for (int i = 0; i < this.cellStates[0]; ++i) {
                this.drawClipped(this.imgProgRing, this.fadeLevel2 + 6 + i * 13, this.bodyY + 1,
                        this.imgProgRing.getWidth() >> 1, this.imgProgRing.getHeight(), this.countAnim * 12, 0);
            }
            if (this.countAnim < 2) {
                ++this.countAnim;
            }
            else {
                this.countAnim = 0;
            }

            this.cleared[0] = true;
            break;

        }
        case 3: {
            this.awardBonus(1);
            for (int i = 0; i < this.cellStates[1]; ++i) {
                this.drawClipped(this.imgProgRing, this.bodyX + 6 + i * 13, this.gridStride + 1,
                        this.imgProgRing.getWidth() >> 1, this.imgProgRing.getHeight(), this.countAnim * 12, 0);
            }
            if (this.countAnim < 2) {
                ++this.countAnim;
            }
            else {
                this.countAnim = 0;
            }

            this.cleared[1] = true;
            break;

        }
        case 7: {
            this.awardBonus(2);
            for (int i = 0; i < this.cellStates[2]; ++i) {
                this.drawClipped(this.imgProgRing, this.gridBase + 6 + i * 13, this.gridOffset + 1,
                        this.imgProgRing.getWidth() >> 1, this.imgProgRing.getHeight(), this.countAnim * 12, 0);
            }
            if (this.countAnim < 2) {
                ++this.countAnim;
            }
            else {
                this.countAnim = 0;
            }

            this.cleared[2] = true;
            break;

        }
        case 9: {
            this.awardBonus(3);
            for (int i = 0; i < this.cellStates[3]; ++i) {
                this.drawClipped(this.imgProgRing, this.gridIndex + 6 + i * 13, this.armY + 1,
                        this.imgProgRing.getWidth() >> 1, this.imgProgRing.getHeight(), this.countAnim * 12, 0);
            }
            if (this.countAnim < 2) {
                ++this.countAnim;
            }
            else {
                this.countAnim = 0;
            }

            this.cleared[3] = true;
            break;

        }
        }
    }

    public void setLayoutLeft() {
        // Only categories 0 to 3 set a layout. Any other value keeps the previous coordinates.
        switch (this.categoryIndex) {
        case 0:
        case 1:
        case 2:
        case 3:
            this.layoutX = 14; this.layoutY = 25; this.energyX = 14; this.energyY = 25;
            break;
        }
    }

    public void setLayoutRight() {
        switch (this.categoryIndex) {
        case 0:
        case 1:
        case 2:
        case 3:
            this.layoutX = 152; this.layoutY = 25; this.energyX = 152; this.energyY = 25;
            break;
        }
    }
}
