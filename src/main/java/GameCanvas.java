import java.io.ByteArrayInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {

    public static int frameCount;

    public static int tickCount;

    public Image[] dialogImages = new Image[1];
    public Image[] arrowImages = new Image[2];
    public Image bgImage2;
    public Image[] bubbleImages = new Image[3];
    public boolean hasPendingAction;
    public Image[] headImages2 = new Image[8];
    public Image[] centerButtonImages = new Image[8];
    public Image[] effectImages = new Image[8];
    public Image[] beamImages = new Image[2];
    public Image beamImage;
    public Image[] barImages2 = new Image[2];
    public Image loadingImage;
    public Image[] barImages = new Image[1];
    public Image barRingImage;
    public Image backImage;
    public Image panelImage;
    public Image lockImage;
    public Image unlockImage;
    public static Image sharedImage;
    public static Image overlayImage2;
    public static Image backgroundImage5;
    public Image backgroundImage;

    public Image logoImage;
    Image menuWorldImage;
    Image numberImage;
    Image[] pairImages = new Image[2];
    Image bgImage;
    Image frameImage;
    Image[] rightImages = new Image[1];
    Image maskImage;

    /**
     * Static fields are shared by every GameCanvas and are not reset when a new one is
     * constructed; they keep their values for as long as the class stays loaded.
     */
    private static GameCanvas instance;
    public static int comboCount2;

    public static int hitCount3;
    public static boolean paused;

    Image menuImage;
    public static int menuIndex2;
    public static int menuCount;
    public static int cellSize = 16;
    public static int lineHeight = 16;

    int index;

    public int cursorX2,
            cursorY,
            touchX,
            touchY;

    public static boolean loadFinished = false;
    public static boolean musicOn = true;
    public static boolean vibrate = false;
    public static boolean doubleBuffer = false;
    public static boolean gameRunning = true;
    public static boolean useAudio = true;
    public static boolean fastMode = false;
    public static boolean menuOpen = true;

    public int selectedItem;

    public static boolean hintVisible = true;
    public static byte difficulty2;
    public static byte difficultyLevel;

    public static byte[] comboSteps = new byte[]{1, 4, 6, 8, 10};

    public static Image levelImage;
    public static Image loadingImage2;
    public static Image backBuffer;

    public static long lastTickTime;
    public static long currentTime;
    public static long frameTime;

    public static long pauseStartTime = 0L;

    /**
     * Ten entries, the same count as dropFrames.
     */
    public static long[] scoreBudgets = new long[]{80000L, 76000L, 80000L, 77000L, 80000L, 80000L, 82000L, 82000L, 76000L, 80000L};

    public static int stageNumber = 1;
    public static int hitCount;
    /**
     * Four lanes of 21 each, 84 in total.
     */
    int[] laneWidths = new int[]{21, 21, 21, 21};
    public int slotXs[] = new int[]{23, 50, 65};
    /**
     * These tables ascend and chain: slotXs ends at 65 where frameXs1 starts, frameXs1 ends at 110
     * where frameXs2 starts, and frameXs3, cueFrames and frameXs5 share their end points the same
     * way; keep the joins matched when changing one.
     */
    public int frameXs1[] = new int[]{65, 74, 83, 91, 100, 105, 110};
    public int frameXs2[] = new int[]{110, 122, 135};
    public int frameXs3[] = new int[]{138, 141, 144, 148, 151, 155};
    public int cueFrames[] = new int[]{155, 156, 157, 158, 160, 162, 165};
    public int frameXs5[] = new int[]{165, 167, 170, 172};
    public int frameXs6[] = new int[]{178, 188, 198, 208, 218, 228, 238, 248, 258, 270, 285, 300, 320};
    public int[] slotCounts = new int[]{0, 0, 0, 0, 0, 0, 0};

    final String[] menuItems = {"\u8fd4\u56de\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};

    /**
     * Same texts as menuItems with one extra entry at index 2, so from index 2 on the two arrays
     * are offset by one: menuItems[2] equals soundMenuLabels[3].
     */
    static String[] soundMenuLabels = {"\u8fd4\u56de\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u6e38\u620f\u58f0\u97f3", "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};
    public boolean soundOn2 = true;
    public boolean retrying;
    String playerName = "";
    /**
     * The empty strings are real entries that pad the groups, so later lines keep their positions;
     * deleting one shifts every line after it.
     */
    String[] dialogLines = {"\u5409\u7c73\uff1a\u4f60\u7ec8\u4e8e\u6765\u4e86\uff01\u5927\u5bb6\u90fd\u5728",
            "\u7b49\u4f60\u6392\u7ec3\u5462\u3002",
            "\u4e3b\u89d2\uff1a\u554a\uff0c\u4e0d\u597d\u610f\u601d\uff0c\u8fd9\u4e2a\u6392",
            "\u7ec3\u5ba4\u53ef\u771f\u662f\u7b80\u964b\u554a\u3002",
            "\u5409\u7c73\uff1a\u5c11\u70b9\u62b1\u6028\u5427\uff0c\u8fd9\u5df2\u7ecf\u662f",
            "\u5927\u5bb6\u4e1c\u62fc\u897f\u51d1\u624d\u79df\u4e0b\u6765\u7684\u4e86\u3002",
            "\u8482\u5a1c\uff1a\u5409\u7c73\u8bf4\u7684\u6ca1\u9519\u3002\u5982\u679c\u60f3",
            "\u8981\u6539\u53d8\u6392\u7ec3\u7684\u73af\u5883\uff0c",
            "\u8482\u5a1c\uff1a\u5c31\u8981\u52aa\u529b\u7ec3\u4e60\uff0c\u6210\u4e3a\u660e", "\u661f\u3002",
            "\u4e3b\u89d2\uff1a\u597d\u7684\uff0c\u6211\u660e\u767d\u5566\uff0c\u8d76\u7d27",
            "\u5f00\u59cb\u5427\u3002",
            "\u5409\u7c73\uff1a\u770b\u4f60\u6765\u7684\u8fd9\u4e48\u5306\u5fd9\uff0c\u4e00",
            "\u5b9a\u4e0d\u8bb0\u5f97\u600e\u4e48\u64cd\u4f5c\u4e86\uff0c\u9700\u8981\u6211",
            "\u5409\u7c73\uff1a\u518d\u6559\u4f60\u4e00\u904d\u5417\uff1f", "", "", "",
            "\u5409\u7c73\uff1a\u6e38\u620f\u4e2d\uff0c\u5149\u6807\u4f1a\u4ece\u56db\u4e2a",
            "\u65b9\u5411\u5411\u753b\u9762\u4e2d\u5fc3\u79fb\u52a8\u3002",
            "\u5409\u7c73\uff1a\u5728\u5149\u6807\u8fdb\u5165\u76f8\u5e94\u5706\u73af\u65f6",
            "\u89e6\u6478\u70b9\u51fb\u76f8\u5e94\u7684\u6309\u952e\uff0c\u4fbf\u53ef",
            "\u5409\u7c73\uff1a\u4ee5\u5b8c\u7f8e\u5730\u6d88\u53bb\u5149\u6807\uff0c\u5e76",
            "\u5f97\u5230cool\u7684\u8bc4\u4ef7\u3002", "", "",
            "\u5409\u7c73\uff1a\u8fc7\u65e9\u6216\u8fc7\u665a\u7684\u70b9\u51fb\uff0c\u53ea",
            "\u80fd\u5f97\u5230good\u6216bad\u7684\u8bc4\u4ef7\u3002",
            "\u5409\u7c73\uff1a\u5982\u679c\u5b8c\u5168\u6ca1\u6709\u70b9\u51fb\u5219\u4f1a",
            "\u51fa\u73b0MISS\uff0c\u5e76\u4e2d\u65ad\u8fde\u51fb\u3002",
            "\u5409\u7c73\uff1a\u4e0b\u9762\u6765\u4ecb\u7ecd\u4e00\u4e0b\u821e\u53f0\u533a",
            "\u57df\u7684\u5207\u6362\u3002\u6bcf\u4e2a\u821e\u53f0\u90fd\u5206\u4e3a",
            "\u5409\u7c73\uff1a1\uff0c3\uff0c7\uff0c9\uff0c\u56db\u4e2a\u533a\u57df", "", "", "", "", "",
            "\u5409\u7c73\uff1a\u533a\u57df\u5de6\u4e0a\u89d2\u7684\u80fd\u91cf\u69fd\u8868",
            "\u793a\u5f53\u524d\u533a\u57df\u7684\u70ed\u5ea6\uff0c\u505c\u7559\u5728\u5f53",
            "\u5409\u7c73\uff1a\u524d\u533a\u57df\u8fdb\u884c\u6f14\u594f\uff0c\u53ef\u4ee5",
            "\u8fc5\u901f\u5730\u589e\u52a0\u8be5\u533a\u57df\u70ed\u5ea6\u3002\u901a\u8fc7",
            "\u5409\u7c73\uff1a\u6309\u952e\u53ef\u4ee5\u5b9e\u73b0\u76f8\u5e94\u533a\u57df",
            "\u7684\u5207\u6362\u3002\u901a\u8fc7\u4ee5\u4e0a\u4e24\u79cd\u57fa\u672c\u64cd",
            "\u5409\u7c73\uff1a\u4f5c\uff0c\u4f60\u4fbf\u53ef\u4ee5\u8c03\u52a8\u6574\u4e2a",
            "\u821e\u53f0\uff0c\u8ba9\u89c2\u4f17\u8fdb\u5165\u6700\u6295\u5165\u7684\u72b6",
            "\u5409\u7c73\uff1a\u6001\u3002\u4e0b\u9762\u5c31\u5f00\u59cb\u5c3d\u5168\u529b",
            "\u6f14\u594f\u5427\u3002", "", "",
            "\u5409\u7c73\uff1a\u5f88\u597d\uff0c\u770b\u6765\u4f60\u72b6\u6001\u8fd8\u4e0d",
            "\u9519\uff0c\u73b0\u5728\u5f00\u59cb\u6211\u4eec\u5c31\u8981\u8e0f\u4e0a\u5de1",
            "\u5409\u7c73\uff1a\u6f14\u4e4b\u65c5\u4e86\uff0c\u51c6\u5907\u597d\u4e86\u5417\uff1f", "", "", ""};
    /**
     * costumeDescriptions, costumeNames and itemCosts each hold 15 entries in the same order;
     * adding or removing an item means editing all three together.
     */
    String[] costumeDescriptions = new String[]{
            "\u9f13\u624b\u670d\u88c5\uff1f\u4f7f\u7528\u6b64\u670d\u88c5\u91d1\u94b1\u53ef\u589e\u52a01000",
            "\u8d1d\u65af\u624b\u670d\u88c5\uff1f\u4f7f\u7528\u6b64\u670d\u88c5\u91d1\u94b1\u53ef\u589e\u52a01000",
            "\u5409\u4ed6\u624b\u670d\u88c5\uff1f\u4f7f\u7528\u6b64\u670d\u88c5\u91d1\u94b1\u53ef\u589e\u52a01000",
            "\u6b4c\u624b\u670d\u88c5\uff1f\u4f7f\u7528\u6b64\u670d\u88c5\u91d1\u94b1\u53ef\u589e\u52a01000",
            "\u8d1d\u65af\u624b\u53d1\u578b\uff1f\u4f69\u6234\u6b64\u53d1\u578b\u91d1\u94b1\u53ef\u589e\u52a01000",
            "\u6b4c\u624b\u53d1\u578b\uff1f\u4f69\u6234\u6b64\u53d1\u578b\u91d1\u94b1\u53ef\u589e\u52a01000",
            "\u4e0a\u5e1d\u4e4b\u624b\uff1f\u6b64\u9053\u5177\u4f7f\u6240\u6709\u547d\u4e2d\u6548\u679c\u90fd\u8ba1\u4e3acool.",
            "\u52a0\u901f1.5\u500d\u9053\u5177\uff1f\u6b64\u9053\u5177\u589e\u52a01.5\u500d\u6e38\u620f\u901f\u5ea6!\u672c\u5c40\u6709\u6548",
            "\u52a0\u901f2\u500d\u9053\u5177\uff1f\u6b64\u9053\u5177\u589e\u52a02\u500d\u6e38\u620f\u901f\u5ea6!\u672c\u5c40\u6709\u6548",
            "\u52a0\u901f2.5\u500d\u9053\u5177\uff1f\u6b64\u9053\u5177\u589e\u52a02.5\u500d \u6e38\u620f\u901f\u5ea6!\u672c\u5c40\u6709\u6548",
            "\u52a0\u901f3\u500d\u9053\u5177\uff1f\u6b64\u9053\u5177\u589e\u52a03\u500d\u6e38\u620f\u901f\u5ea6!\u672c\u5c40\u6709\u6548",
            "\u68a6\u5e7b\u4e16\u754c\u573a\u666f", "\u8857\u5934\u563b\u54c8\u573a\u666f",
            "\u5409\u4ed6\u624b\u53d1\u578b\uff1f\u4f69\u6234\u6b64\u53d1\u578b\u91d1\u94b1\u53ef\u589e\u52a01000",
            "\u9f13\u624b\u53d1\u578b\uff1f\u4f69\u6234\u6b64\u53d1\u578b\u91d1\u94b1\u53ef\u589e\u52a01000"};

    String[] costumeNames = new String[]{"\u9f13\u624b\u670d\u88c5", "\u8d1d\u65af\u624b\u670d\u88c5", "\u5409\u4ed6\u624b\u670d\u88c5", "\u6b4c\u624b\u670d\u88c5", "\u8d1d\u65af\u624b\u53d1\u578b", "\u6b4c\u624b\u53d1\u578b", " \u4e0a\u5e1d\u4e4b\u624b", "\u52a0\u901f1.5\u500d\u9053\u5177", "\u52a0\u901f2\u500d\u9053\u5177", "\u52a0\u901f2.5\u500d\u9053\u5177", "\u52a0\u901f3\u500d\u9053\u5177", "\u68a6\u5e7b\u4e16\u754c\u573a\u666f", "\u8857\u5934\u563b\u54c8\u573a\u666f", "\u5409\u4ed6\u624b\u53d1\u578b", "\u9f13\u624b\u53d1\u578b"};
    /**
     * final keeps the reference fixed but the eight elements stay writable; they rise from 0 to
     * 20000.
     */
    final int[] itemPrices = new int[]{0, 500, 5000, 50000, 1000, 2000, 10000, 20000};

    int[] itemCosts = new int[]{30000, 30000, 30000, 30000, 20000, 30000, 100000, 50000, 50000, 50000, 30000, 30000, 30000, 30000, 30000};

    String[] equippedTexts = new String[]{" ", "\u6b64\u9053\u5177\u5df2\u88c5\u5907"};
    int[] itemCounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int itemIndex;
    public static int statusIndex = 0;

    /**
     * levelTable, noteTypes and eventTable each have 41 entries; levelTable never decreases,
     * stepping from 1 up to 8.
     */
    byte[] levelTable = new byte[]{1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8};

    byte[] noteTypes = new byte[]{1, 2, 1, 5, 3, 4, 1, 1, 3, 5, 4, 1, 3, 3, 3, 5, 2, 2, 4, 1, 1, 5, 4, 1, 1, 3, 3, 3, 1, 5, 2, 1, 4, 5, 1, 2, 1, 5, 4, 2, 5};

    static int noteCursor = 0;
    byte[] unlockedFlags = new byte[]{1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Each value is the sum of the two before it, e.g. 377 + 610 = 987. final fixes only the
     * reference; the elements can still be overwritten.
     */
    final int[] fibonacci = new int[]{1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377, 610, 987};
    byte[] eventTable = new byte[]{11, 0, 0, 0, 0, 12, 0, 0, 0, 0, 13, 0, 2, 0, 13, 0, 0, 2, 11, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 11, 0, 0, 2, 0, 0, 3, 0, 0, 4, 0, 0};

    boolean firstRun = true;
    boolean menuOpen2;

    /**
     * final fixes the reference only; the six 999 entries can still be overwritten.
     */
    final short[] levelTimes = new short[]{999, 999, 999, 999, 999, 999};
    final short[] goodWindows = new short[]{150, 200, 250, 275, 300, 350, 400, 500};
    /**
     * statusLabels repeats these two strings and adds a third.
     */
    String[] activeStrings = new String[]{"\u672a\u6fc0\u6d3b", "\u5df2\u6fc0\u6d3b"};
    int activeCount = 0;
    String[] statusLabels = new String[]{"\u672a\u6fc0\u6d3b", "\u5df2\u6fc0\u6d3b", "\u5df2\u5b8c\u6210"};
    int levelCount = 0;
    int countdown = 0;
    int flashOn = 0;
    int flashTimer = 1;

    int cursorPos = 0;
    int accumulated = 0;
    int accumulateStep;
    int timeStep;
    /**
     * Each entry from 30 on is the sum of the two before it, e.g. 890 + 1440 = 2330; timeLimits
     * below has the same 12-entry length.
     */
    short[] scoreLevels = new short[]{10, 20, 30, 50, 80, 130, 210, 340, 550, 890, 1440, 2330};
    short[] timeLimits = new short[]{3, 5, 10, 15, 20, 30, 40, 45, 50, 55, 60, 65};

    public static int sceneIndex;
    /**
     * Rows differ in length (4 to 14 entries), so any walk through a row must stop at that row's
     * own length, not at a bound shared across rows.
     */
    private static int[][] stageSequences = {{39, 1, 2, 3, 4, 5, 39, 36}, {39, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 35, 36}, {3, 19, 21, 35, 36}, {39, 1, 2, 3, 4, 5, 35, 36}, {39, 26, 28, 27}, {39, 32, 34, 33}, {39, 29, 31, 30}};
    public static int[] judgeTimings;
    public static int perfectCount;
    public static int currentOp;
    public static int badCount;
    public static int missTotal;
    public static int comboMax;
    public static int bonusCount2;
    public long lastTime;
    public static int loadStep;
    public static int levelIndex;

    public static byte menuCommand;
    public static boolean scrollDone;
    public static boolean soundOn = false;
    public static byte nextScene;
    public static byte menuIndex;
    public static boolean active2 = false;
    public static boolean gameOver2;
    public static ByteArrayInputStream musicStream;
    public static Player musicPlayer;
    /**
     * MIME types in the form the Mobile Media API takes when creating a Player from a stream.
     */
    public static String[] mimeTypes = new String[]{"audio/x-tone-seq", "audio/midi", "audio/x-wav"};
    /**
     * Twelve pairs of values; the second value of every pair is 1.
     */
    public static int[] songTable = new int[]{16161, 1, 4511, 1, 7129, 1, 7130, 1, 14115, 1, 9487, 1, 14810, 1, 6221, 1, 7846, 1, 12771, 1, 55745, 1, 55745, 1};

    public static byte[] midiData;
    public static byte songFormat;
    /**
     * One Random shared by the whole game; constructed without a seed, it seeds itself from the
     * clock.
     */
    public static Random random = new Random();

    public static int pauseTicks;
    public static int keyState;
    public static int keyCode;
    public static int actionState;
    public static int keyDelay;

    public static short fontHeight;

    /**
     * Layout is fixed at 240 by 320 (see screenWidth2); laneStartY, laneMidY and heightLimit all
     * fall inside this height.
     */
    public static final int screenHeight = 320;

    /**
     * Compile-time false constants: javac drops any block guarded only by one of these, so
     * switching one on changes the built classes rather than runtime behaviour.
     */
    public static final boolean traceEnabled = false;
    public static final boolean debugEnabled = false;
    public static final boolean logEnabled = false;
    /**
     * MIDP font constants: proportional face (64), plain style (0), small size (8).
     */
    public static Font font = Font.getFont(64, 0, 8);
    public static Graphics graphics;

    private static boolean ready;
    public static final int FLAG_SIXTEEN = 16;
    public static final int FLAG_ONE = 1;

    /**
     * Starts equal to menuScreenId (995); gameScreenId is the next value, 996.
     */
    public static int screenState = 995;
    public static final int menuScreenId = 995;
    public static final int gameScreenId = 996;

    public static boolean needRedraw;
    public static final int screenWidth2 = 240;
    public Image[] introImages = new Image[15];
    public Image helpImage2;
    public Image roleImage;
    public Image[] playerImages = new Image[8];
    public Image[] headImages = new Image[8];
    public Image cursorImage2;
    public Image[] characterImages2 = new Image[10];
    public Image[] characterFrames2 = new Image[10];
    public Image dancerImage;
    public Image previewImage;
    public Image roomImage;

    public Image[] effectSprites = new Image[3];

    public Image nameImage;
    /**
     * These blank finals must each be assigned exactly once in every constructor; javac rejects
     * any constructor path that leaves one unset or sets it twice.
     */
    public final int leftX;
    public final int optionCodeA;
    public final int optionCodeB;
    public final int bottomY2;
    public final int centerX;
    public final int centerY;
    public final int optionCodeF;
    public final int heightPx;
    public final int optionCodeH;
    public final int optionCodeI;
    public final int endX2;
    public final int endY;
    public final int barX;
    public final int barY;
    public final int barWidth;
    public final int barHeight;
    public final int hitX;
    public final int hitY2;
    public final int hitRadius;
    public final int gapX;
    public final int gapY;
    public final int spacing;

    boolean isBusy;
    int touchDown;
    int lastPressed;
    boolean confirmed2;
    boolean isReleased;
    int maxIndex;
    int lineHeight2;
    int scrollOffset2;
    int offsetY2;

    int angle;
    int animStep;
    boolean animating;
    boolean finished;
    int counter;
    int baseY2;
    int baseX;
    int bottomY;
    int midY;
    boolean isHit;
    int hitDelay;
    int fadeLevel3;
    int actionResult;
    int tempValue;

    public static int bestScore2;

    public boolean isDone;

    public int chosenOption;

    public boolean isPlaying;
    boolean isPaused;

    int layerIndex;
    int emptySlots;

    boolean isLocked;

    boolean inMode11;

    public int previousState;

    public final int baseY;
    public static boolean drawEnabled;
    public static boolean deviceBusy;

    public static byte[] saveData2;
    static boolean autoSave = false;

    static int pendingDraw;
    /**
     * Ascending 250 < 260 < 279, all below screenHeight 320.
     */
    static int laneStartY = 250;
    static int laneMidY = 260;
    static int heightLimit = 279;

    static int cellWidth = 1;
    /**
     * laneSpeeds and comboSteps each hold five entries.
     */
    static int laneSpeeds[] = {2, 3, 4, 5, 6};
    /**
     * Ten entries that never increase, from 16 down to 5.
     */
    static int dropFrames[] = {16, 14, 12, 10, 9, 8, 7, 6, 5, 5};
    int[][] enemies;
    int enemyCount;
    static int displayScore = 0;

    static int hitFrames = 0;
    static int missFrames = 0;
    static int draws = 0;


    static int coins = 0;
    public int frameTimer;
    public int positionY;
    public static int fadeTimer = 1150;
    int counterState;
    int levelStep;
    static boolean dialogOpen = false;
    int bonusBase;
    int dropState;
    int holdTicks;
    public boolean isBlinking;
    boolean fromGame;

    public int menuFocus;
    int introFrame;
    int sizeX;
    int offsetX;
    int offsetY;
    int blockX;
    int groupCount;
    int prevY;
    int baseY3;
    int fadeSpeed;
    int fadeTop;
    int fadeBottom;
    int hitFlag;
    public static boolean isCompleted;

}
