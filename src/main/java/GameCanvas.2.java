import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * MIDP Canvas that is also a Runnable, so the same object can be handed to a Thread. The rest of
 * this file's state lives in fields: per-instance values reset with each new canvas, while the
 * statics are shared by every instance.
 */
public class GameCanvas extends Canvas implements Runnable {
    /**
     * getState resets focusStep whenever this is 0.
     */
    int flashOn = 0;
    int focusStep = 1;
    /**
     * isPaused reports true whenever this is nonzero.
     */
    int flashTimer = 0;
    int lineCount;
    String[] textLines;
    public int autoAdvance;
    public int difficulty3;
    boolean promptShown;
    boolean inputLocked;
    boolean fullscreen;
    boolean helpShown;
    boolean gameOver;
    boolean levelStarted;
    boolean keyReleased;
    boolean dirty;
    boolean resumePending;
    boolean paused2;
    int buyCount;
    public int archiveSelected;
    public boolean hasFocus;
    public boolean needsRedraw;
    public int categoryIndex;
    public boolean[] roleUnlocked;
    String[] menuLabels;
    public String m_levelStr;
    public String helpText;
    public String infoText;
    public String aboutText;
    public int panelX;
    public int panelY;
    public int menuIndex3;
    public int counter2;
    public int beamMode;
    public int boardOffsetX;
    public int boardOffsetY;
    public int cellSize2;
    public int cellGap;
    boolean animating2;
    int animPhase;
    public int frameTick;
    public int animFrame2;
    public int bestCombo2;
    public boolean[] achieved;
    public static boolean debugMode;
    public int[] selections;
    public int attempts;
    public int animTick;
    public int lockDelay;
    public int fastDropStep;
    public int moveStep;
    public int leftBound;
    public int pieceType;
    public boolean canHold;
    public boolean holdUsed;
    public int hairFrame;
    int barOffset;
    /**
     * Static records like this are shared by every GameCanvas instance. Creating a new canvas does
     * not reset them; they last as long as the class stays loaded.
     */
    static int bestRound = 0;
    static int keyDelay2 = 0;
    byte[] pixelData;
    int gravity;
    int imageHeight;
    int exitMode;
    public static int bestScore = 0;
    public static int bestIncomeHard = 0;
    public static int bestScore3 = 0;
    /**
     * Blank final arrays: every constructor must assign each one exactly once. The references are
     * fixed, but the contents stay writable.
     */
    final int[] cellBounds;
    public static int playerLevel = 0;
    public static int rankIndex;
    public static int[] hitCounts = {0, 0, 0};
    public static int cashTotal;
    public static int[] priceTable = {0, 49, 0};
    public static int unlockCount;
    public static int[] channelVolumes = {0, 0, 0, 0};
    public static int[] levelCounts = {0, 0, 0};
    boolean wrapAround;
    int levelFlagA;
    int cursorRow;
    int endX;
    final int[] pageBounds;
    final int[] rangeTable;
    final int[] rangeTableB;
    final int[] heights;
    final int[] offsetTableB;
    final int[] angles;
    String[] levelNames2;
    public int actCount;
    public int lastIndex;
    public byte[] saveData;
    int animFrame;
    int animTicks;
    int groundY;
    int roadY;
    static int bonusCount;
    public static boolean soundEnabled = true;
    public static int cursorX = 0;
    public static int[] channelPans = {0, 0, 0, 0};
    public static int ammo = 0;
    public static int comboCount = 0;
    public static int deathCount = 0;
    public static int hitCount = 0;
    public static boolean finalized;
    public static int level = 1;
    public static int multiplierB = 1;
    public static int multiplierC = 1;
    public static int multiplierD = 1;
    public static int hitCount2 = 0;
    public static int[] healthBars = {100, 100, 100, 100};
    public static int gameTime = 0;
    public static int activeIndex = 0;
    public static int actionCount = 0;
    public static int bonusPoints = 0;
    public static int pauseTimer = 0;
    public static int fadeTimer2 = 0;
    public static int fadeLevel = 0;
    public static int timerMinutes = 0;
    public static int startTime = 0;
    public static int elapsedTime = 0;
    public static int pauseTime = 0;
    public static int pageIndex2 = 0;
    public static int musicVolume = 0;
    public static int effectVolume = 0;
    public static int brightness = 0;
    public static int contrast = 0;
    public static int gammaLevel = 0;
    public static int difficulty = 0;
    public static int startIndex = 0;
    public static int endIndex = 0;
    public static int reachedGoals = 0;
    public static int stageIndex = 0;
    public static int[] colorRgb = {0, 25, 4};
    String[] levelNames;
    int lineHeight3;
    int lastFrame;
    int bonusPoints2;
    int combo;
    int pageIndex;
    int pageCount;
    int[] pageStarts;
    boolean scrollEnabled;
    boolean musicOn2;
    int scrollOffset;
    int fadeStep;
    int hitFlash;
    int explodeTime;
    int finishTime;
    int sprintLeft;
    int blinkCounter;
    int dragStartY;
    int dragDeltaX;
    int[] dragHistory;
    public int digitOffset;
    int focusCount;
    int[] focusOrder;
    public boolean confirmed;
    static int connectState;
    int connectRetry;
    static int networkId = 0;
    int netPacketSize;
    static boolean exiting;
    int actionDelay;
    byte dirByte;
    boolean flagA;
    boolean loading;
    static long mediaTime;
    static int baseValue = 1000;
    /**
     * Static initializers run in textual order, so baseValue is already 1000 here and each timer
     * starts at 1000 / 2 = 500. The access through a null cast resolves to the static field and
     * cannot throw. Because it is qualified, the compiler's forward-reference check does not
     * apply: if baseValue were declared below this line, every entry would silently start at 0.
     */
    static int[] timers = {((GameCanvas) null).baseValue / 2, ((GameCanvas) null).baseValue / 2, ((GameCanvas) null).baseValue / 2, ((GameCanvas) null).baseValue / 2};
    static int energy;
    static int audioFlag;
    static int audioHandle;
    static int audioCount;
    public static int minBlockSize = 4;
    public static int bottomLine = 225;
    int[] gridCoords;
    int[] columnX;
    int[] jumpYs;
    int[] hurdleXs;
    int[] hurdleYs;
    int[] coinXs;
    int[] coinYs;
    int[] gateXs;
    int[] gateYs;
    int[] bridgeXs;
    int[] bridgeYs;
    int drawX;
    int drawY;
    int backX;
    int backY;
    int bufferLength;
    int buffer;
    int bufferMark;
    byte aiMode;
    boolean animPhase2;
    int fadeLevel2;
    int bodyY;
    int bodyX;
    int gridStride;
    int gridBase;
    int gridOffset;
    int gridIndex;
    int gridIndex2;
    int gridOrigin;
    int armY;
    int armX;
    int gridShift;
    int gridMask;
    public int animCounter;
    public int pointY;
    public int pointZ;
    int pointW;
    int pointCount;
    int[] cellStates;
    public boolean[] cleared;
    public boolean dirtyFlag;
    public int fxTimer;
    public static int pointSerial;
    public int pointIndex;
    int cursorX3;
    static int menuOffset;
    static int itemCount = 5;
    static byte byteFlag;
    static int charIndex;
    int charWidth;
    int charHeight;
    int charSpacing;
    boolean alive;
    int charCode;
    static int noneIndex = -1;
    int cursorIndex;
    int crashCount;
    int crashState;
    static int coinCount = 0;
    int[] bgXs;
    int sessionWidth;
    int sessionHeight;
    boolean[] pressedKeys;
    int flagIndex;
    int sessionTicks;
    int sessionStart;
    int sessionEnd;
    int frameIndex;
    String sessionName;
    int charIndex2;
    int charTick;
    boolean effectOn;
    int effectCount;
    boolean upFlag;
    boolean downFlag;
    boolean leftFlag;
    boolean rightFlag;
    public int activeCount2;
    public int animTick2;
    boolean altFlag;
    boolean rewardReady;
    int blinkCountA;
    int blinkCountC;
    int blinkCountB;
    int blinkCountD;
    int rewardTotal;
    boolean blinkA;
    boolean blinkB;
    boolean blinkC;
    boolean blinkD;
    int cameraOffset;
    int cameraSpeed;
    int extraC;
    int extraD;
    int extraTotal;
    boolean extraActive;
    int animFrame3;
    int scrollY;
    public int musicTrack;
    public Image exitIcon;
    static boolean exitConfirmed = false;
    String exitTitle;
    String exitMessage;
    public int exitStep;
    String mainMenuPrompt;
    Image[] dhFrames;
    public static int dhScrollY;
    public static int dhStage;
    public static int dhTicks;
    public static int dhBeats;
    public static Image backgroundImage3;
    public static int dhOffsetX;
    public static int dhOffsetY;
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
    Image[] digitImages;
    Image cacheImage;
    Image[] itemImages2;
    Image arrowImageAlt;
    int keyBase;
    Image fantasyImage;
    Image[] sceneImages;
    Image ratingLabelImage;
    public Image[] buttonImages;
    public int menuCursor;
    public Image backgroundImage2;
    public int animFrame4;
    public int iconIndex;
    public int pageMargin;
    Image flashImage;
    public static boolean[] flagSet = new boolean[8];
    String[] nameList;
    int[] idList;
    String[] descList;
    String[] codeList;
    int chosenSlot;
    Image codeImage;
    public int codeWidth;
    public static boolean codeActive;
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
    static int[][] comboTable = {{4, 5, 6, 7}, {10, 11, 12, 13}};
    Image arrowImage;
    Image bannerShade;
    static int bannerWidth;
    static int bannerHeight;
    int effectIndex;
    int active;
    boolean effectActive;
    boolean effectDone;
    public Image[] frameSet;
    public Image[] carImages;
    public static final int TYPE_ONE = 164;
    public static final int TYPE_TWO = 165;
    public static final int TYPE_THREE = 12;
    public static final int COLOR_BASE = 166;
    public static final int FLAG_EXTRA = 18;
    public static final int TYPE_SIX = 9;
    public static final int TYPE_SEVEN = 171;
    public static final int TYPE_EIGHT = 170;
    public static final int TYPE_NINE = 167;
    public static final int ITEM_LIMIT = 168;
    public static final int TYPE_ELEVEN = 172;
    String[] sceneCodes;
    int animCounter2;
    int flashTimer2;
    int shopIndex;
    String[] speedLabels;
    boolean showMessage;
    long startTime2;
    int exitIndex;
    int arrowX;
    int arrowY;
    int menuChoice;
    int blinkTick;
    String[] keyHints;
    public boolean hasHelp;
    public boolean hasAbout;
    public boolean flashActive;
    public boolean active2;
    public int menuStep;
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
    int[] historyIds;
    int[] hitY;
    int horizonOffset;
    public static int defaultFontSize = 40;
    int[][] cellGrid;
    long matrixSeed;
    public static int matrixCount = 0;
    Image iconImage;
    Image carImage2;
    public boolean dirty2;
    static Image lastImage;
    static Image cursorImage;
    static int screenWidth = 240;
    static int pageHeight = 320;
    /**
     * These byte values widen to int when compared with the int key codes Canvas passes in, so the
     * negative values compare correctly.
     */
    static final byte KEY_SOFT_LEFT_CODE = -5;
    static final byte KEY_SOFT_RIGHT_CODE = -6;
    static final byte KEY_CLEAR_CODE = -7;
    /**
     * Unlike the byte constants above, this one and KEY_MENU_CODE are not final. They start equal
     * to the soft-right and clear codes but can be reassigned, so key handling should compare
     * against these fields rather than the literals.
     */
    static int KEY_BACK_CODE = -6;
    static int KEY_MENU_CODE = -7;
    /**
     * 16416 is 16384 + 32, so this value shares a bit with FLAG_THIRTYTWO. A test like (x &
     * FLAG_SHOW_TEXT) != 0 is true when only that lower bit is set. Compare with == FLAG_SHOW_TEXT
     * when both bits must be present.
     */
    public static final int FLAG_SHOW_TEXT = 16416;
    public static final int FLAG_SHOW_IMAGE = 32768;
    public static final int FLAG_SHOW_BORDER = 65536;
    /**
     * These four are two-bit masks: 2304 = 2048 + 256, 1028 = 1024 + 4, 4112 = 4096 + 16 and 8256
     * = 8192 + 64. Each one overlaps FLAG_256, FLAG_FOUR, FLAG_SIXTEEN or FLAG_NULL in turn, so
     * OR-ing them with those flags adds nothing.
     */
    public static final int MASK_LOW_BITS = 2304;
    public static final int MASK_MID_BITS = 1028;
    public static final int MASK_HIGH_BITS = 4112;
    public static final int FLAG_MASK = 8256;
    public static final int FLAG_ONE = 1;
    public static final int ARCHIVE_MODE = 2;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_EIGHT = 8;
    public static final int FLAG_SIXTEEN = 16;
    public static final int FLAG_THIRTYTWO = 32;
    public static final int FLAG_NULL = 64;
    public static final int FLAG_128 = 128;
    public static final int FLAG_256 = 256;
    public static final int FLAG_BYTE = 512;
    /**
     * Single bits 18 and 19, as FLAG_SHOW_IMAGE and FLAG_SHOW_BORDER are bits 15 and 16. They can
     * be OR-ed with the single-bit flags without collision.
     */
    public static final int FLAG_LARGE = 262144;
    public static final int FLAG_SMALL = 524288;
    // Lines of the about screen, separated by '^'
    public static final String aboutString = "\u5173\u4e8e^\u5927\u841d\u8389\u6fc0\u6218\u821e^\u6c60-\u7687\u540e\u4e89\u9738^\u53d1\u884c\u5546:\u793a\u4f8b^\u6e38\u620f\u5f00\u53d1^\u5de5\u4f5c\u5ba4^\u5ba2\u670d\u7535\u8bdd:010-^12345678^\u5ba2\u670d\u90ae\u7bb1:supp^ort@studio^.example^";
    // Lines of the help screen, separated by '^'
    public static final String helpString = "\u5e2e\u52a9^\u6e38\u620f\u754c\u9762\u7684\u80fd^\u91cf\u69fd\u4ee3\u8868\u5f53\u524d^\u6f14\u51fa\u70ed\u5ea6,\u70ed^\u5ea6\u5c06\u4e3a\u96f6\u65f6,^\u6e38\u620f\u5931\u8d25\u3002^\u6e38\u620f\u754c\u9762\u5e95\u7aef^\u76842.4.6.8.^5\u6216\u8005\u65b9\u5411\u952e\u4e0a.^\u5de6.\u53f3.\u4e0b.\u786e\u8ba4\u952e^\u4f5c\u4e3a\u6309\u952e\u57fa^\u51c6\u76845\u4e2a\u57fa\u51c6^\u70b9,\u5f53\u6570\u5b57\u5757^\u843d\u5230\u57fa\u51c6\u70b9\u4f4d^\u7f6e\u65f6,\u540c\u65f6\u6309^\u4e0b\u76f8\u5e94\u7684\u6309\u952e^,\u4f1a\u6839\u636e\u7cbe\u786e^\u5ea6\u83b7\u5f97\u76f8\u5e94^ \u7684\u5206\u503c\u3002^\u6bcf\u5c40\u7ed3\u675f\u540e\u4f1a^\u770b\u5230\u6700\u9ad8\u8bb0\u5f55^\u7684\u8fde\u51fb\u6570.^\u5de6\u8f6f\u952e\uff1a\u786e\u5b9a/\u6e38^\u620f\u4e2d\u8c03\u51fa\u5b50\u83dc\u5355^\u53f3\u8f6f\u952e\uff1a\u8fd4\u56de^\u6a21\u5f0f\u5206\u7c7b\uff1a^\u5355\u66f2\u6a21\u5f0f\uff1a\u9009^\u62e9\u4e00\u9996\u6b4c\u66f2\u540e^\u5f00\u59cb\u6e38\u620f.^\u97f3\u4e50\u76db\u5178\uff1a\u9009\u62e9^3\u9996\u6b4c\u66f2\u540e\u5f00\u59cb^\u6e38\u620f,3\u9996\u6b4c\u66f2^\u5c06\u8fde\u7eed\u64ad\u653e.^\u8d2d\u7269\u4e2d\u5fc3\uff1a^\u7528\u6e38\u620f\u4e2d\u6323^\u5f97\u7684\u70b9\u6570\u89e3\u9501\u5404^\u7c7b\u670d\u88c5\u548c\u9053\u5177\u3002^";
    Image[] itemLabels;
    Image[] itemImages;

    // Adds one fifth to the value
    public int scaleUp(int value) {
        // The fifth is truncated toward zero: 10 gives 12, 4 gives 4 and -7 gives -8. Inputs above
        // about 1.79 billion overflow int and wrap to a negative result.
        return value + value / 5;
    }

    /**
     * The result is false for any index, including negative or out-of-range ones. No array is read
     * here.
     */
    public boolean isBlocked(int index) {
        return false;
    }

    /**
     * This getter has a side effect. While flashOn is 0, every call resets focusStep to 1, so the
     * result is always 1 in that state. Otherwise focusStep is returned unchanged.
     */
    public int getState() {
        if (flashOn == 0) {
            focusStep = 1;
        }
        return focusStep;
    }

    /**
     * Any nonzero flashTimer counts as paused, negative values included.
     */
    public boolean isPaused() {
        return flashTimer != 0;
    }
}
