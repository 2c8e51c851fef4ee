/*
 * Runs a MIDP rhythm game on one full-screen 240 by 320 canvas. run starts runLoop, which repaints
 * and then waits about 75 ms per frame until screenState becomes 0. Each paint goes through
 * paintScreen, which turns the key callbacks into one frame's keyState and calls the method for
 * the current screenState. Each screen method draws its frame and reads its keys in the same call,
 * then moves on by assigning screenState or through setState, which first loads the images the
 * next screen draws. Nearly all state lives in shared fields, many static, so screens pass values
 * to each other through them, such as the songs, stage and speed that startGame and update read
 * later. Progress is kept in RecordStore stores, and music plays through an MMAPI Player built in
 * memory from MIDI resources whose sizes come from songTable.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameCanvas extends Canvas implements Runnable {


    /**
     * Frame counter used by several screens. updateLoading runs its one-time setup while it is 0
     * or below, loadAssets sets it to 1 on its first pass, and entering the pause menu sets it to
     * -1 so that menu can tell it has just been opened.
     */
    public static int frameCount;

    /**
     * Counter behind tickTimer. It is cleared each time the timer fires, and one counter is used
     * for every caller.
     */
    public static int tickCount;

    /**
     * Tutorial dialog frame, loaded as dialog0 by loadAssets. updateScene draws it along the
     * bottom edge while a dialog pair is on screen.
     */
    public Image[] dialogImages = new Image[1];
    public Image[] arrowImages = new Image[2];
    public Image bgImage2;
    /**
     * Images center0 to center2. drawScene draws entry 0 at the stage centre and draws entries 2
     * and 1 over a region once that region's timer has fallen to 400 or to 200.
     */
    public Image[] bubbleImages = new Image[3];
    public boolean hasPendingAction;
    /**
     * headImages2, centerButtonImages and effectImages are loaded by loadAssets as head<i>, p<i>
     * and r<i>. drawButtons takes one of each, chosen by categoryIndex and by the hasFocus and
     * needsRedraw looks.
     */
    public Image[] headImages2 = new Image[8];
    public Image[] centerButtonImages = new Image[8];
    public Image[] effectImages = new Image[8];
    /**
     * Two beam overlays, loaded from guang0 and guang1 when beamMode is 0 or 2. With beamMode 1
     * the guangg images go to barImages2 instead. drawScene shows the first overlay once the combo
     * passes 50 and the second once it passes 80.
     */
    public Image[] beamImages = new Image[2];
    public Image beamImage;
    public Image[] barImages2 = new Image[2];
    public Image loadingImage;
    /**
     * The bar image tiao-4, drawn by drawSlots at the top left of each stage region. barRingImage
     * holds ring frames side by side, and one ring is drawn for each point of the region's
     * cellStates.
     */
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
    /**
     * Set while the bonus of update runs. advanceCursor doubles each hit, onHit keeps energy at 0,
     * and drawHud paints the gauge red. A miss in loseLife or a new round clears it.
     */
    public static boolean doubleBuffer = false;
    public static boolean gameRunning = true;
    public static boolean useAudio = true;
    public static boolean fastMode = false;
    /**
     * Cleared by paintRoleSelect for a newly made role and set again by resetGame and when the
     * tutorial ends or is left. loadAssets uses it to choose between the role's tutorial and the
     * song screens, and updateMainMenu sends a role with it cleared through startLoading first.
     */
    public static boolean menuOpen = true;

    public int selectedItem;

    public static boolean hintVisible = true;
    /**
     * Pending page request for drawScrollingMenu and the static drawWrappedText: 1 means the next
     * page and -1 means no request. clearKeyInput puts it back to -1 once the request has been
     * used.
     */
    public static byte difficulty2;
    public static byte difficultyLevel;

    /**
     * Score step per hit, by combo band. advanceCursor indexes it with displayScore / 50, capped
     * at the last entry, so a combo of 0 to 49 adds 1, 50 to 99 adds 4, and from 200 on each hit
     * adds 10, before the perfect and bonus doubling.
     */
    public static byte[] comboSteps = new byte[]{1, 4, 6, 8, 10};

    public static Image levelImage;
    public static Image loadingImage2;
    public static Image backBuffer;

    /**
     * lastTickTime is taken when loadAssets finishes a load, and currentTime is taken on each
     * frame of updateGame. drawScene reads both while sound is off.
     */
    public static long lastTickTime;
    public static long currentTime;
    public static long frameTime;

    public static long pauseStartTime = 0L;

    /**
     * One value per song, indexed by songCursor (0 to 9) in drawScene while sound is off.
     */
    public static long[] scoreBudgets = new long[]{80000L, 76000L, 80000L, 77000L, 80000L, 80000L, 82000L, 82000L, 76000L, 80000L};

    public static int stageNumber = 1;
    public static int hitCount;
    int[] laneWidths = new int[]{21, 21, 21, 21};
    public int slotXs[] = new int[]{23, 50, 65};
    public int frameXs1[] = new int[]{65, 74, 83, 91, 100, 105, 110};
    public int frameXs2[] = new int[]{110, 122, 135};
    public int frameXs3[] = new int[]{138, 141, 144, 148, 151, 155};
    public int cueFrames[] = new int[]{155, 156, 157, 158, 160, 162, 165};
    public int frameXs5[] = new int[]{165, 167, 170, 172};
    public int frameXs6[] = new int[]{178, 188, 198, 208, 218, 228, 238, 248, 258, 270, 285, 300, 320};
    public int[] slotCounts = new int[]{0, 0, 0, 0, 0, 0, 0};

    final String[] menuItems = {"\u8fd4\u56de\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};

    static String[] soundMenuLabels = {"\u8fd4\u56de\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u6e38\u620f\u58f0\u97f3", "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};
    public boolean soundOn2 = true;
    public boolean retrying;
    String playerName = "";
    /**
     * Tutorial text, read two entries at a time from an even dialogLine. updateScene draws entries
     * dialogLine and dialogLine + 1 as two rows 35 pixels apart. An empty entry draws nothing and
     * leaves its row blank.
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
     * Fifteen descriptions, parallel by index to costumeNames. The constructor copies entries 0 to
     * 3 and 7 to 10 into descList for the shop, and the shop's item text ends with
     * descList[pageMargin].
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

    /**
     * Fifteen item names in the same order as costumeDescriptions. codeList takes the same eight
     * entries, and the purchase message names the item with it.
     */
    String[] costumeNames = new String[]{"\u9f13\u624b\u670d\u88c5", "\u8d1d\u65af\u624b\u670d\u88c5", "\u5409\u4ed6\u624b\u670d\u88c5", "\u6b4c\u624b\u670d\u88c5", "\u8d1d\u65af\u624b\u53d1\u578b", "\u6b4c\u624b\u53d1\u578b", " \u4e0a\u5e1d\u4e4b\u624b", "\u52a0\u901f1.5\u500d\u9053\u5177", "\u52a0\u901f2\u500d\u9053\u5177", "\u52a0\u901f2.5\u500d\u9053\u5177", "\u52a0\u901f3\u500d\u9053\u5177", "\u68a6\u5e7b\u4e16\u754c\u573a\u666f", "\u8857\u5934\u563b\u54c8\u573a\u666f", "\u5409\u4ed6\u624b\u53d1\u578b", "\u9f13\u624b\u53d1\u578b"};
    /**
     * Shop prices by shop entry (pageMargin 0 to 7), also reached as idList. drawMenu buys only
     * when audioCount is at least the price. Entry 0 costs 0, so it can always be bought unless it
     * was bought already.
     */
    final int[] itemPrices = new int[]{0, 500, 5000, 50000, 1000, 2000, 10000, 20000};

    int[] itemCosts = new int[]{30000, 30000, 30000, 30000, 20000, 30000, 100000, 50000, 50000, 50000, 30000, 30000, 30000, 30000, 30000};

    String[] equippedTexts = new String[]{" ", "\u6b64\u9053\u5177\u5df2\u88c5\u5907"};
    /**
     * Seventy counters. resetGameState sets them all to 0 and then sets entry 35 to 49.
     */
    int[] itemCounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int itemIndex;
    public static int statusIndex = 0;

    /**
     * Level per step, with values 1 to 8. levelTable[0] - 1 indexes levelTimes, which has six
     * entries. update reads levelTable[loadProgress] as a dropFrames index when modeIndex is 1.
     * Because levelTable[0] is 1, every round start reads levelTimes[0].
     */
    byte[] levelTable = new byte[]{1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8};

    byte[] noteTypes = new byte[]{1, 2, 1, 5, 3, 4, 1, 1, 3, 5, 4, 1, 3, 3, 3, 5, 2, 2, 4, 1, 1, 5, 4, 1, 1, 3, 3, 3, 1, 5, 2, 1, 4, 5, 1, 2, 1, 5, 4, 2, 5};

    static int noteCursor = 0;
    byte[] unlockedFlags = new byte[]{1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    final int[] fibonacci = new int[]{1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377, 610, 987};
    byte[] eventTable = new byte[]{11, 0, 0, 0, 0, 12, 0, 0, 0, 0, 13, 0, 2, 0, 13, 0, 0, 2, 11, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 11, 0, 0, 2, 0, 0, 3, 0, 0, 4, 0, 0};

    boolean firstRun = true;
    boolean menuOpen2;

    /**
     * Spawn budget per level. Round starts copy levelTimes[levelTable[0] - 1] into dialogTimer and
     * spawnEnemy lowers it by one per block, so a round spawns at most 999 blocks before update's
     * closing wait of 160 ticks.
     */
    final short[] levelTimes = new short[]{999, 999, 999, 999, 999, 999};
    final short[] goodWindows = new short[]{150, 200, 250, 275, 300, 350, 400, 500};
    String[] activeStrings = new String[]{"\u672a\u6fc0\u6d3b", "\u5df2\u6fc0\u6d3b"};
    int activeCount = 0;
    String[] statusLabels = new String[]{"\u672a\u6fc0\u6d3b", "\u5df2\u6fc0\u6d3b", "\u5df2\u5b8c\u6210"};

    /**
     * Bonus points added by awardBonus once all four stage regions have been visited.
     * resetSession2 clears it at each round start.
     */
    int countdown = 0;
    /**
     * flashOn and flashTimer back getState and isPaused. resetSession2 sets both to 0 at each
     * round start, so isPaused reads false during a new round.
     */
    int flashOn = 0;
    int flashTimer = 1;

    /**
     * The round's score. advanceCursor adds the combo step to it and stores ten times the new
     * total in bonusBase. showResults adds it to accumulated, and drawHud and drawScene draw it.
     */
    int cursorPos = 0;
    int accumulated = 0;
    int accumulateStep;
    int timeStep;
    short[] scoreLevels = new short[]{10, 20, 30, 50, 80, 130, 210, 340, 550, 890, 1440, 2330};
    short[] timeLimits = new short[]{3, 5, 10, 15, 20, 30, 40, 45, 50, 55, 60, 65};

    public static int sceneIndex;
    /**
     * Menu sequences chosen by loadSequence. Entries 1 to length - 3 are the selectable codes, and
     * entries carrying bit 0x20000 are skipped. The last entry is what updateSequence takes when
     * fewer than two entries can be selected. No value here carries that bit, so every middle
     * entry counts.
     */
    private static int[][] stageSequences = {{39, 1, 2, 3, 4, 5, 39, 36}, {39, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 35, 36}, {3, 19, 21, 35, 36}, {39, 1, 2, 3, 4, 5, 35, 36}, {39, 26, 28, 27}, {39, 32, 34, 33}, {39, 29, 31, 30}};
    /**
     * The row of stageSequences chosen by the last loadSequence call. updateSequence moves through
     * it.
     */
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
    /**
     * The one current player. stopSong closes it, playSong replaces it, and pauseSong and
     * resumeSong stop and restart it without replacing it.
     */
    public static Player musicPlayer;
    /**
     * Content types by the format code in songTable. Every format code in songTable is 1, so each
     * song's player is created as audio/midi.
     */
    public static String[] mimeTypes = new String[]{"audio/x-tone-seq", "audio/midi", "audio/x-wav"};
    /**
     * Two ints per song index i: songTable[2i] is the byte length read from /s<i>.mid and
     * songTable[2i + 1] is the mimeTypes index. Twelve pairs cover songs 0 to 11, and songs 10 and
     * 11 have the same length.
     */
    public static int[] songTable = new int[]{16161, 1, 4511, 1, 7129, 1, 7130, 1, 14115, 1, 9487, 1, 14810, 1, 6221, 1, 7846, 1, 12771, 1, 55745, 1, 55745, 1};

    public static byte[] midiData;
    public static byte songFormat;
    public static Random random = new Random();

    /**
     * Frames of ignored input. While it is above 0, keyPressed and keyRepeated return early and
     * paintScreen reports no new keys. setScene sets it, and runLoop lowers it by one per frame.
     */
    public static int pauseTicks;
    /**
     * Key bits that went down since the last frame. isKeyPressed and the screens test this value,
     * so a held key counts only on the frame it was pressed.
     */
    public static int keyState;
    /**
     * Key bits that were down at the start of the last frame. A key held across frames shows here
     * but not in keyState, which is how update knows a lane key is still held.
     */
    public static int keyCode;
    /**
     * Releases of keys that no frame has seen yet. paintScreen removes them from keyDelay only
     * after the press has been reported once.
     */
    public static int actionState;
    /**
     * Keys down now. keyPressed and keyRepeated assign a single bit, so a second key replaces the
     * first instead of being added to it.
     */
    public static int keyDelay;

    /**
     * Height of font, set in run before the loop starts. Text layouts step rows by fontHeight or
     * by fontHeight + 1.
     */
    public static short fontHeight;

    /**
     * Layout is fixed at 240 by 320 (see screenWidth); laneStartY, laneMidY and heightLimit all
     * fall inside this height.
     */
    public static final int screenHeight = 320;

    public static final boolean traceEnabled = false;
    public static final boolean debugEnabled = false;
    public static final boolean logEnabled = false;
    /**
     * MIDP Font constants: proportional face (64), plain style (0) and small size (8).
     */
    public static Font font = Font.getFont(64, 0, 8);
    public static Graphics graphics;

    private static boolean ready;
    public static final int FLAG_SIXTEEN = 16;
    public static final int FLAG_ONE = 1;

    /**
     * Current screen. paintScreen calls the method for it on every frame, and runLoop stops when
     * it becomes 0. The first value, 995, is the logo and sound question of paintTransition.
     */
    public static int screenState = 995;
    public static final int menuScreenId = 995;
    public static final int gameScreenId = 996;

    public static boolean needRedraw;
    public Image[] introImages = new Image[15];
    public Image helpImage2;
    public Image roleImage;
    public Image[] playerImages = new Image[8];
    public Image[] headImages = new Image[8];
    public Image cursorImage2;
    public Image[] characterImages2 = new Image[10];
    public Image[] characterFrames2 = new Image[10];
    public Image handImage;
    public Image previewImage;
    public Image roomImage;

    public Image[] effectSprites = new Image[3];

    public Image nameImage;
    /**
     * Layout values fixed once in the constructor. hitY2 and hitRadius follow laneMidY and
     * heightLimit, which gives 260 and 19.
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
    /**
     * Top left of the 100 by 130 portrait box that updateScene draws next to the dialog.
     */
    int portraitX;
    int portraitY;
    int scrollOffset2;
    int offsetY2;

    int angle;
    int animStep;
    boolean animating;
    boolean finished;
    int counter;
    int handX;
    int handY;
    int bottomY;
    int midY;
    boolean isHit;
    /**
     * Step of loadAssets, 0 to 8. fadeTransition moves it to 1 or 8, and the end of each other
     * pass adds one.
     */
    int hitDelay;
    /**
     * Width of the bars drawn by fadeTransition and forceTransition. It grows past 8 to close the
     * screen and shrinks below 0 to open it.
     */
    int fadeLevel3;
    /**
     * Set to 1 by forceTransition once its bars have closed and to -1 once they have opened again.
     * Screens that find it at 1 keep calling forceTransition(0) and return at once, which narrows
     * the bars each frame until -1 is set.
     */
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
    /**
     * Set when the intro hands over to the loading screen. hideNotify acts only while it is set
     * and clears it until the pause screen is left, so a second hide cannot overwrite the saved
     * screen.
     */
    public static boolean drawEnabled;
    public static boolean deviceBusy;

    public static byte[] saveData2;
    static boolean autoSave = false;

    static int pendingDraw;
    /**
     * Judgement band of the falling blocks. update judges a block whose y lies between laneStartY
     * and heightLimit, ranking it 1 from laneMidY on and 4 before that. Blocks past heightLimit -
     * 5 (274) are removed as misses first, so the band actually in use is 250 to 274.
     */
    static int laneStartY = 250;
    static int laneMidY = 260;
    static int heightLimit = 279;

    static int cellWidth = 1;
    /**
     * Pixels per frame that a block falls, by speedLevel, which is the shop slot 0 to 4. At speed
     * 2 a block spawned at y -37 needs 144 frames to reach 250.
     */
    static int laneSpeeds[] = {2, 3, 4, 5, 6};
    /**
     * Frames between spawn attempts, before a random -3 to 3 is added. Outside modeIndex 1, update
     * uses min(keyDelay2 + 1, 9), so the first round waits 14 frames and each finished round
     * shortens the gap, down to 5.
     */
    static int dropFrames[] = {16, 14, 12, 10, 9, 8, 7, 6, 5, 5};
    /**
     * Eight block slots of four ints: state (0 free, 1 falling, 2 hit flash), y, lane 0 to 4, and
     * the number of hit-flash frames. spawnEnemy fills the first free slot, so at most eight
     * blocks exist at once.
     */
    int[][] enemies;
    int enemyCount;
    /**
     * The current combo. onHit adds one and loseLife resets it to 0. It picks the comboSteps band,
     * shows the beam overlays past 50 and 80, and coins keeps its highest value.
     */
    static int displayScore = 0;

    /**
     * hitFrames counts hits ranked 0 and draws counts all other hits, while levelCount counts
     * misses. showResults turns the three into the hit percentage.
     */
    static int hitFrames = 0;
    static int missFrames = 0;
    static int draws = 0;

    /**
     * Highest combo reached, kept across rounds. saveRecord stores it and drawStatsScreen shows
     * it.
     */
    static int coins = 0;
    public int frameTimer;
    public int positionY;
    /**
     * The heat gauge, full at 1150. loseLife lowers it, update ends the round when it reaches 0,
     * and updateGame shows it as up to 148 pixels of energyBarImage.
     */
    public static int fadeTimer = 1150;
    int counterState;
    int levelStep;
    /**
     * Set by onHit on every fiftieth hit of a combo. resetSession2 and resetGameState clear it.
     */
    static boolean dialogOpen = false;
    /**
     * The round's points, ten times cursorPos. showResults shows it divided by 10 and pays half of
     * it into audioCount.
     */
    int bonusBase;
    int dropState;
    int holdTicks;
    public boolean isBlinking;
    boolean fromGame;

    public int menuFocus;
    int introFrame;
    int sizeX;

    int blockX;
    int groupCount;
    int prevY;
    int baseY3;
    int fadeSpeed;
    int fadeTop;
    int fadeBottom;
    int hitFlag;
    public static boolean isCompleted;

    /**
     * Sets the fixed layout of the 240 by 320 screen, creates the tables the screens index, and
     * loads the logo for the start screen (995).
     */
    public GameCanvas() {
        setFullScreenMode(true);
        // repaintScreen reaches the canvas through instance, so the canvas must exist before
        // runLoop asks for a frame.
        instance = this;
        leftX = 0;
        optionCodeA = 1;
        optionCodeB = 2;
        bottomY2 = screenHeight;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        optionCodeF = 6;
        heightPx = screenHeight;
        optionCodeH = 8;
        optionCodeI = 9;
        endX2 = screenWidth;
        endY = screenHeight;
        barX = 93;
        barY = 17;
        barWidth = 4;
        barHeight = 148;
        hitX = 0;
        hitY2 = laneMidY;
        hitRadius = heightLimit - laneMidY;
        gapX = 18;
        gapY = 11;
        spacing = 18;
        baseY = laneStartY;
        boardSize = 5;
        fixedWidth = screenWidth;
        fixedHeight = screenHeight;
        canvasSize = screenWidth;
        // activeFlags steps the way levelTable does: groups end at 4, 10, 16, 22, 30, 34, 38, 41.
        cellBounds = new int[]{4, 10, 16, 22, 30, 34, 38, 41};
        pageBounds = new int[]{0, 8};
        // The chained assignment gives all six tables the same empty array.
        rangeTable = rangeTableB = heights = offsetTableB = angles = gridValues = layoutValues = new int[0];
        // Chosen songs of the three-song mode, with -1 marking an empty slot. There are five
        // slots; updateSlotScreen fills slots 0 to 2 and drawSongGrid compares against those
        // three.
        selections = new int[]{-1, -1, -1, -1, -1};
        achieved = new boolean[5];
        roleUnlocked = new boolean[3];
        unlocked = new boolean[3];
        saveData = new byte[15];
        cellStates = new int[4];
        cleared = new boolean[4];
        enemies = new int[8][4];
        // The four stage regions 1, 3, 7 and 9: left and right x, top and bottom y.
        columnX = new int[]{0, 140};
        jumpYs = new int[]{20, 178};
        // gridCoords lists left x, top y, right x and bottom y. The index pairs (0,1), (2,1),
        // (0,3) and (2,3) give the four region corners that drawScene passes to drawEffect.
        gridCoords = new int[]{0, 20, 140, 178};
        // Filled by initImages with the x of the three logo columns.
        columnX2 = new int[3];
        // Values compared with the second number of a sprite-5 entry in cellGrid:
        // drawStageSequence draws iconImage for 1, logoFrames[5] for 2 and carImage2 for 3.
        hitY = new int[]{1, 2, 3};
        // The logo drops in (sprite, y) per column, then sprite 5 turns through its three images.
        cellGrid = new int[][]{{0, -60, 1, -60, 2, -60}, {0, -40, 1, -40, 2, -40}, {0, -20, 1, -20, 2, -20},
                {0, 0, 1, 0, 2, 0}, {3, 0, 5, 1, 4, 0}, {3, 0, 5, 2, 4, 0}, {3, 0, 5, 3, 4, 0}, {3, 0, 5, 3, 4, 0}};
        carImages = new Image[5];
        itemLabels = new Image[8];
        itemImages = new Image[5];
        frameImages = new Image[5];
        numberImages = new Image[10];
        buttonImages = new Image[3];
        dhFrames = new Image[9];
        frameSet = new Image[4];
        roleIcons = new Image[4];
        dragHistory = new int[4];
        pressedKeys = new boolean[8];
        // File names for numberImages, which paintMainMenu draws as the label of entry iconIndex.
        // Entry 5 names "9", so menu entry 5 shows 9.png, and entries 6 to 9 show 5.png to 8.png.
        digitNames = new String[]{"0", "1", "2", "3", "4", "9", "5", "6", "7", "8"};
        // Prompts shown by drawSelectMenu, one per menuChoice 0 to 4, in the same order in which
        // it checks the five keys.
        keyHints = new String[]{"请按“2”键", "请按“4”键", "请按“5”键", "请按“8”键", "请按“6”键"};
        // Names by categoryIndex 0 to 3, which updateCreateMenu writes beside the portrait.
        categoryNames = new String[]{"吉他手", "歌手", "鼓手", "贝斯手"};
        // Role creation reads keys while no notice is open.
        boardLevel = -1;
        // The shop sells the four outfits and the four speed items, in the order of costumeNames.
        int[] shopItems = {0, 1, 2, 3, 7, 8, 9, 10};
        // idList refers to the itemPrices array itself, so shop prices and itemPrices are one
        // array.
        idList = itemPrices;
        descList = new String[8];
        codeList = new String[8];
        for (int i = 0; i < 8; i++) {
            descList[i] = costumeDescriptions[shopItems[i]];
            codeList[i] = costumeNames[shopItems[i]];
        }
        exitTitle = "是否退出游戏？^";
        exitMessage = "感谢您的游戏^";
        mainMenuPrompt = "是否返回主菜单？";
        // initImages loads the logo images and sets menuSize and menuY, which paintTransition uses
        // from the first frame.
        initImages();
        // paintTransition shows the logo while flashActive is set, then asks the sound question
        // while active is set.
        flashActive = true;
        active = true;
    }

    /**
     * One frame: turns the key callbacks into keyState, the keys that went down since the last
     * frame, then runs the screen of screenState.
     */
    public void paintScreen(Graphics g) {
        // The static drawing helpers draw through graphics, so it must be set before any screen
        // method runs.
        graphics = g;
        // keyDelay holds the keys down now and keyCode those the last frame saw. A key released
        // before any frame saw it stays in keyDelay for one frame, until its latched release in
        // actionState is applied.
        keyState = pauseTicks > 0 ? 0 : keyDelay & ~keyCode;
        keyCode = keyDelay;
        keyDelay &= ~actionState;
        actionState = 0;
        // Each case draws the whole frame and handles its keys in one call, so a state chosen here
        // is first drawn on the next repaint.
        switch (screenState) {
            case 995: paintTransition(g); break;
            case 6:
                // The loading screen sets itself up on its first frame, while loadingImage is
                // still null.
                if (loadingImage == null) {
                    initLoadingScreen();
                }
                updateLoading();
                break;
            case 126: runIntroAnimation(); break;
            // 120 only calls setState(5), which loads the main menu images before state 5 draws.
            case 120: setState(5); break;
            case 5: paintMainMenu(); break;
            case 171: showRestartPrompt(); break;
            case 166: paintRoleSelect(); break;
            case 116: updateMainMenu(); break;
            case 123: showTutorialChoice(); break;
            case 172: drawSelectMenu(); break;
            // One method serves both song screens and tells them apart by screenState.
            case 117: case 119: updateSlotScreen(); break;
            case 118: updateRegionMenu(); break;
            case 168: updateShop(); break;
            case 7: updateGame(); break;
            case 9: updateChoice(); break;
            case 131: case 170: paintResultDialog(); break;
            case 18: showResults(); break;
            case 11: updateMenu(); break;
            case 12: drawMenu(); break;
            case 167: updateSelector(); break;
            case 115: drawStatsScreen(); break;
            case 112: updateMainMenu2(); break;
            case 113: updateCreateMenu(); break;
            case -5: drawSinglePageControls(g); break;
            case -6: drawPageControls(g); break;
            case -7: drawPageControlsWide(g); break;
            case 199: showPauseScreen(); break;
            case 2: loadAssets(); break;
            case 122: updateScene(); break;
            case 125: updateMenu2(); break;
        }
    }



    int focusStep = 1;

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
    public int lastFilledSlot;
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
    public int panFrame;
    int barOffset;
    static int bestRound = 0;
    static int keyDelay2 = 0;
    byte[] pixelData;
    int gravity;
    int imageHeight;
    int exitMode;
    public static int bestScore = 0;
    public static int bestIncomeHard = 0;
    public static int bestScore3 = 0;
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
    public static int songCursor = 0;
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
    static int dialogLine = 0;
    int[] bgXs;
    int textX;
    int textY;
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
    Image energyBarImage;
    Image panImage;
    Image arrowImage2;
    Image[] digitImages;
    Image dancerImage;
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
    Image stageLabelsImage;
    public int codeWidth;
    public static boolean codeActive;
    Image backgroundImage4;
    Image coverImage;
    Image coverShade;
    Image overlayImage;
    Image ratingImage;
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
    static int[][] roleFigureIds = {{4, 5, 6, 7}, {10, 11, 12, 13}};
    Image arrowImage;
    Image bannerShade;
    static int roleIndex;
    static int outfitIndex;
    int effectIndex;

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

    public int menuStep;
    public int animIndex;
    Image logoImage2;
    Image soundAskImage;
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
    static final byte KEY_SOFT_LEFT_CODE = -5;
    static final byte KEY_SOFT_RIGHT_CODE = -6;
    static final byte KEY_CLEAR_CODE = -7;
    static int KEY_BACK_CODE = -6;
    static int KEY_MENU_CODE = -7;
    /**
     * The bits keyToBit gives the keys. A direction or fire key shares its bit with a digit key
     * (KEY_UP = 1024 + 4, the bit of '2'), so isKeyPressed accepts either.
     */
    public static final int KEY_FIRE = 16416;
    public static final int KEY_LEFT_SOFT = 32768;
    public static final int KEY_RIGHT_SOFT = 65536;
    public static final int KEY_DOWN = 2304;
    public static final int KEY_UP = 1028;
    public static final int KEY_LEFT = 4112;
    public static final int KEY_RIGHT = 8256;

    public static final int ARCHIVE_MODE = 2;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_EIGHT = 8;

    public static final int FLAG_THIRTYTWO = 32;
    public static final int FLAG_NULL = 64;
    public static final int FLAG_128 = 128;
    public static final int FLAG_256 = 256;
    public static final int FLAG_BYTE = 512;
    /**
     * Single bits 18 and 19, as KEY_LEFT_SOFT and KEY_RIGHT_SOFT are bits 15 and 16. They can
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
        return value + value / 5;
    }

    public boolean isBlocked(int index) {
        return false;
    }

    public int getState() {
        // Returns focusStep, setting it back to 1 first whenever flashOn is 0.
        if (flashOn == 0) {
            focusStep = 1;
        }
        return focusStep;
    }

    public boolean isPaused() {
        return flashTimer != 0;
    }


	Image scoreImage;

	public static byte select;

	public Image[] songImages = new Image[10];

	static boolean stateFlag = false;
	public int optionIndex;

	boolean optionFlag;
	boolean confirmFlag;

	int result;
	public static int item = 0;

	public static int[] rgb = { 0, 25, 4 };
	int maX;
	int maY;
	int dragCounter;

	int phase;
	int phaseStep;

	public boolean handHit;
	static byte pauseMode;

	int textOffset;

	public static int globalCounter;
	Image[] extraImages;

	public static final int MODE_FOR_40 = 4;
	public static final int MODE_FOR_0 = 16;

	/**
	 * Draws one frame of the tutorial. dialogLine indexes a pair of dialog lines, and lastPressed
	 * is the current hand-walk stop (-1 when no walk is running).
	 */
	public void updateScene() {
		// drawScene draws the stage, bars and region targets underneath; the dialog and portrait
		// are drawn over it below.
		drawScene();
		
		// These checks read dialogLine before this call's key handling, so a value reached by the
		// advance key takes effect on the next call.
		if (dialogLine == 16)

		{
			// Pair 16 hands over to the question whether to play the tutorial (state 123).
			screenState = 123;

		}
		if (dialogLine == 24) {
			// Pair 24 hides the dialog so the stage can be seen; clearOverlay brings it back.
			finished = true;
		}
		if (dialogLine == 48) {
			// Pair 48 starts a real round with the chosen song and switches to the game screen.
			startGame();
			setState(7);
		}
		if (dialogLine == 34) {
			// Pair 34 starts the hand walk at stop 0.
			lastPressed = 0;
		}
		// 54 is the last value, because the advance below stops there. Lines dialogLine and
		// dialogLine + 1 are still drawn this frame, so dialogLines needs at least 56 entries.
		if (dialogLine == 54) {
			// Pair 54 ends the tutorial. isReleased is set before loadRoleModel saves the role, so
			// loadAssets skips the tutorial next time, and updateMenu2 (125) then opens the song
			// screens.
			resetLayout();

			resetState();
			menuOpen = true;
			isReleased = true;
			loadRoleModel();
			autoAdvance = 0;
			screenState = 125;
		}
		// Advance only while no hand walk runs and the tutorial is not finished. Steps of 2 keep
		// dialogLine even, so line pairs stay aligned.
		if (!finished && lastPressed == -1)
			if (isKeyPressed(KEY_FIRE)) {
				if (dialogLine < 47)
					dialogLine += 2;
				else if (dialogLine < 54)
					dialogLine += 2;
			}

		// Full-screen clip again, because drawScene finishes with a small clip around the last
		// timer bubble.
		graphics.setClip(0, 0, 240, 320);
		graphics.setFont(font);

		// A translucent black layer dims the stage behind the dialog. During the hand walk and
		// while the stage view is shown, it is left out so the stage is seen in full.
		if (!finished && lastPressed == -1)
			fillAlphaRect(graphics, 0, 0, 240, 320, 0xAA000000);
		if (!finished && lastPressed == -1)
			drawSprite(dialogImages[0], 0, 320 - dialogImages[0].getHeight(),
					Graphics.TOP | Graphics.LEFT);
		graphics.setColor(0xFFFFFF);

		// Both lines, 35 pixels apart, are clipped to a 240 by 60 box at (textX,
		// textY).
		graphics.setClip(textX, textY, 240, 60);
		if (!finished && lastPressed == -1) {
			if (dialogLine < 54) {
				graphics.drawString(dialogLines[dialogLine], textX,
						textY, Graphics.TOP | Graphics.LEFT);
				graphics.drawString(dialogLines[dialogLine + 1], textX,
						textY + 35, Graphics.TOP | Graphics.LEFT);
			} else {
				graphics.drawString(dialogLines[dialogLine], textX,
						textY, Graphics.TOP | Graphics.LEFT);
				graphics.drawString(dialogLines[dialogLine + 1], textX,
						textY + 35, Graphics.TOP | Graphics.LEFT);
			}
		}

		// categoryIndex picks the portrait set. dialogLine 6 and 8 use a fixed pose, 2 and 10
		// switch frames on needsRedraw and hasFocus, and any other value uses a default pose.
		// categoryIndex outside 0 to 3 draws no portrait.
		if (categoryIndex == 0 && !finished && lastPressed == -1) {
			graphics.setClip(portraitX, portraitY, 100, 130);
			if (dialogLine == 6 || dialogLine == 8) {
				drawSprite(playerImages[4], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(headImages[7], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
			} else if ((dialogLine == 2 || dialogLine == 10)) {
				if (hasFocus)
					drawSprite(headImages[2], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(headImages[3], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);

				if (needsRedraw)
					drawSprite(playerImages[2], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(playerImages[3], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);
			} else {
				drawSprite(playerImages[5], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(headImages[5], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
			}

		} else if (categoryIndex == 1 && !finished && lastPressed == -1) {
			graphics.setClip(portraitX, portraitY, 100, 130);
			if (dialogLine == 6 || dialogLine == 8) {
				drawSprite(playerImages[4], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(headImages[7], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
			} else if ((dialogLine == 2 || dialogLine == 10)) {

				if (needsRedraw)
					drawSprite(playerImages[0], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(playerImages[1], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);

				if (hasFocus)
					drawSprite(headImages[0], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(headImages[1], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);

			} else {
				drawSprite(headImages[2], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(playerImages[2], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
			}
		} else if (categoryIndex == 2 && !finished && lastPressed == -1) {
			graphics.setClip(portraitX, portraitY, 100, 130);
			if (dialogLine == 6 || dialogLine == 8) {
				drawSprite(playerImages[4], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(headImages[7], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
			} else if ((dialogLine == 2 || dialogLine == 10)) {

				if (needsRedraw)
					drawSprite(playerImages[5], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(playerImages[6], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);

				if (hasFocus)
					drawSprite(headImages[5], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(headImages[6], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);

			} else {
				drawSprite(headImages[2], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(playerImages[2], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
			}
		} else if (categoryIndex == 3 && !finished && lastPressed == -1) {
			graphics.setClip(portraitX, portraitY, 100, 130);
			if (dialogLine == 6 || dialogLine == 8) {
				drawSprite(playerImages[0], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(headImages[0], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
			} else if ((dialogLine == 2 || dialogLine == 10)) {

				if (needsRedraw)
					drawSprite(playerImages[4], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(playerImages[7], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);

				if (hasFocus)
					drawSprite(headImages[4], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);
				else
					drawSprite(headImages[7], portraitX, portraitY,
							Graphics.TOP | Graphics.LEFT);

			} else {
				drawSprite(headImages[2], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
				drawSprite(playerImages[2], portraitX, portraitY,
						Graphics.TOP | Graphics.LEFT);
			}
		}

		// KEY_LEFT_SOFT leaves after the tutorial finished or during the hand walk. It sets dialogLine
		// to 0 and lastPressed to -1, so a later entry starts from the beginning.
		if (finished) {
			// clearOverlay waits for the confirm key, then brings the dialog back two lines
			// further on.
			clearOverlay();

			if (isKeyPressed(KEY_LEFT_SOFT)) {
				resetLayout();

				resetState();
				menuOpen = true;

				dialogLine = 0;
				lastPressed = -1;
				autoAdvance = 0;

				screenState = 125;

				return;
			}
		}
		if (isKeyPressed(KEY_LEFT_SOFT) && lastPressed != -1) {
			resetLayout();

			resetState();
			menuOpen = true;
			dialogLine = 0;
			lastPressed = -1;
			autoAdvance = 0;

			screenState = 125;

			return;
		}

		// the hand pointer walks between keys; each stop waits for the shown key
		// handHit marks a press of this frame only.
		handHit = false;
		switch (lastPressed) {

		case 0:
		{
			// Stop 0: the hand moves from (240, 154) left by 5 to x 40 and up by 10 to y 74, then
			// waits for the '1' key (bit 2). The press moves y to 75, and the next frame with x at
			// 40 goes on to stop 1.
			if (handX > 40) {
				handX -= 5;
			} else {
				handX = 40;
			}
			if (handY > 80) {
				handY -= 10;
			}
			else if (handY == 74) {
				if (isKeyPressed(2)) {
					// bufferMark takes the number of the key just pressed, and drawScene then
					// highlights that stage region.
					bufferMark = 1;
					handHit = true;
					handY++;

					dialogLine += 2;
				}
				// The hint is shown on every frame the hand waits at this stop.
				showHint("请按“1”键");
			}
			if (handHit == false && handY == 75 && handX == 40) {
				System.out.println("nonnn");
				lastPressed++;

			}

			graphics.setClip(handX, handY, handImage.getHeight(),
					handImage.getHeight());
			graphics.drawImage(handImage, handX, handY,
					Graphics.TOP | Graphics.LEFT);

		}
			break;

		case 1:
		{
			// Stop 1: from x 40 the hand steps 6 to the right while below 180, lands on 184 after
			// 24 steps, and waits there for the '3' key (bit 8).
			if (handX < 180) {
				handX += 6;
			}

			else if (handX == 184) {
				if (isKeyPressed(8)) {
					bufferMark = 3;
					handHit = true;
					handX++;

				}
				showHint("请按“3”键");
			}

			if (handHit == false && handX == 185) {

				lastPressed++;
			}

			graphics.setClip(handX, handY, handImage.getHeight(),
					handImage.getHeight());
			graphics.drawImage(handImage, handX, handY,
					Graphics.TOP | Graphics.LEFT);

		}
			break;

		case 2:
		{

			// Stop 2: from y 75 the hand steps 6 down while below 240, lands on 243, and waits for
			// the '9' key (bit 512).
			if (handY < 240) {
				handY += 6;
			}

			else if (handY == 243) {
				if (isKeyPressed(512)) {
					bufferMark = 9;
					handHit = true;
					handY++;
				}
				showHint("请按“9”键");
			}

			if (handHit == false && handY == 244) {

				lastPressed++;

			}

			graphics.setClip(handX, handY, handImage.getHeight(),
					handImage.getHeight());
			graphics.drawImage(handImage, handX, handY,
					Graphics.TOP | Graphics.LEFT);

		}
			break;
		case 3:
		{
			// Stop 3: from x 185 the hand steps 6 to the left while above 40, lands on 35, and
			// waits for the '7' key (bit 128). The press also moves the dialog on, and lastPressed
			// -1 then ends the walk.
			if (handX > 40) {
				handX -= 6;
			}
			else if (handX == 35) {
				if (isKeyPressed(128)) {
					bufferMark = 7;
					handHit = true;
					handX++;

					dialogLine += 2;

				}
				showHint("请按“7”键");
			}

			if (handHit == false && handX == 36) {

				lastPressed = -1;

			}

			graphics.setClip(handX, handY, handImage.getHeight(),
					handImage.getHeight());
			graphics.drawImage(handImage, handX, handY,
					Graphics.TOP | Graphics.LEFT);
		}
			break;
		default:
			break;
		}

	}

	/**
	 * KEY_LEFT_SOFT clears the page and blink counters before entering state 172; KEY_RIGHT_SOFT goes
	 * to state 116.
	 */
	public void showTutorialChoice() {

		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, 240, 320);
		String s = "是否进入新手教程？";
		// Centred on the 240-pixel width, in white with a black border.
		drawStringColor(s, (240 - font.stringWidth(s)) / 2, 161,
				0xFFFFFFFF, 0, 0);
		drawLeftButton();
		drawRightButton();

		if (isKeyPressed(KEY_LEFT_SOFT)) {
			pageIndex = 0;
			fadeStep = 0;
			blinkCounter = 0;
			blinkTick = 0;
			// setState(172) loads the game images for the practice screen of drawSelectMenu.
			setState(172);

		}

		if (isKeyPressed(KEY_RIGHT_SOFT)) {
			setState(116);
		}

	}

	// The dialog is hidden at line 24 while the player looks at the stage; confirm goes on.
	public void clearOverlay() {
		if (isKeyPressed(KEY_FIRE)) {
			finished = false;
			dialogLine += 2;
		}
	}

	/**
	 * Start positions: the tutorial hand at x 240, y 154, from where its steps land exactly on
	 * each stop (see updateScene); the four heat bars at the top left of the stage regions; the
	 * shop cursor on the first item.
	 */
	public void resetLayout() {
		handX = 240;
		handY = 154;
		handHit = false;
		// Bar corners of the four regions, (0, 20), (140, 20), (0, 178) and (140, 178), which
		// drawSlots reads in that order.
		fadeLevel2 = columnX[0];
		bodyY = jumpYs[0];
		bodyX = columnX[1];
		gridStride = jumpYs[0];
		gridBase = columnX[0];
		gridOffset = jumpYs[1];
		gridIndex = columnX[1];
		armY = jumpYs[1];
		// Puts the shop cursor and the shop dialog of drawMenu back on the first entry, in
		// browsing mode.
		pageMargin = 0;
		levelFlagA = 0;
		cursorRow = 0;
		endX = 0;
	}

	public void showHint(String s) {

		graphics.setColor(0xFFFFFF);
		graphics.setFont(font);
		// The clip matches the text width and 20 pixels of height at y 8, so the hint leaves the
		// rest of the frame untouched.
		graphics.setClip((240 - font.stringWidth(s)) / 2, 8,
				font.stringWidth(s), 20);
		graphics.drawString(s, (240 - font.stringWidth(s)) / 2, 8,
				Graphics.TOP | Graphics.LEFT);

	}

	public void showRestartPrompt() {
		fillScreen(0x000000);
		graphics.setColor(0xffffff);
		graphics.setFont(font);
		// Anchor 17 is TOP | HCENTER, which centres each row on x 120.
		graphics.drawString("开始新游戏可", 120, 5, 17);
		graphics.drawString("以更换你的角", 120, 30, 17);
		graphics.drawString("色，是否开始", 120, 55, 17);
		graphics.drawString("新游戏？", 120, 80, 17);
		drawLabels("是", "否");
		if (isKeyPressed(KEY_LEFT_SOFT)) {
			try {
				// A new game deletes the "TWJ" progress store. A missing store counts as deleted,
				// other failures are ignored, and role selection (166) opens either way.
				RecordStore.deleteRecordStore("TWJ");
			} catch (RecordStoreNotFoundException re) {
			} catch (RecordStoreException rex) {
			}
			setState(166);
		} else if (isKeyPressed(KEY_RIGHT_SOFT)) {
			setState(5);
		}
	}

	public void onEnter() {
	}

	public void releaseLevelImages() {
		// Drops the stage images that loadAssets loaded, so they can be reclaimed once no screen
		// refers to them.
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

		// Besides the images, the drag fields are reset: the history is zeroed and dragStartY
		// becomes -1.
		for (int i = 0; i < dragHistory.length; i++) {
			dragHistory[i] = 0;
		}
		digitOffset = 0;
		
		dragDeltaX = 0;

		dragCounter = 0;

		dragStartY = -1;

		roleImage = null;

		handImage = null;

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

		for (int i = 0; i < songImages.length; i++) {
			songImages[i] = null;
		}
		maskImage = null;

		// backBuffer is static, so dropping it removes the results picture for every screen.
		backBuffer = null;

		System.gc();
	}

	public final void activate() {
		// Makes this canvas the current screen of the MIDlet's display.
		Display.getDisplay(cMIDlet.midlet).setCurrent(this);
	}

	public static void exitToPortal() {
		// Only a confirmed exit asks the platform to open a fixed link first. A failing request is
		// printed and the exit goes on.
		if (exitConfirmed) {
			try {
				cMIDlet.midlet.platformRequest("http://portal.example/gcomm1/portal/spchannel.do?url=http://games.example/wap/s.do?j=3channel");
			} catch (Exception e) {
				System.out.println("链接========失败！！！");
			}
		}

		// The display is cleared before notifyDestroyed ends the MIDlet.
		Display.getDisplay(cMIDlet.midlet).setCurrent(null);
		cMIDlet.midlet.notifyDestroyed();
	}

	public void paint(Graphics g) {
		paintScreen(g);
	}

	public void fadeTransition(int gridSize, int drawMode)
	{
		graphics.setColor(0x0);
		setClipRect(0, 0, 240, 320);
		// Mode 1 closes the bars by one pixel per call and moves loadAssets to step 1 once they
		// exceed 8, which takes nine calls from 0. Any other mode opens them and moves the step to
		// 8 once they drop below 0.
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
		// Bars every 8 pixels in both directions, each fadeLevel3 wide, so at 8 or more they meet
		// and the screen is black. With gridSize 40 the last vertical bar starts at x 312 and the
		// last horizontal bar at y 312.
		for (int i = 0; i < gridSize; i++) {
			graphics.fillRect(i * 8, 0, fadeLevel3, 320);
			graphics.fillRect(0, i * 8, 240, fadeLevel3);
		}
	}

	public void forceTransition(int drawMode)
	{
		graphics.setColor(0x0);
		setClipRect(0, 0, 240, 320);
		// The same bars as fadeTransition with 40 in each direction, but the result goes to
		// actionResult: 1 after closing and -1 after opening.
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
		for (int i = 0; i < 40; i++) {
			graphics.fillRect(i * 8, 0, fadeLevel3, 320);
			graphics.fillRect(0, i * 8, 240, fadeLevel3);
		}
	}

	// loading runs one step per call; hitDelay holds the current step
	public void loadAssets() {

		// Every pass stops the music and clears the round flags before drawing the loading bar.
		fillScreen(0x000000);
		stopSong();

		comboCount2 = 0;
		flagA = true;
		exiting = false;
		loadFinished = false;

		hitCount3 = comboCount2;

		drawOutlinedText("装载中......", -1, 275, 0xFFFFFF, 0x000000);
		// The loading image is revealed 45 pixels per step. From step 6 the clip is wider than
		// 240, so the whole bar shows.
		graphics.setClip(0, (320 - loadingImage.getHeight()) / 2, hitDelay * 45,
				loadingImage.getHeight());
		drawSprite(loadingImage, 0, (320 - loadingImage.getHeight()) / 2,
				Graphics.TOP | Graphics.LEFT);

		// Step 0 closes the bars, and fadeTransition moves the step to 1 once they are shut.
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
		// Step 1 frees the menu images and loads the stage. No return follows it, so the pass ends
		// with the step at 2.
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

					// With saveData[11] set, each of the two stage backgrounds has its own image;
					// otherwise both use showbg0.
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

				// beamMode 0 or 2 loads guang0 and guang1 into beamImages. beamMode 1 loads
				// guangg0 and guangg1 into barImages2, which also has two entries, so the loop
				// bound fits both.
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
		// Step 7 opens the bars; steps 2 to 6 only advance. fadeTransition moves the step to 8
		// once the bars have opened.
		if (hitDelay == 7) {
			fadeTransition(40, 2);
			return;

		}
		// Step 8 chooses the next screen and puts the step back to 0 for the next load.
		if (hitDelay == 8) {

			hitDelay = 0;

			frameCount = 0;
			lastTickTime = System.currentTimeMillis();

			// A new role (menuOpen cleared) loads its saved looks. With isReleased clear it gets
			// the tutorial images and starts the dialog (122); otherwise it goes straight to
			// updateMenu2 (125).
			if (!menuOpen) {

				loadRoleAssets();

				if (!isReleased) {
					for (int i = 0; i < dialogImages.length; i++) {
						dialogImages[i] = loadImage("dialog" + i);

					}
					handImage = loadImage("hand");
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
				// With confirmed2 and no autoAdvance, the tutorial dialog restarts at dialogLine
				// 18, with every timer back to 500.
				if (autoAdvance == 0 && confirmed2) {
					for (int i = 0; i < dialogImages.length; i++) {
						dialogImages[i] = loadImage("dialog" + i);

					}
					handImage = loadImage("hand");
					for (int i = 0; i < timers.length; i++) {
						timers[i] = baseValue / 2;
					}

					dialogLine = 18;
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


  /**
   * When set, runLoop repaints without waiting and playSong plays nothing.
   */
  private static boolean fastFrames;

  /**
   * Index into levelTable for the spawn gap of update when modeIndex is 1. resetGameState and the
   * first run of startLoading set it to 0.
   */
  public static int loadProgress = 0;

  /**
   * Blocks the round may still spawn. Round starts set it from levelTimes, spawnEnemy lowers it,
   * and update ends the round 160 ticks after it reaches 0. advancePhases and updateNotes set it
   * to 0 once the last song has ended.
   */
  static int dialogTimer = 0;

  byte[] eventCodes = {
      11, 0, 0, 0, 0, 12, 0, 0, 0, 0, 13, 0, 2, 0, 13, 0, 0, 2, 11, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 11, 0, 0, 2, 0, 0, 3, 0, 0, 4, 0, 0
  };

  /**
   * The one value that saveScore writes to "TomMaxScore" and loadScore reads back.
   */
  int beatIndex;

  // 键码到位掩码
  private static int keyToBit(int code) {
    // keyMap is fixed at 1, so only the first table applies: -1 to -4 give the four directions, -5
    // fire, -6 the left soft key and -7 the right soft key. Codes missing from that table fall
    // through to the character table below.
    int keyMap = 1;
    switch (keyMap) {
      case 1:
        switch (code) {
          case -1:
            return 1028;
          case -2:
            return 2304;
          case -3:
            return 4112;
          case -4:
            return 8256;
          case -5:
            return 16416;
          case -6:
            return 32768;
          case -7:
            return 65536;
          default:
            break;
        }
        break;
      case 2:
        switch (Math.abs(code)) {
          case 1:
            return 1028;
          case 2:
            return 4112;
          case 5:
            return 8256;
          case 6:
            return 2304;
          case 20:
            return 16416;
          case 21:
            return 32768;
          case 22:
            return 65536;
          default:
            break;
        }
        break;
      case 3:
        switch (code) {
          case -1:
            return 1028;
          case -2:
            return 2304;
          case -3:
            return 4112;
          case -4:
            return 8256;
          case -5:
            return 16416;
          case -21:
            return 32768;
          case -22:
            return 65536;
          default:
            break;
        }
        break;
      default:
        break;
    }
    // '0' to '9' give bits 0 to 9, '*' bit 18 and '#' bit 19; any other code gives 0 and sets no
    // key. Each direction and fire value also holds one digit bit, so '2', '4', '5', '6' and '8'
    // count as KEY_UP, KEY_LEFT, KEY_FIRE, KEY_RIGHT and KEY_DOWN.
    switch (code) {
      case 48:
        return 1;
      case 49:
        return 2;
      case 50:
        return 4;
      case 51:
        return 8;
      case 52:
        return 16;
      case 53:
        return 32;
      case 54:
        return 64;
      case 55:
        return 128;
      case 56:
        return 256;
      case 57:
        return 512;
      case 42:
        return 262144;
      case 35:
        return 524288;
      default:
        return 0;
    }
  }

  public void keyPressed(int keycode) {
    // The '5' key or code -5 sets soundEnabled before the pause check, so it is recorded even
    // while input is ignored.
    if (keycode == Canvas.KEY_NUM5||keycode == (-5)) {
      soundEnabled = true;
    }
    if (pauseTicks > 0) {
      return;
    }
    // Assigns keyDelay rather than adding to it, so only the latest key counts as held.
    keyDelay = GameCanvas.keyToBit(keycode);
  }
  public void keyRepeated(int keycode) {
    int n = keycode;
    if (pauseTicks > 0) {
      return;
    }
    GameCanvas.keyDelay = GameCanvas.keyToBit(n);
  }
  public void keyReleased(int keycode) {
    // Releasing '5' or code -5 clears soundEnabled and bestScore2.
    if (keycode == Canvas.KEY_NUM5||keycode == (-5)) {
      soundEnabled = false;
      bestScore2 = 0;
    }
    // If a frame has already seen the press, the bit leaves keyDelay at once. Otherwise the
    // release is latched in actionState, so the next frame still reports the press once before it
    // goes.
    int keyBit = GameCanvas.keyToBit(keycode);
    if ((GameCanvas.keyCode & keyBit) != 0) {
      GameCanvas.keyDelay &= ~keyBit;
    } else {
      GameCanvas.actionState |= keyBit;
    }
  }
  public void showPauseScreen() {
    // Shown after hideNotify. Right soft returns to the screen that was saved in previousState.
    GameCanvas.fillScreen(0);
    graphics.setColor(0xFFFFFF);
    graphics.drawString("暂停", 120 - fontHeight, 160 - fontHeight / 2, 20);
    GameCanvas.drawLabels(null, "返回");
    if (isKeyPressed(KEY_RIGHT_SOFT)) {
      // isDemo holds the sound setting that hideNotify saved before it turned sound off.
      GameCanvas.soundOn = isDemo;
      screenState = previousState;
      paused2 = false;
      // effectActive marks a pause menu that was already open, and then music stays off. Back in
      // the game (7), dialogTimer is refilled and a song starts again from its beginning: in
      // debugMode the current one of the three, or advancePhases when confirmed2; otherwise song 8
      // when autoAdvance is 0 with confirmed2, else animTick. Other screens get the menu song 10.
      if (!effectActive) {
        if (screenState == 7) {
          GameCanvas.dialogTimer = levelTimes[levelTable[0] - 1];
          if (GameCanvas.soundOn) {
            if (debugMode) {
              if (!confirmed2) GameCanvas.playSong(selections[attempts]);
              else if (GameCanvas.musicPlayer != null) advancePhases();
            } else {
              if (autoAdvance == 0 && confirmed2) GameCanvas.playSong(8);
              else GameCanvas.playSong(animTick);
            }
          }
        } else GameCanvas.playSong(10);
      }
      // Re-arms hideNotify for the next time the canvas is hidden.
      GameCanvas.drawEnabled = true;
    }
  }

  protected void hideNotify() {
    if (!drawEnabled) {
      return;
    }
    // States 996, 0, -5, -6 and -7 are left as they are when the canvas is hidden.
    if (screenState == 996 || screenState == 0 || screenState == -5 || screenState == -6 || screenState == -7) {
      return;
    }
    // Saves the screen and the sound setting, silences the music and shows the pause screen 199.
    // drawEnabled stays cleared until that screen is left.
    drawEnabled = false;
    paused2 = true;
    isDemo = soundOn;
    soundOn = false;
    GameCanvas.stopSong();
    previousState = screenState;
    screenState = 199;
  }

  protected void showNotify() {
  }

  /**
   * serviceRepaints blocks until paint has run, so each pass of the loop draws its frame before
   * its wait begins.
   */
  public static void repaintScreen() {
    ((Canvas) GameCanvas.instance).repaint();
    ((Canvas) GameCanvas.instance).serviceRepaints();
  }

  private void onNullEvent() {
  }

  /**
   * Repaints frameLimit + 1 frames, frameTimeMs apart, with bonusCount2 counting up from -1. The
   * elapsed >= 0 test ends a wait early if the clock goes back.
   */
  private static void waitFrames(int frameLimit, int frameTimeMs) {
    long start = System.currentTimeMillis();
    GameCanvas.bonusCount2 = -1;
    while (GameCanvas.bonusCount2 < frameLimit) {
      Thread.yield();
      if (GameCanvas.needRedraw) continue;
      GameCanvas.repaintScreen();
      GameCanvas.bonusCount2++;
      long elapsed;
      do {
        Thread.yield();
      } while (((elapsed = System.currentTimeMillis() - start) < frameTimeMs && elapsed >= 0L));
      start = System.currentTimeMillis();
    }
  }

  // 主循环
  private void runLoop() {
    // One frame per pass: count down pauseTicks, paint, then yield until 75 ms have passed since
    // the frame began, about 13 frames a second. While needRedraw is set the pass only yields;
    // screenState 0 ends the loop.
    while (GameCanvas.screenState != 0) {
      Thread.yield();
      if (GameCanvas.needRedraw) continue;
      if (pauseTicks > 0) {
        pauseTicks--;
      }
      lastTime = System.currentTimeMillis();
      GameCanvas.repaintScreen();
      if (fastFrames) continue;
      long elapsed;
      do {
        Thread.yield();
      } while (((elapsed = System.currentTimeMillis() - lastTime) < 75L && elapsed >= 0L));
    }
    // Music is stopped before the MIDlet is destroyed.
    GameCanvas.stopSong();
    cMIDlet.instance.destroyApp(true);
  }

  public void run() {
    // fontHeight and the dialog origin (3, 245) are set before the first frame of the loop.
    GameCanvas.fontHeight = (short) font.getHeight();
    textX = 3;
    this.textY = 245;
    Thread.yield();
    this.onNullEvent();
    this.runLoop();
  }
  // 保存/读取
  public void saveGame(String status) {
    // Record layout: isReleased, hasFocus, needsRedraw, categoryIndex, the 15 saveData bytes,
    // audioCount, animFrame, bestScore, bestIncomeHard and coins, then the three roleUnlocked
    // flags. loadGame reads the same order, so the two must change together.
    byte[] buffer = null;
    try {
      ByteArrayOutputStream baostream = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baostream);
      dos.writeBoolean(isReleased);
      dos.writeBoolean(hasFocus);
      dos.writeBoolean(needsRedraw);
      dos.writeInt(categoryIndex);
      for (int i = 0; i < saveData.length; i++) {
        dos.writeByte(saveData[i]);
      }
      dos.writeInt(audioCount);
      dos.writeInt(animFrame);
      dos.writeInt(bestScore);
      dos.writeInt(bestIncomeHard);
      dos.writeInt(coins);

      for (int i = 0; i < roleUnlocked.length; i++) {
        dos.writeBoolean(roleUnlocked[i]);
      }
      buffer = baostream.toByteArray();

      baostream.close();
      dos.close();
    } catch (Exception e) {
    }
    Object recordstore = null;
    try {
      // Record 1 is overwritten when the store already has a record, and added otherwise. Errors
      // are dropped without notice.
      RecordStore rs = RecordStore.openRecordStore(status, true);
      if (rs.getNumRecords() > 0) {
        rs.setRecord(1, buffer, 0, buffer.length);
      } else {
        rs.addRecord(buffer, 0, buffer.length);
      }
      rs.closeRecordStore();
      recordstore = null;
    } catch (Exception e) {
    }
  }

  public void saveScore() {
    byte[] buffer = null;
    try {
      ByteArrayOutputStream baostream = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baostream);
      // Only beatIndex is stored, as one int in record 1 of "TomMaxScore".
      dos.writeInt(beatIndex);
      buffer = baostream.toByteArray();
      baostream.close();
      dos.close();
    } catch (Exception e) {
    }
    Object recordstore = null;
    try {
      RecordStore rs = RecordStore.openRecordStore("TomMaxScore", true);
      if (rs.getNumRecords() > 0) {
        rs.setRecord(1, buffer, 0, buffer.length);
      } else {
        rs.addRecord(buffer, 0, buffer.length);
      }
      rs.closeRecordStore();
      recordstore = null;
    } catch (Exception e) {
    }
  }

  public boolean hasRecord(String status) {
    Object recordstore = null;
    try {
      // Opening with create false fails for a missing store, which leaves recordstore null and
      // returns false. A store that does exist is closed again at once.
      recordstore = RecordStore.openRecordStore(status, false);
      ((RecordStore) recordstore).closeRecordStore();
    } catch (Exception e) {
      System.out.println("错误信息！！！");
    }
    if (recordstore == null) {
      return false;
    }
    return true;
  }
  public boolean loadGame(String status) {
    RecordStore recordstore = null;
    try {
      recordstore = RecordStore.openRecordStore(status, false);
      // A store with no records returns false without changing any field.
      if (recordstore.getNumRecords() <= 0) {
        recordstore.closeRecordStore();
        return false;
      }
      byte[] thedata = recordstore.getRecord(1);
      recordstore.closeRecordStore();
      ByteArrayInputStream bais = new ByteArrayInputStream(thedata);
      DataInputStream dis = new DataInputStream(bais);

      // A read failure returns false, but fields read before it keep their new values.
      isReleased = dis.readBoolean();
      hasFocus = dis.readBoolean();
      needsRedraw = dis.readBoolean();
      categoryIndex = dis.readInt();

      for (int i = 0; i < saveData.length; i++) {
        saveData[i] = dis.readByte();
      }
      audioCount = dis.readInt();
      animFrame = dis.readInt();
      bestScore = dis.readInt();
      bestIncomeHard = dis.readInt();
      coins = dis.readInt();

      for (int i = 0; i < roleUnlocked.length; i++) {
        roleUnlocked[i] = dis.readBoolean();
      }

      dis.close();
      bais.close();
      recordstore = null;
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public void loadScore() {
    RecordStore recordstore = null;
    try {
      // Opening with create true makes an empty store when none exists, and beatIndex then becomes
      // 0.
      recordstore = RecordStore.openRecordStore("TomMaxScore", true);
      if (recordstore.getNumRecords() > 0) {
        byte[] thedata = recordstore.getRecord(1);
        ByteArrayInputStream bais = new ByteArrayInputStream(thedata);
        DataInputStream dis = new DataInputStream(bais);
        beatIndex = dis.readInt();
        dis.close();
        recordstore = null;
      } else {
        beatIndex = 0;
      }
      recordstore.closeRecordStore();
    } catch (Exception e) {
    }
  }

  int resetLevel() {
    // saveData2 must be set before this call. The loop leaves levelIndex at the last index, and it
    // is then set to 0.
    for (int i = 0; i < saveData2.length; i++) {
      levelIndex = i;
    }
    levelIndex = 0;
    return 0;
  }

  public static void requestDraw(int i) {
    // The first request wins: later calls are ignored until flushDraw fills the screen with the
    // stored colour and clears the request.
    if (drawRequested) {
      return;
    }
    GameCanvas.pendingDraw = i;
    drawRequested = true;
  }

  public void flushDraw() {
    if (drawRequested) {
      GameCanvas.fillScreen(GameCanvas.pendingDraw);
      drawRequested = false;
    }
  }

  static int modeIndex;

  public final int boardSize;

  int tileSize;

  static boolean drawRequested = false;

  public static boolean isDemo;

  static int levelCount = 0;

  public boolean confirmed3;
  public int nodes;

  int speedLevel;
  int targetSlot;

  int actionType;
  public static int benefit = 0;

  /**
   * Starts a round: clears the last one, sets the spawn count and the lane speed of the item
   * chosen in the shop (slot 0 plays at the normal speed), and starts the song.
   */
  public void startGame() {
    resetSession2();
    fadeTimer = 1150;
    bonusBase = 0;
    // levelTable[0] is 1, so the budget is levelTimes[0], 999 blocks.
    dialogTimer = levelTimes[levelTable[0] - 1];
    // speedLevel indexes laneSpeeds, so chosenSlot 0 gives 2 pixels a frame and slot 4 gives 6.
    speedLevel = chosenSlot;
    // songStartTime starts the 45-second check of updateGame.
    songStartTime = System.currentTimeMillis();
    // debugMode plays the first of the three chosen songs, since resetSession2 has just set
    // attempts to 0; otherwise it plays animTick, the song picked in state 117.
    playSong(debugMode ? selections[attempts] : animTick);
  }

  /**
   * Puts the tutorial back to its start: the first dialog line, no hand walk, the stage pause
   * and the hand's key cleared.
   */
  public void resetState() {
    dialogLine = 0;
    lastPressed = -1;
    finished = false;
    handHit = false;
  }

  // True once every n calls.
  public boolean tickTimer(int n) {
    // With n at 14, thirteen calls return false and the fourteenth returns true.
    if (++tickCount < n) {
      return false;
    }
    tickCount = 0;
    return true;
  }

  /**
   * Scores a hit: cursorPos gains the combo step of the current run (a perfect hit counts twice,
   * the bonus doubles it), and bonusBase, the round's points, follows it.
   */
  public void advanceCursor(boolean perfect) {
    // Example: combo 120 gives band 2, step 6. A hit that is not perfect, with the bonus on, adds
    // 12, and bonusBase becomes ten times the new total.
    cursorPos += comboSteps[Math.min(displayScore / 50, comboSteps.length - 1)] * (perfect ? 2 : 1) * (doubleBuffer ? 2 : 1);
    bonusBase = cursorPos * 10;
  }

  /**
   * Moves the round on (update) and draws the blocks: a falling block shows its lane's 18-pixel
   * column of the block strip, as the practice does; a hit block flashes. With three songs, the
   * next chosen song starts when one ends (PREFETCHED, 300), and none come after the third.
   */
  public void updateNotes() {
    update();
    // A song that has ended returns to PREFETCHED. Unless the game is paused, the next chosen song
    // starts, and after the third no more blocks spawn.
    if (debugMode && musicPlayer != null && musicPlayer.getState() == Player.PREFETCHED && !paused2) {
      if (attempts < 2) {
        playSong(selections[++attempts]);
      } else {
        dialogTimer = 0;
      }
    }
    for (int i = 0; i < enemies.length; i++) {
      if (enemies[i][0] == 1) {
        // A falling block is drawn 18 by 11 pixels in its lane column at its current y.
        graphics.setClip(18 * enemies[i][2], enemies[i][1], 18, 11);
        graphics.drawImage(backImage, 3, enemies[i][1], 0);
      } else if (enemies[i][0] == 2) {
        drawFlash(enemies[i][2]);
      }
    }
    graphics.setClip(0, 0, 240, 320);
  }

  // The score, and the bonus gauge (energy, full at 50; red while the bonus runs).
  public void drawHud() {
    // drawMoney in mode 1 right-aligns the score at x 232.
    drawMoney(cursorPos, 232, 6, 10, 10, 1);
    drawRoundRectFrame(130, 22, 101, 6, 2, 2, 0xffffff);
    // energy runs 0 to 50 at two pixels each, filling the 100-pixel inside of the frame.
    fillBox(131, 23, energy * 2, 5, doubleBuffer ? 0xff0000 : 0x00ff00);
    graphics.setClip(0, 0, 240, 320);
  }

  // The judgement zone of the five lanes, from x left: a block inside it can be hit.
  public void drawStage(int left) {
    for (int i = 0; i < 5; i++) {
      // Five boxes 17 pixels wide and 18 apart, from y 250 down to 279.
      drawRoundRectFrame(left + 18 * i, laneStartY, 17, heightLimit - laneStartY, 3, 3, 0xffffff);
    }
    graphics.setClip(0, 0, 240, 320);
  }

  // Lights the lane whose key is down (actionType, which update reads from the keys).
  public void checkKeys() {
    if (actionType >= 0) {
      drawFlash(actionType);
    }
  }

  public void clearEnemies() {
    for (int i = 0; i < enemies.length; i++) {
      enemies[i][0] = 0;
      enemies[i][1] = 0;
      enemies[i][2] = 0;
      enemies[i][3] = 0;
    }
  }

  public void spawnEnemy() {
    // Two attempts in ten spawn nothing, which varies the gaps between blocks.
    if (Math.abs(random.nextInt()%10) < 2) {
      return;
    }
    for (int i = 0; i < enemies.length; i++) {
      // The first free slot takes the block. With all eight slots busy nothing spawns and
      // dialogTimer keeps its value.
      if (enemies[i][0] == 0) {
        enemies[i][0] = 1;
        // y -37 starts the block above the screen, in a lane 0 to 4.
        enemies[i][1] = -37;
        enemies[i][2] = Math.abs(random.nextInt()%5);
        enemies[i][3] = 0;
        dialogTimer--;
        break;
      }
    }
  }

  public void onHit(int rank) {
    // energy gains multiplierD (1 by default), capped at 50, the level at which update allows the
    // bonus.
    energy += 1 + (multiplierD-1);
    if (energy > 50) {
      energy = 50;
    }
    // While the bonus runs the gauge stays empty.
    if (doubleBuffer) {
      energy = 0;
    }
    displayScore++;
    if ((displayScore % 50) == 0) {
      dialogOpen = true;
    }
    if (displayScore > coins) {
      coins = displayScore;
    }

    // blinkCounter 5 shows the combo counter on three calls of drawCounter.
    blinkCounter = 5;

    if (rank == 0) {
      hitFrames++;
    } else {
      draws++;
    }
    // counterState picks the label row that drawCounter shows: the hit's rank, or 3 after a miss.
    counterState = rank;

    advanceCursor(rank == 0);

  }

  public void update() {
    // Full energy and the '9' key (bit 512) start the bonus and empty the gauge.
    if(energy==50&&isKeyPressed(FLAG_BYTE)){
      energy=0;
      doubleBuffer=true;
    }
    // An empty heat gauge ends the round: song 8 plays and the results screen (18) opens.
    if (fadeTimer <= 0) {
      playSong(8);
      setState(18);
      return;
    }
    if (dialogTimer > 0) {
      // Spawn gap: levelTable[loadProgress] when modeIndex is 1, otherwise the round counter
      // keyDelay2 + 1 capped at 9, plus a random -3 to 3.
      if (tickTimer(dropFrames[modeIndex==1?levelTable[loadProgress]:Math.min(keyDelay2 + 1, dropFrames.length - 1)] + (random.nextInt() % 4))) {
        spawnEnemy();
      }
    } else {
      // Once the budget is spent, 160 more ticks, about 12 seconds at 75 ms, let the last blocks
      // fall before the results.
      if (tickTimer(160)) {
        setState(18);
        return;
      }
    }

    for (int i = 0; i < enemies.length; i++) {
      if (enemies[i][0] == 1) {              // alive
        // Blocks move first, so each block is judged at its new y.
        enemies[i][1] += laneSpeeds[speedLevel];

        // Past 274 a block is removed and counted as a miss before any judgement.
        if (enemies[i][1] > heightLimit - 5) {
          enemies[i][0] = 0;
          loseLife();
          continue;
        }

        if (enemies[i][1] >= laneStartY && enemies[i][1] <= heightLimit) {
          int st = getActionState(enemies[i][2]);
          if (st == 1) {
            // Example: a block at y 262 whose lane key was just pressed ranks 1, and at 254 it
            // ranks 4. A key of another lane (result 2) is ignored here.
            int distToCenter = ((enemies[i][1] >= laneMidY && enemies[i][1] <= heightLimit)) ? 1 : 4;
            onHit(distToCenter);
            enemies[i][0] = 2; // hit -> animating
          }
        }
      } else if (enemies[i][0] == 2) {       // hit anim
        // A hit block shows its flash for three frames, then its slot is freed.
        enemies[i][3]++;
        if (enemies[i][3] > 2) {
          enemies[i][0] = 0;               // remove
        }
      }
    }

    // actionType keeps the last lane pressed until none of the lane keys is held (keyCode, mask
    // 0x7D74), and checkKeys lights that lane.
    if(isKeyA()){
      actionType=0;
    }else if(isKeyB()){
      actionType=1;
    }else if(isKeyC()){
      actionType=2;
    }else if(isKeyD()){
      actionType=3;
    }else if(isKeyE()){
      actionType=4;
    }else if((keyCode&0x7D74) == 0){
      actionType=-1;
    }
  }

  public int getActionState(int x) {
    // Returns 1 when the lane's own key went down this frame, 2 when a key in that case's second
    // mask did, and 0 otherwise. update acts only on 1.
    switch(x) {
      case 0:
        if (isKeyA()) {
          return 1;
        }
        if ((keyState & 0x7970) != 0) {
          return 2;
        }
        break;
      case 1:
        if (isKeyB()) {
          return 1;
        }
        if ((keyState & 0x6D64) != 0) {
          return 2;
        }
        break;
      case 2:
        if (isKeyC()) {
          return 1;
        }
        if ((keyState & 0x4020) != 0) {
          return 2;
        }
        break;
      case 3:
        if (isKeyD()) {
          return 1;
        }
        if ((keyState & 0x6B7D) != 0) {
          return 2;
        }
        break;
      case 4:
        if (isKeyE()) {
          return 1;
        }
        if ((keyState & 0x5D34) != 0) {
          return 2;
        }
        break;
      default:
        break;
    }
    return 0;
  }

  /**
   * Lane 3 key: KEY_DOWN or '8' (bits 11 and 8), newly pressed this frame.
   */
  private boolean isKeyD() {
    return (keyState&0x900) != 0;
  }

  /**
   * Lane 0 key: KEY_UP or '2' (bits 10 and 2).
   */
  private boolean isKeyA() {
    return (keyState&0x404) != 0;
  }

  /**
   * Lane 1 key: KEY_LEFT or '4' (bits 12 and 4).
   */
  private boolean isKeyB() {
    return (keyState&0x1010) != 0;
  }

  /**
   * Lane 2 key: KEY_FIRE or '5' (bits 14 and 5).
   */
  private boolean isKeyC() {
    return (keyState&0x4020) != 0;
  }

  /**
   * Lane 4 key: KEY_RIGHT or '6' (bits 13 and 6).
   */
  private boolean isKeyE() {
    return (keyState&0x2040) != 0;
  }

  public void applyDamage(int hp) {

    // Regions 1, 3, 7 and 9 map to timers and cellStates 0 to 3. The cut is hp less 10 for each
    // multiplierC level above 1, and a negative cut changes nothing. Example: hp 30 with
    // multiplierC 2 takes 20 from the timer and one point from cellStates.
    switch (targetSlot) {

      case 1:
        if(hp - ((multiplierC-1) * 10) < 0){
          timers[0] -= 0;
        }else{
          timers[0] -= hp - ((multiplierC-1) * 10);
            if (cellStates[0] > 0) cellStates[0]--;
        }

        break;
      case 3:
        if(hp - ((multiplierC-1) * 10) < 0){
          timers[1] -= 0;
        }else{
          timers[1] -= hp - ((multiplierC-1) * 10);
          if (cellStates[1] > 0) cellStates[1]--;
        }
        break;
      case 7:
        if(hp - ((multiplierC-1) * 10) < 0){
          timers[2] -= 0;
        }else{
          timers[2] -= hp - ((multiplierC-1) * 10);
          if (cellStates[2] > 0) cellStates[2]--;
        }
        break;
      case 9:
        if(hp - ((multiplierC-1) * 10) < 0){
          timers[3] -= 0;
        }else{
          timers[3] -= hp - ((multiplierC-1) * 10);
          if (cellStates[3] > 0) cellStates[3]--;
        }
        break;
      default:
        break;
    }
    for (int i = 0; i < cellStates.length; i++) {
      if (cellStates[i] < 0) {
        cellStates[i] = 0;
      }
    }

  }

  public void loseLife() {
    blinkCounter = 5;
    // A miss breaks the combo and counts in levelCount for the results.
    displayScore = 0;
    levelCount++;
    // The heat cut is taken twice, here and, unless the gauge has already gone below 0, again
    // below. Each amount shrinks by 10 per multiplierC level above 1 and is never negative.
    // Example: soundOn2 set, lastFrame 0, multiplierC 1 gives 50 and 50, so a full 1150 gauge
    // empties on the twelfth miss.
    if(soundOn2) {
      switch (lastFrame) {
        case 0:
          if(50 - ((multiplierC-1) * 10) < 0){
            fadeTimer -= 0;
          }else{
            fadeTimer -= 50 - ((multiplierC-1) * 10);
          }
          break;
        case 1:
          if(100 - ((multiplierC-1) * 10) < 0){
            fadeTimer -= 0;
          }else {
            fadeTimer -= 100 - ((multiplierC - 1) * 10);
          }
          break;
        case 3:
          if(150 - ((multiplierC-1) * 10) < 0){
            fadeTimer -= 0;
          }else{
            fadeTimer -= 150 - ((multiplierC-1) * 10);
          }
          break;
        case 4:
          if(200 - ((multiplierC-1) * 10) < 0){
            fadeTimer -= 0;
          }else{
            fadeTimer -= 200 - ((multiplierC-1) * 10);
          }
          break;

      }
    }else{
      switch (hitFlash) {
        case 0:
          if(250 - ((multiplierC-1) * 10) < 0){
            fadeTimer -= 0;
          }else{
            fadeTimer -= 250 - ((multiplierC-1) * 10);
          }
          break;
        case 1:
          if(300 - ((multiplierC-1) * 10) < 0){
            fadeTimer -= 0;
          }else{
            fadeTimer -= 300 - ((multiplierC-1) * 10);
          }
          break;
        case 2:
          if(350 - ((multiplierC-1) * 10) < 0){
            fadeTimer -= 0;
          }else{
            fadeTimer -= 350 - ((multiplierC-1) * 10);
          }
          break;

      }
    }
    if (fadeTimer < 0) {
      fadeTimer = 0;
    } else {
      // 尚未归零时再扣一次
      if(soundOn2) {
        switch (lastFrame) {
          case 0:
            if(50 - ((multiplierC-1) * 10) < 0){
              fadeTimer -= 0;
            }else{
              fadeTimer -= 50 - ((multiplierC-1) * 10);
            }
            break;
          case 1:
            if(100 - ((multiplierC-1) * 10) < 0){
              fadeTimer -= 0;
            }else {
              fadeTimer -= 100 - ((multiplierC - 1) * 10);
            }
            break;
          case 2:
            if(150 - ((multiplierC-1) * 10) < 0){
              fadeTimer -= 0;
            }else{
              fadeTimer -= 150 - ((multiplierC-1) * 10);
            }
            break;
          case 3:
            if(200 - ((multiplierC-1) * 10) < 0){
              fadeTimer -= 0;
            }else{
              fadeTimer -= 200 - ((multiplierC-1) * 10);
            }
            break;
          case 4:
            if(200 - ((multiplierC-1) * 10) < 0){
              fadeTimer -= 0;
            }else{
              fadeTimer -= 250 - ((multiplierC-1) * 10);
            }
            break;

        }
      }else{
        switch (hitFlash) {
          case 0:
            // 仅当 250 档为负时才改扣 300 档
            if(250 - ((multiplierC-1) * 10) < 0){
              fadeTimer -= 0;
              if(300 - ((multiplierC-1) * 10) < 0){
                fadeTimer -= 0;
              }else{
                fadeTimer -= 300 - ((multiplierC-1) * 10);
              }
            }
            break;
          case 1:
            if(300 - ((multiplierC-1) * 10) < 0){
              fadeTimer -= 0;
            }else{
              fadeTimer -= 300 - ((multiplierC-1) * 10);
            }
            break;
          case 2:
            if(350 - ((multiplierC-1) * 10) < 0){
              fadeTimer -= 0;
            }else{
              fadeTimer -= 350 - ((multiplierC-1) * 10);
            }
            break;

        }
      }
      if (fadeTimer < 0) {
        fadeTimer = 0;
      }
    }
    // A miss also takes 10 energy, floored at 0, ends any bonus, and shows the miss row of the
    // label.
    energy -= 10;
    if (energy < 0) {
      energy = 0;
    }
    counterState = 3; // miss
    doubleBuffer = false;
  }


    public static int chosenIndex = 1;

    public static int unitSize = 16;

    boolean selectFlag;

    int bestCombo;
    int subState;

    boolean blinkFlag;
    boolean continueFlag;

    String[] categoryNames;
    public String title;
    public String message;
    public String option1;

    public int selectedIndex3;
    public int currentFrame2;
    public int currentFrame;
    public int boardLevel;

    boolean sliding;
    int slideX;

    public int slideIndex;

    public static int totalScore = 0;

    static int loopCount;

    int timerValue;
    int indexValue;
    boolean pausedFlag;
    int swipeDirection;
    public Image[] iconImages;

    int[][] grid;
    public static final int SMALL_SIZE = 16;
    public static final int LARGE_SIZE = 128;

    public void updateCreateMenu()
    {
        // States 111 and 113 share the drawing below and differ in how they are left.
        if(screenState == 111)
        {
            drawSprite(roleImage,0,0,20);
			// swipeDirection cycles from -100 to 240 in steps of 5.
			if(swipeDirection<240)
			swipeDirection+=5;
			else
			swipeDirection=-100;
			// tickAnimation receives the cursor row position, 190 plus 32 per row.
			tickAnimation(165,190+selectedIndex3*32);
			drawLeftButton();
			drawRightButton();
            if(actionResult==1)
            {
                    forceTransition(0);
                    return;
            }
			// 49184 is KEY_LEFT_SOFT | KEY_FIRE, so either key, or '5', confirms. Keys act only
			// while boardLevel is -1, when no notice is open.
			if(isKeyPressed(49184)&&boardLevel==-1)
			{
				// Confirming drops the creation images, marks this slot's role unlocked and saves
				// it through unlockRole, then returns to the main menu.
				roleImage=null;
				for(int i=0;i<playerImages.length;i++)
				{
					playerImages[i]=null;
				}
				for(int i=0;i<headImages.length;i++)
				{
					headImages[i]=null;
				}
				unlockRole();
				actionResult=0;
				backgroundImage5=null;
				setState(5);
			}
			else if(isKeyPressed(KEY_RIGHT_SOFT)&&boardLevel==-1)
			{
				actionResult=0;
				screenState=110;
			}
			else if(isKeyPressed(KEY_DOWN)&&boardLevel==-1)
			{
				// selectedIndex3 picks the row, 0 role, 1 hair, 2 outfit; up and down wrap over
				// the three rows.
				if(selectedIndex3<2)
					selectedIndex3++;
				else
					selectedIndex3=0;
			}
			else if(isKeyPressed(KEY_UP)&&boardLevel==-1)
			{
				if(selectedIndex3>0)
					selectedIndex3--;
				else
					selectedIndex3=2;
			}
			// KEY_RIGHT changes the chosen row: the role cycles 0 to 3, while a look toggles only
			// if it was bought, and otherwise a notice opens.
			if(isKeyPressed(KEY_RIGHT)&&boardLevel==-1)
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
							needsRedraw=!needsRedraw;
						}
						else
						boardLevel=1;
					}break;
				}
			}
        }
        else if(screenState == 113)
        {
            // State 113, opened from the role menu, returns there (112) with right soft.
            drawSprite(roleImage,0,0,20);
            if(swipeDirection<240)
                swipeDirection+=5;
            else
                swipeDirection=-100;
            tickAnimation(165,190+selectedIndex3*32);
            drawLeftButton();
            drawRightButton();
            if(actionResult==1)
            {
                forceTransition(0);
                return;
            }
            // Left soft confirms here, like confirm in state 111.
            if(isKeyPressed(KEY_LEFT_SOFT)&&boardLevel==-1)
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
                unlockRole();
                actionResult=0;
                setState(5);
            }
			if(isKeyPressed(KEY_RIGHT_SOFT)&&boardLevel==-1)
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
				actionResult=0;
				screenState=112;
			}
			else if(isKeyPressed(KEY_DOWN)&&boardLevel==-1)
			{
				if(selectedIndex3<2)
					selectedIndex3++;
				else
					selectedIndex3=0;
			}
			else if(isKeyPressed(KEY_UP)&&boardLevel==-1)
			{
				if(selectedIndex3>0)
					selectedIndex3--;
				else
					selectedIndex3=2;
			}
			if(isKeyPressed(KEY_RIGHT)&&boardLevel==-1)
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
							needsRedraw=!needsRedraw;
						}
						else
						boardLevel=1;
					}break;
				}
			}
        }
        // The hair and outfit choices are written as "1" or "2" beside their rows.
        graphics.setColor(0x00d2ff);
		if(hasFocus)
			title = "1";
		else
			title = "2";
		if(needsRedraw)
			message = "1";
		else
			message = "2";
        graphics.drawString(title,120, 225, 20);
        graphics.drawString(message,120, 257, 20);
		// The portrait layers head and body by categoryIndex, choosing each image by hasFocus and
		// needsRedraw.
		switch(categoryIndex)
		{
			case 0:
			{
				option1=categoryNames[0];
				graphics.setClip(panelX,panelY,150,130);
				if(hasFocus==true)
					drawSprite(headImages[2],panelX,panelY,20);
				else
					drawSprite(headImages[3],panelX,panelY,20);
				if(needsRedraw==true)
					drawSprite(playerImages[2],panelX,panelY,20);
				else
					drawSprite(playerImages[3],panelX,panelY,20);
			}break;
			case 1:
			{
				option1=categoryNames[1];
				graphics.setClip(panelX,panelY,150,130);
				if(needsRedraw==true)
					drawSprite(playerImages[0],panelX,panelY,20);
				else
					drawSprite(playerImages[1],panelX,panelY,20);
				if(hasFocus==true)
					drawSprite(headImages[0],panelX,panelY,20);
				else
					drawSprite(headImages[1],panelX,panelY,20);
			}break;
			case 2:
			{
				option1=categoryNames[2];
				graphics.setClip(panelX,panelY,150,130);
				if(needsRedraw==true)
					drawSprite(playerImages[5],panelX,panelY,20);
				else
					drawSprite(playerImages[6],panelX,panelY,20);
				if(hasFocus==true)
					drawSprite(headImages[5],panelX,panelY,20);
				else
					drawSprite(headImages[6],panelX,panelY,20);
			}break;
			case 3:
			{
				option1=categoryNames[3];
				graphics.setClip(panelX,panelY,150,130);
				if(needsRedraw==true)
					drawSprite(playerImages[4],panelX,panelY,20);
				else
					drawSprite(playerImages[7],panelX,panelY,20);
				if(hasFocus==true)
					drawSprite(headImages[4],panelX,panelY,20);
				else
					drawSprite(headImages[7],panelX,panelY,20);
			}break;
		}

		graphics.setClip(105,195,100,60);
		graphics.setColor(0x00d2ff);
		graphics.setFont(font);
		graphics.drawString(option1,105, 195, 20);
		// boardLevel 0 or 1 blanks the middle band and types the notice. When drawWrappedText
		// reports it complete, the notice closes and text typing is reset.
		switch(boardLevel)
		{
			case 0:
			{
				graphics.setClip(0,136,240,100);
				graphics.setColor(0);
				graphics.fillRect(0,136,240,100);
				if(drawWrappedText("\u8fd8\u672a\u8d2d\u4e70\u5176\u4ed6\u53d1\u578b\uff01          ",0,161+(48-fontHeight*2>>1)))
				{
					boardLevel=-1;
					resetTextFast();
				}
			}break;
			case 1:
			{
				graphics.setClip(0,136,240,100);
				graphics.setColor(0);
				graphics.fillRect(0,136,240,100);
				if(drawWrappedText("\u8fd8\u672a\u8d2d\u4e70\u5176\u4ed6\u670d\u9970\uff01          ",0,161+(48-fontHeight*2>>1)))
				{
					boardLevel=-1;
					resetTextFast();
				}
			}break;
		}
    }

    /**
     * Null images are skipped, so screens can draw images that were freed or failed to load.
     */
    public void drawSprite(Image img,int x,int y,int a)
	{
		if(img!=null)
			graphics.drawImage(img,x,y,a);
	}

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
        if(isKeyPressed(KEY_RIGHT_SOFT))
        {
            actionResult=0;
            setState(5);
        }
        else if(isKeyPressed(KEY_LEFT_SOFT))
        {
            // Entry 0 loads the creation images and opens state 113; entry 1 shows the records
            // screen (115).
            switch(currentFrame2)
            {
                case 0:
                {
                    for(int i=0;i<playerImages.length;i++)
                    {
                        playerImages[i]=loadImage("player"+i);
                    }
                    for(int i=0;i<headImages.length;i++)
                    {
                        headImages[i]=loadImage("heada"+i);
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
        else if(isKeyPressed(KEY_DOWN)||isKeyPressed(256))
        {
            // Down or '8' (bit 256) and up or '2' (bit 4) move between the two entries, wrapping.
            if(currentFrame2<1)
            {
                currentFrame2++;
            }
            else
            {
                currentFrame2=0;
            }
        }
        else if(isKeyPressed(KEY_UP)||isKeyPressed(4))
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

    // The role menu's frame: the menu background and the two bars of updateMainMenu2's entries
    // (currentFrame2 0 and 1), the chosen one lit. The caller's n (5) is not used.
    public void drawMenuFrame(int n)
    {
        fillScreen(0);
        drawSprite(backgroundImage5, 0, 0, 20);
        for (int i = 0; i < 2; i++)
        {
            drawSprite(i == currentFrame2 ? panelImage2 : barImage, 20, 97 + i * 40, 20);
        }
    }

    public void drawStatsScreen()
	{
		drawSprite(backgroundImage5,0,0,0);
		// ratingLabelImage is four equal horizontal bands. Row k clips to one band and shifts the
		// image up by k bands. With height 120, row 2 draws at 180-60=120, so band 2 shows at y
		// 180. The image must be non-null here because getWidth is called on it directly.
		graphics.setClip(30,110,ratingLabelImage.getWidth(), ratingLabelImage.getHeight()/4);
		drawSprite(ratingLabelImage,30,110,20);
		graphics.setClip(30,145,ratingLabelImage.getWidth(), ratingLabelImage.getHeight()/4);
		drawSprite(ratingLabelImage,30,145-ratingLabelImage.getHeight()/4,20);
		graphics.setClip(30,180,ratingLabelImage.getWidth(), ratingLabelImage.getHeight()/4);
		drawSprite(ratingLabelImage,30,180-ratingLabelImage.getHeight()/4*2,20);
		graphics.setClip(30,215,ratingLabelImage.getWidth(), ratingLabelImage.getHeight()/4);
		drawSprite(ratingLabelImage,30,215-ratingLabelImage.getHeight()/4*3,20);
		// coins is the best combo, bestScore and bestIncomeHard are the best single-song and
		// three-song points, and the last row is 12 percent per purchase counted in bonusCount, so
		// all eight shop items give 96 %.
		drawOutlinedText(""+coins,170,111,0xffffff,0x533f97);
		drawOutlinedText(""+bestScore,170,146,0xffffff,0x533f97);
		drawOutlinedText(""+bestIncomeHard,170,181,0xffffff,0x533f97);
		drawOutlinedText(12*bonusCount+" %",170,216,0xffffff,0x533f97);
		drawLeftButton();
		if(actionResult==1)
		{
			forceTransition(0);
			return;
		}
		// Right soft frees the label image and returns to the main menu.
		if(isKeyPressed(KEY_RIGHT_SOFT))
		{
			ratingLabelImage=null;
			actionResult=0;
			setState(5);
		}
	}

    public void updateRegionMenu()
	{
		graphics.setClip(0,0,240,320);
		if(actionResult==1)
		{
			forceTransition(0);
			return;
		}
		graphics.drawImage(backgroundImage5,0,0,0);
		for(int i=0;i<5;i++)
		{
			if(currentFrame==i)
			{
				// Centres using barImage's width for both images: (240-w)>>1.
				graphics.drawImage(panelImage2,240-barImage.getWidth()>>1,120+i*30,0);
			}
			else
			{
				graphics.drawImage(barImage,240-barImage.getWidth()>>1,120+i*30,0);
			}
			// each entry shows its own 15px strip of the label image
			graphics.setClip(240-barImage.getWidth()>>1,123+i*30,barImage.getWidth(),15);
			// stageLabelsImage stacks 15px labels. Entry i draws the image at 123+15i, so label i
			// lands in its clip. For i=2, the image top is at 153 and the clip at 183 shows image
			// rows 30..44.
			graphics.drawImage(stageLabelsImage,240-stageLabelsImage.getWidth()>>1,123+i*30-i*15,0);
			graphics.setClip(0,0,240,320);
		}

		drawLeftButton();
		drawRightButton();
		if(isKeyPressed(KEY_UP)||isKeyPressed(4))
		{
			// Up and down stop at the first and last of the five stages instead of wrapping.
			currentFrame=--currentFrame<0?0:currentFrame;
		}
		else if(isKeyPressed(KEY_DOWN)||isKeyPressed(256))
		{
			currentFrame=++currentFrame>4?4:currentFrame;
		}
		else if(isKeyPressed(49184))
		{
			// The stage chooses backgroundImage4, which setState(7) keeps because it is no longer
			// null; the speed shop (168) comes next.
			switch(currentFrame)
			{
				case 0:
				{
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
			stageLabelsImage=null;
		}
		else if(isKeyPressed(KEY_RIGHT_SOFT))
		{
			stageLabelsImage=null;
			setState(116);
		}
	}

    /**
     * modeIndex wraps between 0 and 1. Mode 0 enters 117 with debugMode cleared. Mode 1 enters 119
     * with no slot filled (lastFilledSlot = -1).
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
        if(isKeyPressed(KEY_RIGHT_SOFT))
        {
            leaveModeMenu();
            actionResult=0;
            // Right soft returns to the stage menu 118.
            screenState = 118;
        }
        else if(isKeyPressed(KEY_LEFT_SOFT))
        {
            switch(modeIndex)
            {
                case 0:
                {
                    // drawSongGrid draws panImage and arrowImage2 with graphics.drawImage directly, so
                    // both must be loaded before states 117 and 119.
                    loadPanAssets();
                    actionResult=0;
                    continueFlag=false;
                    debugMode=false;
                    selectFlag=false;
                    setState(117);
                }break;
                case 1:
                {
                    loadPanAssets();
                    actionResult=0;
                    selectFlag=false;
                    lastFilledSlot=-1;
                    setState(119);
                }
                break;
            }
        }
        else if(isKeyPressed(KEY_UP))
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
        else if(isKeyPressed(KEY_DOWN))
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
    // Leaving the mode menu drops what loadPanAssets loaded for the song screens.
    public void leaveModeMenu()
    {
        panImage = null;
        arrowImage2 = null;
    }

    public void loadPanAssets()
    {
        if(panImage==null)
		{
			panImage=loadImage("pan");
		}
        if(arrowImage2==null)
        {
            arrowImage2=loadImage("jiantou");
        }
    }

    public void releaseSongImages()
	{
		for(int i=0;i<songImages.length;i++)
			songImages[i]=null;
	}

    public void drawListImage(Image img,int row)
    {
        // Rows 30 pixels apart inside a 165 by 150 box at (35, 188).
        graphics.setClip(35,188,165,150);
        drawSprite(img,35,188+row*30,20);
    }

    public void drawSlidingStage()
    {
        sliding=true;
        // slideX runs from 0 to 600 in steps of 5, 120 frames, moving the image right from x -222.
        // selections[slideIndex + 1] must hold a song index 0 to 9.
        if(slideX<600)
        {
            slideX+=5;
            graphics.setClip(0,0,360,640);
            drawSprite(songImages[selections[slideIndex+1]],slideX-222,94,20);
            return;
        }
        slideX=0;
    }

    public void updateSlotScreen()
	{
        drawSongGrid();
		if(screenState==119)
		{
			graphics.setClip(0,0,240,320);
			// The lower buttons replace the plain left button once a slot is filled.
			if(lastFilledSlot==-1)
				drawLeftButton();
			else
				drawLeftLowerButton();
			if(lastFilledSlot>-1)
				drawRightLowerButton();
			// lastFilledSlot: -1 means no slot is filled, 2 means all three. Once it
			// reaches 2, pressing again overwrites slot 2.
			if(isKeyPressed(KEY_FIRE))
			{
				if(lastFilledSlot<2)
					lastFilledSlot++;
				switch(lastFilledSlot)
				{
					case 0:
					achieved[0]=true;
					selections[0]=songCursor;
					break;
					case 1:
					achieved[1]=true;
					selections[1]=songCursor;
					break;
					case 2:
					achieved[2]=true;
					selections[2]=songCursor;
					break;
				}
			}
		}
		else if(screenState==117)
		{
			drawLeftButton();
			drawRightLowerButton();
		}

        // animFrame2 advances every seventh frame and cycles 0 to 2.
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
        if(isKeyPressed(KEY_LEFT_SOFT))
        {
            // Three-song mode needs at least one slot filled; chosenIndex takes the first song and
            // debugMode marks the three-song round. Single-song mode stores songCursor in
            // animTick, the song that startGame plays.
            if(screenState==119&&lastFilledSlot>=0)
            {
                releaseSongImages();
                chosenIndex=selections[0];
                debugMode = true;
                setState(118);
            }
            else if(screenState==117)
            {
                releaseSongImages();
                animTick=songCursor;
                setState(118);
			}
        }
        if(isKeyPressed(KEY_RIGHT_SOFT))
        {
            if(screenState==119)
            {
                // After the decrement, the slot one above lastFilledSlot is cleared, e.g. 1→0 clears
                // slot 1. At -1 the key leaves for state 116, and case -1 clears slot 0 again.
                if(lastFilledSlot>-1)
                {
                    lastFilledSlot--;
                }
                else
                {
                    releaseSongImages();
                    setState(116);
                }
                switch(lastFilledSlot)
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
                releaseSongImages();
                setState(116);
            }
        }
    }

    /**
     * songCursor (0..9) selects a preview image, loaded lazily as "s"+songCursor. Icons start at
     * x=20+18i and are 37px wide, so neighbours overlap. panImage holds 37px frames: frames
     * 0..2 animate highlighted icons and frame 3 is idle.
     */
    public void drawSongGrid()
	{
		// Only the preview of songCursor is loaded, and moving the cursor frees it, so one preview
		// is held at a time.
		if(songImages[songCursor]==null)
		{
			songImages[songCursor]=loadImage("s"+songCursor);
		}
		drawSprite(songImages[songCursor],0,0,20);
		if(screenState==117)
		{
			for(int i=0;i<10;i++)
			{
				if(i==songCursor)
				{
					// panFrame runs 0 to 18: frame 0 of panImage for values 0 to 5, frame 1 for 6
					// to 11 and frame 2 from 12. Shifting the strip by 37 per frame puts that
					// frame under the 37-pixel clip.
					panFrame = ++panFrame > 18 ? 0 : panFrame;
					graphics.setClip(20+i*18,35,37,37);
					if(panFrame<6)
					graphics.drawImage(panImage,20+i*18,35,0);
					else if(panFrame>=6&&panFrame<12)
					graphics.drawImage(panImage,20+i*18-37,35,0);
					else if(panFrame>=12)
					graphics.drawImage(panImage,20+i*18-37*2,35,0);
				}
				else
				{
					// Other icons use idle frame 3, five pixels lower. The arrows are drawn at
					// both edges, the right one mirrored (transform 2).
					graphics.setClip(20+i*18,40,37,37);
					graphics.drawImage(panImage,20+i*18-37*3,40,0);
					graphics.setClip(0,40,240,37);
					graphics.drawImage(arrowImage2,0,48,0);
					graphics.drawRegion(arrowImage2,0,0,16,17,2,224,48,0);
				}
			}
		}
		if(screenState==119)
		{
			for(int i=0;i<10;i++)
			{
				// Three-song mode highlights the cursor and every song already chosen.
				if(i!=songCursor&&selections[0]!=i&&selections[1]!=i&&selections[2]!=i)
				{
					graphics.setClip(20+i*18,40,37,37);
					graphics.drawImage(panImage,20+i*18-37*3,40,0);
					graphics.setClip(0,40,240,37);
					graphics.drawImage(arrowImage2,0,48,0);
					graphics.drawRegion(arrowImage2,0,0,16,17,2,224,48,0);
				}
				else
				{
					panFrame = ++panFrame > 18 ? 0 : panFrame;
					graphics.setClip(20+i*18,35,37,37);
					if(panFrame<6)
						graphics.drawImage(panImage,20+i*18,35,0);
					else if(panFrame>=6&&panFrame<12)
						graphics.drawImage(panImage,20+i*18-37,35,0);
					else if(panFrame>=12)
						graphics.drawImage(panImage,20+i*18-37*2,35,0);
				}
			}
		}
		graphics.setClip(0,0,240,320);
		// apply the move requested on the previous frame
		if(canHold||holdUsed)
		{
			songImages[songCursor]=null;
			if(canHold)
			{
				songCursor++;
				if(songCursor>9)
					songCursor=0;
				canHold=false;
			}
			if(holdUsed)
			{
				songCursor--;
				if(songCursor<0)
					songCursor=9;
				holdUsed=false;
			}
		}
		// Keys only request the move; it takes effect on the next frame, after this frame's
		// preview has been drawn.
		if(isKeyPressed(KEY_DOWN)||isKeyPressed(KEY_RIGHT))
		{
			canHold=true;
		}
		if(isKeyPressed(KEY_UP)||isKeyPressed(KEY_LEFT))
		{
			holdUsed=true;
		}
	}

    public void startFirstLevel()
    {
        // resetGame sets state 5 along the way; the last line replaces it with 17.
        resetGameState();
        firstRun=false;
        resetGame();
        dialogTimer=levelTimes[levelTable[0]-1];
        screenState=17;
    }


    static int loadIndex = 0;
    /**
     * Forty-one entries in the groups given by cellBounds. resetGameState sets the first group
     * (entries 0 to 3) to 1 and all others to 0.
     */
    byte[] activeFlags = {1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0};

    public int zeroDiff;
    int menuHealth;

    boolean clearedLevel1;
    boolean clearedLevel2;

    boolean clearedLevel3;

    public static int tabIndex = 0;

    public void showResults() {
        // The stage images go once the results open, except in three-song mode and in the
        // tutorial.
        if (!debugMode && dialogLine == 0) {
            releaseLevelImages();
        }
        drawResult();
        drawLeftButton();
        drawRightButton();
        // With no blocks at all the percentage is 0 instead of a division by zero. Example: 30
        // hits and 10 misses give 30 * 100 / 40 = 75.
        if (draws == 0 && hitFrames == 0 && levelCount == 0) {
            itemIndex = 0;
        } else {
            itemIndex = (draws + hitFrames) * 100 / (draws + hitFrames + levelCount);
        }

        // Single-song points go to bestScore and three-song points to bestIncomeHard, each keeping
        // the higher value.
        if (!debugMode) {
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
        // The share of blocks hit, worked out above.
        drawOutlinedText(itemIndex + " %", 145, 175, 0xffffff, 0x533F97);
        drawOutlinedText("" + coins, 145, 200, 0xffffff, 0x533F97);
        // bonusBase / 10 gives back cursorPos, and half of bonusBase is the income added to
        // audioCount.
        drawOutlinedText("" + bonusBase / 10, 145, 225, 0xffffff, 0x533F97);
        drawOutlinedText("收入:", 60, 250, 0xffffff, 0x533F97);
        drawOutlinedText("" + bonusBase / 2, 145, 250, 0xffffff, 0x533F97);
        if (isKeyPressed(KEY_LEFT_SOFT) && dialogLine != 0) {
            // The tutorial's round: its dialog goes on after it.
            fadeTimer = 1150;
            clearResultImages();
            screenState = 125;
            return;
        }
        // Left soft goes back to the mode menu (116) and saves. With connectState 1 it also clears
        // the round state and the song slots.
        if (isKeyPressed(KEY_LEFT_SOFT)) {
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
                lastFilledSlot = -1;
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
                // keyDelay2 counts finished rounds, which shortens the spawn gap in update; the
                // value equal to bestRound is stepped over.
                keyDelay2++;
                if (keyDelay2 == bestRound) {
                    keyDelay2++;
                }
                setState(116);
                saveRecord();

                if (autoAdvance != 0) {
                    releaseAllImages2();
                }
            }
            fillArray(channelVolumes, 0);
            fadeTimer = 1150;
            clearResultImages();
        }
        // Right soft pays out too, clears saveData[7] to saveData[10] and the song slots, saves,
        // and returns to the main menu through resetGame.
        if (isKeyPressed(KEY_RIGHT_SOFT)) {
            clearEnemies();
            flagA = false;
            accumulated = (accumulated += cursorPos);
            audioCount = (audioCount += bonusBase / 2);
            flagA = false;
            saveData[7] = 0;
            saveData[8] = 0;
            saveData[9] = 0;
            saveData[10] = 0;

            lastFilledSlot = -1;
            displayScore = 0;
            loadRoleModel();
            fadeTimer = 1150;
            coverShade = null;
            ratingImage = null;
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
            // A group is complete when every entry is 2, and the first group that is not complete
            // stops the walk. After a complete group, a next group that starts at 0 is set to all
            // 1s. Example: entries 0 to 3 all at 2 with entry 4 at 0 set entries 4 to 9 to 1.
            for (k = group > 0 ? cellBounds[group - 1] : 0; k < cellBounds[group]; k++) {
                if (activeFlags[k] != 2) {
                    return;
                }
            }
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
        resetLayout();
        resetState();
        // Every branch gives the same budget, levelTimes[0] = 999, through loadIndex; only the
        // first run with connectState 1 also restarts loadProgress.
        if (connectState == 1) {
            if (firstRun) {
                loadProgress = 0;
                loadIndex = levelTimes[levelTable[0] - 1];
            } else {
                loadIndex = levelTimes[levelTable[0] - 1];
            }
        } else {
            loadIndex = levelTimes[levelTable[0] - 1];
        }
        drawOutlinedText("装载中......", -1, 275, 0xffffff, 0);
        // Assigned directly, because loadAssets (state 2) loads its own images one step at a time.
        screenState = 2;

    }

    public void drawMenu() {
        animTicks++;
        graphics.drawImage(backgroundImage5, 0, 0, 0);

        if (levelFlagA == 1 || levelFlagA == 3) {
            drawLeftButton();
        } else {
            drawBottomButton();
        }
        drawRightButton();

        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0xffffff);
        graphics.setFont(font);

        // Shop grid: entries 0 to 3 in the left column and 4 to 7 in the right, 40 pixels apart
        // from y 80. The frame is lit for pageMargin, and a lock or an open lock shows flagSet.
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

        // Combined masks match if any of their bits is set. 5140 is KEY_UP|KEY_LEFT and 10560 is
        // KEY_DOWN|KEY_RIGHT, so one press can move both pageMargin and cursorRow in state 0.
        if (isKeyPressed(KEY_UP) && levelFlagA != 2 && levelFlagA != 1) {
            --pageMargin;
            pageMargin = pageMargin < 0 ? 0 : pageMargin;
        }
        if (isKeyPressed(KEY_DOWN) && levelFlagA != 2 && levelFlagA != 1) {
            ++pageMargin;
            // pageMargin is kept in 0..7. KEY_LEFT and KEY_RIGHT jump between the columns by 4.
            pageMargin = pageMargin > 7 ? 7 : pageMargin;
        }
        if (isKeyPressed(KEY_LEFT) && levelFlagA != 2 && levelFlagA != 1) {
            if (pageMargin >= 4 && pageMargin <= 7) {
                pageMargin -= 4;
            }
        }
        if (isKeyPressed(KEY_RIGHT) && levelFlagA != 2 && levelFlagA != 1) {
            if (pageMargin <= 3) {
                pageMargin += 4;
            }
        }
        if (actionResult == 1) {
            forceTransition(0);
            return;
        }
        // levelFlagA is the shop dialog: 0 browsing, 1 item text, 3 asks whether to buy, 2 buys or
        // refuses. Each text step waits for drawWrappedText to finish typing.
        switch (levelFlagA) {
            case 0:
                if (isKeyPressed(5140)) {
                    cursorRow--;
                    if (cursorRow < 0) {
                        cursorRow = 0;
                        // endX scrolls between pageBounds[musicVolume * 2] and
                        // pageBounds[musicVolume * 2 + 1] - 4, which is 0 to 4 when musicVolume is
                        // 0.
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
                } else if (isKeyPressed(KEY_RIGHT_SOFT)) {
                    // Right soft leaves for the main menu and drops the shop images.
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
                    if (drawWrappedText("花费" + idList[pageMargin] + "元" + "购买1套" + descList[pageMargin], 0, 161 + (48 - fontHeight * 2 >> 1))) {
                        if (isKeyPressed(49184)) {
                            levelFlagA = 3;
                            resetTextFast();
                        } else if (isKeyPressed(KEY_RIGHT_SOFT)) {
                            levelFlagA = 0;
                            resetTextFast();
                        }
                    }
                    break;
                }
                drawWrappedText("已购买", (240 - font.stringWidth("已购买")) / 2, 161 + (48 - fontHeight * 2 >> 1));
                if (isKeyPressed(KEY_RIGHT_SOFT)) {
                    levelFlagA = 0;
                    resetTextFast();
                }
                break;
            }
            case 2: {
                graphics.setClip(0, 136, 240, 100);
                graphics.setColor(0);
                graphics.fillRect(0, 136, 240, 100);
                // An item not yet bought that audioCount covers is bought once its message has
                // typed out. Example: entry 1 at 500 with 800 in hand leaves 300. animFrame counts
                // purchases up to 14, and bonusCount feeds the records screen.
                if (!flagSet[pageMargin] && (audioCount >= idList[pageMargin])) {
                    // This saveData flag is written on every frame of the message, at index
                    // lastIndex + actCount, or actCount when lastIndex is 0.
                    saveData[(lastIndex > 0 ? lastIndex + actCount : actCount)] = 1;
                    if (drawWrappedText("成功购买了1个" + codeList[pageMargin], 0, 161 + (48 - fontHeight * 2 >> 1))) {
                        audioCount = (audioCount -= idList[pageMargin]);
                        if (animFrame < 14) {
                            animFrame++;
                        }
                        flagSet[pageMargin] = true;
                        bonusCount++;
                        // Both the progress store and the role record are saved.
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
                } else if (isKeyPressed(KEY_RIGHT_SOFT)) {
                    levelFlagA = 0;
                }
                break;
            }
        }
        graphics.setColor(0xffffff);
        // audioCount is the money shown under the grid.
        graphics.drawString("￥：" + audioCount, 80, 266, 20);
    }

    public int rowOffset(int a) {
        // 22 pixels per row of six: a = 1 to 6 gives 0 and a = 7 gives 22.
        --a;
        return (a / 6 * 22);
    }

    public void drawRoundRectFrame(int x, int y, int width, int height, int _w,
                                   int _h, int color) {
        // drawRoundRect covers width + 1 by height + 1 pixels, so the clip is one larger to keep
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
            // Only the last clip set before a draw counts; the highlight is drawn inside the tab
            // of tabIndex, tabs being 44 pixels apart.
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
        // Four white copies offset by one pixel around (82, 35) and a black one in the middle give
        // an outlined label; label2 is centred on (176, 35) the same way.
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
        // True when any bit of the mask went down this frame, so a combined mask such as 49184
        // acts as any one of its keys.
        if ((keyState & keycode) != 0) {
            return true;
        }
        return false;
    }

    public void drawCounter(int count, int x, int y) {
        // blinkCounter falls by two per call, so 5 shows the counter on three calls (at 5, 3 and
        // 1), and the fourth call returns at once.
        if (blinkCounter == 0) {
            return;
        }
        blinkCounter--;
        setClipRect(10, 50, 78, 18);
        // rightImages[0] stacks 18-pixel label rows; shifting it up counterState rows shows row
        // counterState in the 78 by 18 clip at (10, 50).
        graphics.drawImage(rightImages[0], 10, 50 - counterState * 18, 0);
        // Capped at 9999; digits[0] is the ones digit.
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
        // Drops leading zeros but keeps at least one digit, so 0 draws a single "0".
        for (numDigits = 4; (numDigits > 1) && (digits[(numDigits - 1)] <= 0); numDigits--) {
        }
        // Centres the number on x with 14 pixels per digit.
        int posX = x - numDigits * 14 / 2;
        int baseX = posX;
        // A miss (counterState 3) shows only the label, without digits.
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
                    // numberImage holds digits 0 to 9 in 13-pixel cells; shifting it by digit * 13
                    // puts that digit's cell under the clip. digitOffset is 20 in every branch.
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

        // Up to 8 digits, capped at 99999999.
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
        // Mode 1 right-aligns at x and mode 2 starts half the width to the left of x; only mode 1
        // draws, from the /money.png strip of w-pixel digit cells. Example: 305 with w 10 at x 232
        // starts at 202, and drawing the strip at 172 shows the '3' cell.
        int posX = x - numDigits * width / mode;
        int baseX = posX;
        for (int index = 0; index < numDigits; index++) {
            graphics.setClip(posX + index * width, posY, width, height);
            if (mode == 1) {
                if (frameImage == null) {
                    try {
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
        graphics.drawImage(menuWorldImage, controlX, controlY
                - (connectState + 5) * h, 20);
        if (isKeyPressed(5140)) {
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
        } else if (isKeyPressed(KEY_RIGHT_SOFT)) {
            screenState = 5;
            chosenIndex = 1;
        }
    }


    int selectedMode;

    public static Image imgMenuBg;
    public static Image imgObj;

    public Image warningImage;
    Image[] imgCopyright = new Image[2];
    public static boolean hideLabels = false;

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

    public static byte transitionType;

    public static boolean resultShown = false;
    public static boolean songFinished;

    public Image[] keyImages = new Image[10];
    public final int fixedWidth;
    boolean pauseFlag;
    boolean menuFlag;
    int exitChoice;
    int loadRecipeCtrl;
    public final int fixedHeight;
    static int noteDelay = 250;

    int offsetV;
    boolean waiting;

    boolean pausedByUser;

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


    public int comboLevel;
    int countAnim;

    public boolean directionPressed;

    static int pendingSelect;

    int auxIndex;

    public int menuTick;

    boolean difficultyCollege;
    boolean difficultyTarget;
    public static final int SONG_TIMEOUT_STATE = 18;

    public boolean hudVisible;
    int[] auxValues;
    static int viewWidth = 240;
    public static final int ANCHOR_LEFT = 4;
    public static final int ANCHOR_TOP = 16;

    private void handleRoleSelect() {
        fillScreen(0);
        if (isKeyPressed(KEY_LEFT_SOFT)) {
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
            this.loadingImage = loadImage("loading");
            GameCanvas.screenState = 6;
            GameCanvas.soundOn = true;
            playSong(10);
        }
        else if (isKeyPressed(KEY_RIGHT_SOFT)) {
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
            this.loadingImage = loadImage("loading");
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
            pageOffset += linesPerPage;
            if (pageOffset >= length) {
                pageOffset = 0;
                return true;
            }
        }
        return false;
    }

    private static void setClipRect(final int x, final int y, final int width, final int height) {
        graphics.setClip(x, y, width, height);
    }

    private void drawPauseMenu(Graphics g, int x, int y) {
        int top = y - loadMenuOptions.length * fontHeight / 2;
        int i = 0;
        int row = 1;
        top -= 13;
        for (; i < loadMenuOptions.length; i++) {
            String s = loadMenuOptions[i];
            drawStringColor(loadMenuOptions[i], -1, top + row * fontHeight, 0, 16777215, 20);
            row++;
        }
    }

    private void updatePauseMenu() {
        db = System.currentTimeMillis();
        frameCount++;
        menuTick++;
        graphics.drawImage(backgroundImage5, 0, 0, 0);
        graphics.drawImage(panelImage2, 240 - barImage.getWidth() >> 1, 270, 0);
        graphics.drawImage(frameImages[menuCursor], 240 - frameImages[menuCursor].getWidth() >> 1, 272, 0);
        // 左右两侧的动画箭头，每帧宽 42 像素
        graphics.setClip((240 - barImage.getWidth() >> 1) - 10, 245, 42, 54);
        graphics.drawImage(buttonImage, (240 - barImage.getWidth() >> 1) - 10 - menuTick % 6 / 2 * 42, 245, 0);
        graphics.setClip((240 - barImage.getWidth() >> 1) - 15 + barImage.getWidth(), 245, 42, 54);
        graphics.drawImage(buttonImage, (240 - barImage.getWidth() >> 1) - 15 + barImage.getWidth() - menuTick % 6 / 2 * 42, 245, 0);
        graphics.setClip(0, 0, 240, 320);
        drawLeftButton();
        if (!handlingInput) {
            processMenuKeys();
            // Either KEY_FIRE or KEY_LEFT_SOFT confirms the cursor item. KEY_RIGHT
            // moves forward, wrapping 3 to 0.
            if (!isKeyPressed(KEY_FIRE) && !isKeyPressed(KEY_LEFT_SOFT)) {
                if (isKeyPressed(KEY_RIGHT)) {
                    if (menuCursor < 3) {
                        menuCursor++;
                    } else {
                        menuCursor = 0;
                    }
                } else if (isKeyPressed(KEY_LEFT)) {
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
                        // Only cursors 0 and 2 write difficultyCollege. These flags persist.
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
                handleAction(selectedMode);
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
                selectedEntry = menuEntries[menuEntries.length - 1];
                pendingSelect = 3;
                if (entryCount == 0) {
                    handleAction(selectedEntry);
                    return;
                }
            }
            if (pendingSelect > 0) {
                handleAction(selectedEntry);
                frameCount = -1;
                pendingSelect = 0;
                id = 0;
            }
        }
    }

    public static void quitGame() {
        GameCanvas.frameCount = -1;
        GameCanvas.handlingInput = true;
        GameCanvas.screenState = 9;
    }

    // Up and down move the menu cursor too, as previous and next.
    private void processMenuKeys() {
        if (isUpPressed()) {
            keyState |= KEY_LEFT;
        } else if (isDownPressed()) {
            keyState |= KEY_RIGHT;
        }
    }

    // The exit question was answered yes: the loop ends and the MIDlet with it.
    private void confirmExit() {
        handlingInput = false;
        screenState = 0;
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

    private void releaseLoadImages() {
        imgObj = null;
        imgMenuBg = null;
        System.gc();
    }

    // Once per run, on the loading screen: the saved progress is read for the menus.
    private void initResources() {
        loadRecord();
        initFlag = 1;
    }

    private void updateLoading() {
        fillScreen(0);
        if (frameCount <= 0) {
            clearRect(0, 0, 240, 320);
            if (initFlag == 0) {
                initResources();
                fillScreen(0);
            }
            frameCount = 1;
        }
        int barWidth = 240 * loadStep / 16;
        drawOutlinedText("装载中......", -1, 275, 16777215, 0);
        graphics.setClip(0, (320 - loadingImage.getHeight()) / 2, barWidth, loadingImage.getHeight());
        drawSprite(loadingImage, 0, (320 - loadingImage.getHeight()) / 2, 20);
        // 每帧装载一步
        if (loadStep != 0) {
            if (loadStep == 1) {
                releaseLoadImages();
            } else if (loadStep != 2) {
                if (loadStep == 3) {
                    for (int i = 0; i < keyImages.length; i++) {
                        keyImages[i] = loadImage("key" + i);
                    }
                    if (warningImage == null) {
                        warningImage = loadImage("warn");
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

        if ((keyState & 0x10000) != 0) {
            if (!this.gameInProgress) {
                System.out.println("返回菜单");
                if (this.effectActive) {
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
                    if (isKeyPressed(KEY_LEFT_SOFT)) {
                        difficulty2 = 1;
                        frameCount = 0;
                    }
                }
                break;

            case 6:{
                if (isKeyPressed(KEY_LEFT_SOFT)) {
                    itemCount = 2;
                    difficulty2 = 1;
                    frameCount = 0;
                }

                break;
            }
            case 5:
            if (isKeyPressed(KEY_LEFT_SOFT)){
                soundOn = !soundOn;
                frameCount = 0;
                // With effectActive set (opened from the pause menu), only the flag flips and the
                // paused song is neither started nor stopped.
                if (!effectActive){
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
        // outfitIndex and roleIndex.
        if (dancerImage == null) {
            dancerImage = loadImage("dh_0" + roleFigureIds[outfitIndex][roleIndex]);
        }
        currentTime = System.currentTimeMillis();
        if (songFinished) {
            screenState = 16;
            return;
        }
        // 开始 45 秒后切换状态
        if (musicPlayer == null) {
            if ((currentTime - songStartTime) / 1000L == 45L) {
                setState(18);
            }
        } else if (musicPlayer.getState() != Player.STARTED && (currentTime - songStartTime) / 1000L == 45L) {
            setState(18);
        }
        if (resultShown) {
            showResults();
            return;
        }
        // The idle counter resets only when a musicPlayer exists, is neither
        // started nor closed, and is not user-paused.
        if (musicPlayer != null && musicPlayer.getState() != Player.STARTED && musicPlayer.getState() != Player.CLOSED && !playerPaused) {
            idleCounter = 0;
        }
        graphics.drawImage(backgroundImage4, 0, 0, 0);
        graphics.drawImage(backgroundImage2, 0, 0, 0);
        // 按当前能量裁剪能量槽
        graphics.setClip(93, 17 + (148 - fadeTimer * 148 / 1150), 4, fadeTimer * 148 / 1150);
        graphics.drawImage(energyBarImage, 93, 17, 0);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(dancerImage, 100, 320 - dancerImage.getHeight() - 10, 0);
        updateNotes();
        drawHud();
        drawGameLabels();
        drawStage(stageIndex);
        drawCounter(displayScore, 10, 50);
        checkKeys();
        if (isKeyPressed(KEY_LEFT_SOFT) && !pauseLocked) {
            pausedByUser = true;
            System.out.println("进入暂停");
            if (soundOn) {
                // The media time is saved before the musicPlayer stops, so playback can resume from the
                // same point. This happens only when sound is on.
                saveMediaTime();
                pauseSong();
            }
            setState(9);
            loadSequence(3, 1);
            frameCount = -1;
            pauseStartTimestamp = System.currentTimeMillis();
            return;
        }
    }

    public void saveMediaTime() {
        if (musicPlayer != null) {
            mediaTime = musicPlayer.getMediaTime();
        }
    }

    public long getMediaTime() {
        if (musicPlayer != null) {
            return musicPlayer.getMediaTime();
        }
        // Without a musicPlayer the time reads as 0.
        return 0L;
    }

    public void updateTempo() {
        if (tempoCount == 0) {
            noteDelay = 210;
        }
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
        if (!this.cleared[0] || !this.cleared[1] || !this.cleared[2] || !this.cleared[3]) {
            return;
        }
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
        GameCanvas.graphics.setClip(this.fadeLevel2, this.bodyY, this.barImages[0].getWidth(),
                this.barImages[0].getHeight());
        this.drawSprite(this.barImages[0], this.fadeLevel2, this.bodyY, 20);
        GameCanvas.graphics.setClip(this.bodyX, this.gridStride, this.barImages[0].getWidth(),
                this.barImages[0].getHeight());
        this.drawSprite(this.barImages[0], this.bodyX, this.gridStride, 20);
        GameCanvas.graphics.setClip(this.gridBase, this.gridOffset, this.barImages[0].getWidth(),
                this.barImages[0].getHeight());
        this.drawSprite(this.barImages[0], this.gridBase, this.gridOffset, 20);
        GameCanvas.graphics.setClip(this.gridIndex, this.armY, this.barImages[0].getWidth(),
                this.barImages[0].getHeight());
        this.drawSprite(this.barImages[0], this.gridIndex, this.armY, 20);
        // 为每个条形栏绘制当前状态
        if (this.dirByte != 1 || this.dirByte != 3 || this.dirByte != 7 || this.dirByte != 9) {
            // 绘制第 1 栏状态
            for (int i = 0; i < this.cellStates[0]; ++i) {
                this.drawClipped(this.barRingImage, this.fadeLevel2 + 6 + i * 13, this.bodyY + 1,
                        this.barRingImage.getWidth() >> 1, this.barRingImage.getHeight(), 0, 0);
            }
            // 绘制第 2 栏状态
            for (int i = 0; i < this.cellStates[1]; ++i) {
                this.drawClipped(this.barRingImage, this.bodyX + 6 + i * 13, this.gridStride + 1,
                        this.barRingImage.getWidth() >> 1, this.barRingImage.getHeight(), 0, 0);
            }
            // 绘制第 3 栏状态
            for (int i = 0; i < this.cellStates[2]; ++i) {
                this.drawClipped(this.barRingImage, this.gridBase + 6 + i * 13, this.gridOffset + 1,
                        this.barRingImage.getWidth() >> 1, this.barRingImage.getHeight(), 0, 0);
            }
            // 绘制第 4 栏状态
            for (int i = 0; i < this.cellStates[3]; ++i) {
                this.drawClipped(this.barRingImage, this.gridIndex + 6 + i * 13, this.armY + 1,
                        this.barRingImage.getWidth() >> 1, this.barRingImage.getHeight(), 0, 0);
            }
        }
        switch (this.dirByte) {
        case 1: {
            this.awardBonus(0);
            for (int i = 0; i < this.cellStates[0]; ++i) {
                this.drawClipped(this.barRingImage, this.fadeLevel2 + 6 + i * 13, this.bodyY + 1,
                        this.barRingImage.getWidth() >> 1, this.barRingImage.getHeight(), this.countAnim * 12, 0);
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
                this.drawClipped(this.barRingImage, this.bodyX + 6 + i * 13, this.gridStride + 1,
                        this.barRingImage.getWidth() >> 1, this.barRingImage.getHeight(), this.countAnim * 12, 0);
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
                this.drawClipped(this.barRingImage, this.gridBase + 6 + i * 13, this.gridOffset + 1,
                        this.barRingImage.getWidth() >> 1, this.barRingImage.getHeight(), this.countAnim * 12, 0);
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
                this.drawClipped(this.barRingImage, this.gridIndex + 6 + i * 13, this.armY + 1,
                        this.barRingImage.getWidth() >> 1, this.barRingImage.getHeight(), this.countAnim * 12, 0);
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
        switch (this.categoryIndex) {
        case 0:
        case 1:
        case 2:
        case 3:
            this.bufferLength = 14; this.buffer = 25; this.backX = 14; this.backY = 25;
            break;
        }
    }

    public void setLayoutRight() {
        switch (this.categoryIndex) {
        case 0:
        case 1:
        case 2:
        case 3:
            this.bufferLength = 152; this.buffer = 25; this.backX = 152; this.backY = 25;
            break;
        }
    }


	public static byte menuSubIndex;

	String[] labels;

	public static int[] slotFlags = {0, 0, 0};

	public static final int FLAG_8 = 8;

	public void layoutSmall() {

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
				return;
			}
			fxTimer++;
			
		}

	}	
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

		if( this.isBlinking 
			&& attempts<4  
			&&(musicPlayer.getState() == Player.PREFETCHED)
			&&!paused2) {			
			drawSlidingStage();	 		
		}else{
			animating2 =false;
		}
		graphics.drawImage(bubbleImages[0], (240 - bubbleImages[0].getWidth())/2+1, 136,
							20);
		if(!GameCanvas.soundOn){ 
			// songCursor indexes scoreBudgets, so it must stay within 0..9.
			long temp=(scoreBudgets[GameCanvas.songCursor]-106* (lastTickTime-currentTime))
					/scoreBudgets[GameCanvas.songCursor]; 
			if(temp==106){
				dialogTimer = 0; 	
			}	
		}

		drawMoney(cursorPos,177, 250,10,10,2);

		drawSlots();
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
		graphics.setClip(x, y, img.getWidth(), img.getHeight());
		graphics.drawImage(img, x, y, 20);
		graphics.setClip(0, 0, 240, 320);
	}	
	static void drawStringColor(  String  str, 
                      int centerX,
                      int topY,
                      int rgb, int borderRgb,int orientation) {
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
	static  void drawWrappedText(String s,int x,int y,int template) {
		int str=0;
		int lines = 10;
		if(difficulty2!=-1&&!scrollDone) {
			menuCommand +=lines;
			clearKeyInput();
		}
		int lineY=y-menuCommand*(fontHeight+1);
		scrollDone=false;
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
	
	static void fillScreen(int rgb) {
		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(rgb);
		graphics.fillRect(0, 0, 240, 320);
	}

	private void clearRect(int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
		fillBox(x, y, width, height, 0);
	}

	private void clearScreen(){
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
			if(charWidth == 0) {

				 
				if(actionResult==1){
					forceTransition(0);
					return;
				}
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
						effectSprites[i] = loadImage("maptext"+i);
					}
					actionResult=0;
					screenState = 118;
				}break;
				case 4:{
					releaseImages2();
					lockImage = loadImage("suo");
					unlockImage = loadImage("jiesuo");
					for(int i = 0;i < carImages.length;i ++){
						carImages[i] = loadImage("shopping"+i);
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
		songCursor = 0;
		lastFilledSlot = -1;
		for(int i = 0;i < selections.length;i ++){
			selections[i] = -1;
		}
		for(int j=0; j < achieved.length ; j++) {
    	  achieved[j]  = false; 
		}
		dialogLine =0;
		scrollOffset2 = 0;
		offsetY2 = 40;
		angle = 320;
		animStep = 240;
		animating = false;
		finished = false;
		counter = 0;
		handX= 240;
		handY= 154;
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
	


    public static int loadPhase;

    static int roundStart = 0;

    public static int damage = 0;

    public static int actionCount2 = 0;

    public static int extraScore = 0;
    public static int extraCount = 0;

    public static int songIndex = 0;

    public final int canvasSize;

    public static long songStartTime;

    public static int sceneTimer;

    int scrollPos;
    int roundScore;

    public int menuPage;

    int animDelay;

    final int[] gridValues;

    int effectTimer;

    Image[] spriteImages;
    Image splashImage;
    public static boolean screenDirty;

    int[][] tileMap;

    private void resetGameState() {

        songCursor = 0;
        energy = 0;

        for (int i = 0; i < timers.length; i++) {
            timers[i] = baseValue / 2;
        }
        baseValue = 1000;
        connectState = 1;
        bestRound = 0;
        keyDelay2 = 0;
        accumulated = 0;
        roundScore = 0;
        difficulty2 = -1;
        menuSubIndex = 0;
        coins = 0;
        active2 = false;
        clearFlags();
        loadProgress = 0;
        fillArray(itemCounts, 0);
        fillArray(channelVolumes, 0);
        itemCounts[35] = 49;
        firstRun = true;
        musicVolume = 0;
        effectVolume = 0;
        brightness = 0;
        sessionName = " ";
        gameTime = 0;
        activeIndex = 0;
        actionCount2 = 0;
        bonusPoints = 0;
        fadeLevel2 = 0;
        extraScore = 0;
        extraCount = 0;
        ammo = 8;
        exitMode = -65;
        imageHeight = -65;
        level = 1;
        multiplierB = 1;
        multiplierC = 1;
        multiplierD = 1;
        baseValue = 1000;
        hitCount2 = 0;
        healthBars[0] = 100;
        healthBars[1] = 100;
        healthBars[2] = 100;
        healthBars[3] = 100;
        channelPans[0] = 0;
        channelPans[1] = 0;
        channelPans[2] = 0;
        channelPans[3] = 0;
        startIndex = 0;
        endIndex = 0;
        stageIndex = 0;

        doubleBuffer = false;
        dialogOpen = false;

        bottomLine = 225;

        bonusPoints2 = 0;
        combo = 0;
        pageIndex = 0;
        explodeTime = 0;
        finishTime = 0;
        sceneTimer = 0;
        chosenIndex = 1;
        musicOn = true;
        damage = 0;
        comboCount = 0;
        deathCount = 0;
        hitCount = 0;
        for (int i = 0; i < 41; i++) {
            activeFlags[i] = 0;
        }
        activeFlags[0] = 1;
        activeFlags[1] = 1;
        activeFlags[2] = 1;
        activeFlags[3] = 1;
        finalized = false;

    }

    private void resetSession2() {

        dragStartY = -1;
        actionType = -1;
        hasPendingAction = false;
        for (int i = 0; i < timers.length; i++) {
            timers[i] = baseValue / 2;
        }
        energy = 0;

        clearEnemies();
        displayScore = 0;
        roundStart = 0;
        hitFrames = 0;
        draws = 0;
        levelCount = 0;
        blinkCounter = 0;
        cursorPos = 0;
        countdown = 0;
        flashOn = 0;
        flashTimer = 0;
        focusStep = 1;
        gameTime = 0;
        activeIndex = 0;
        actionCount2 = 0;
        bonusPoints = 0;

        fadeLevel2 = 0;
        extraScore = 0;
        extraCount = 0;

        bottomLine = 225;

        doubleBuffer = false;
        dialogOpen = false;

        sceneTimer = 0;
        paused2 = false;

        for (int i = 0; i < cellStates.length; i++) {
            cellStates[i] = 2;
        }
        attempts = 0;
        holdTicks = 0;
        animPhase = 0;

    }

    private void handleAction(int i) {
        switch (screenState) {

        case 9: {
            switch (i) {
            case 1:
            case 36:
                paused2 = false;
                setState(7);
                actionDelay = 0;
                // levelTable entries start at 1, hence the -1 when indexing levelTimes.
                dialogTimer = levelTimes[levelTable[0] - 1];

                System.out.println("播放歌曲");
                startSong(songIndex);
                songStartTime = System.currentTimeMillis();
                break;
            case 2:
                screenState = 131;
                break;
            case 3:
                screenState = 11;
                menuIndex = 5;
                break;
            case 4:
                screenState = 11;
                menuIndex = 7;
                break;
            case 5:
                screenState = 0;
                break;
            }
        }
            break;
        }

    }

    private void handleKeyPress(int keys) {
        switch (screenState) {

        case 31: {
            switch (keys & 65535) {
            case 1:
                screenState = 13;
                actionDelay = 0;
                startSong(songIndex);
                break;
            case 2:
                resetGame();
                actionDelay = 0;
                break;
            case 3:
                screenState = 29;
                menuIndex = 6;
                break;
            case 4:
                screenState = 0;
                break;
            }
        }
            break;
        }

    }

    public static void setScene(int scene) {
        pauseTicks = scene;
        keyState = keyCode = keyDelay = 0;
    }

    private void updateSequence() {

        if (actionCount > 1) {

            if ((keyState & 0x1414) != 0) {
                currentOp = judgeTimings[chosenIndex] & 65535;
                do {
                    chosenIndex--;
                    if (chosenIndex <= 0) {
                        // Backward movement wraps from index 1 to length - 3, skipping entries
                        // flagged 0x20000.
                        chosenIndex = judgeTimings.length - 3;
                    }
                } while ((judgeTimings[chosenIndex] & 0x20000) != 0);
                frameCount = 0;
                badCount = 1;
            } else if ((keyState & 0x2940) != 0) {
                currentOp = judgeTimings[chosenIndex] & 65535;
                do {
                    chosenIndex++;
                    if (chosenIndex > judgeTimings.length - 3) {
                        // Forward movement wraps past length - 3 back to 1.
                        chosenIndex = 1;
                    }
                } while ((judgeTimings[chosenIndex] & 0x20000) != 0);
                frameCount = 0;
                badCount = -1;
            }
            if (((keyState & KEY_FIRE) != 0 || (keyState & KEY_LEFT_SOFT) != 0) && actionCount > 1) {

                missTotal = judgeTimings[chosenIndex];
                charIndex = 3;
            }
        } else {
            missTotal = judgeTimings[judgeTimings.length - 1];
            charIndex = 3;
            if (actionCount == 0) {
                handleAction(missTotal);
                return;
            }
        }
    }

    // Entries flagged with 0x20000 are skipped when moving the selection
    private static void loadSequence(int i, int k) {
        System.out.println("i.......");
        chosenIndex = k;
        judgeTimings = stageSequences[i];
        actionCount = 0;
        for (int l = 1; l <= judgeTimings.length - 3; l++) {
            if ((judgeTimings[l] & 0x20000) == 0) {
                actionCount++;
            }
        }

        if (actionCount > 0) {
            while ((judgeTimings[chosenIndex] & 0x20000) != 0) {
                chosenIndex++;
                if (chosenIndex > judgeTimings.length - 3) {
                    chosenIndex = 1;
                }
            }
        }

        badCount = 0;
        charIndex = 0;
        missTotal = -1;
    }

    public static void playSong(int i) {
        if (soundOn && i >= 0 && !fastFrames && i != noneIndex) {
            stopSong();
            loadSong(i);
            try {
                if (musicPlayer != null) {
                    musicPlayer.realize();
                    musicPlayer.prefetch();
                    musicPlayer.start();
                    noneIndex = i;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static void loadSong(int i) {
        System.out.println("i = " + i);
        try {
            InputStream inputStream = "a".getClass()
                    .getResourceAsStream("/s" + i + ".mid");

            int j = songTable[i << 1];

            midiData = new byte[j];
            inputStream.read(midiData, 0, j);
            inputStream.close();

            if (midiData != null) {
                musicStream = new ByteArrayInputStream(midiData);
                songFormat = (byte) songTable[i * 2 + 1];
                musicPlayer = Manager.createPlayer(musicStream,
                        mimeTypes[songFormat]);
                if (menuOpen) {
                    if (!debugMode) {
                        musicPlayer.setLoopCount(1);
                    } else {
                        musicPlayer.setLoopCount(1);
                    }
                } else {
                    musicPlayer.setLoopCount(1);
                }
                if (i == 10) {
                    System.out.println("不在游戏内！！");
                    musicPlayer.setLoopCount(-1);
                }
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void stopSong() {
        try {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.deallocate();
                musicPlayer.close();
                noneIndex = -1;
                System.gc();
            }
        } catch (Exception ex) {
        }
    }

    private static void pauseSong() {
        try {
            if (musicPlayer != null) {
                musicPlayer.stop();
                System.out.println("停止音乐");
            }
        } catch (Exception ex) {
        }
    }

    public static void resumeSong() {
        songStartTime += System.currentTimeMillis() - pauseStartTimestamp;
        try {
            if (musicPlayer != null && soundOn) {

                musicPlayer.setMediaTime(mediaTime);
                musicPlayer.start();
            }
        } catch (Exception ex) {
        }
    }

    private static void startSong(int i) {
        try {
            if (musicPlayer != null) {
                musicPlayer.start();
            }
        } catch (Exception ex) {
        }
    }

    private void initLoadingScreen() {
        loadSequence(5, 1);
        setScene(0);
        nextScene = 0;
        loadingImage = loadImage("loading");
        frameCount = 0;
        sceneTimer = 0;

        loadPhase = 0;
    }

    public void drawLoading(String[] s) {

        graphics.setColor(0);
        graphics.setClip(0, 0, 240, 320);
        if (backgroundImage5 == null) {
            try {
                backgroundImage5 = Image.createImage("/dh_08.png");
            } catch (IOException ex) {
            }
        }
        graphics.drawImage(backgroundImage5, 0, 0, 20);

        if (crashState == 0) {
            if (cursorIndex < 30) {
                cursorIndex++;
            } else {

                graphics.setClip(0, 30, 240, 260);
                graphics.setFont(font);
                graphics.setColor(0xffffff);
                for (int j = 0; j < s.length; j++) {
                    drawOutlinedText(s[j], -1, 290 - crashCount
                            + j * (fontHeight + 1), 0xffffff, 0);
                }
                crashCount += 2;

                if (crashCount > (s.length + 1) * fontHeight + 320
                        - 60) {
                    crashState = 1;
                }
            }
        } else {
            if (cursorIndex > 0) {
                cursorIndex--;
            } else {
                crashState = 0;
                crashCount = 0;
                stopSong();
                if (screenState == 22) {
                    screenState = 19;
                    releaseAllImages2();
                } else {
                    resetGame();
                }
            }
        }

        if ((keyState & 0x10000) != 0) {
            crashState = 1;
        }

        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, cursorIndex);
        graphics.fillRect(0, 320 - cursorIndex, 240, cursorIndex);

        drawLabels(null, "跳过");
    }

    public void advanceText() {
        if (drawTextPage()) {
            if (isKeyPressed(49184)) {

                markFlag();
            }
        }
    }

    private void clearFlags() {

        flagIndex = 0;

        // Every entry is set to false, and flagIndex restarts at 0.
        for (int i = 0; i < pressedKeys.length; i++) {
            pressedKeys[i] = false;
        }
    }
    private void markFlag() {
        pressedKeys[flagIndex] = true;
    }

    // Shows sessionName in lines of 13 characters, typing out one line at a time
    private boolean drawTextPage() {

        int fullLines;
        int perLine = 13;
        fullLines = sessionName.length() / perLine;
        int remainder = sessionName.length() % perLine;
        String lines[] = new String[fullLines + (remainder == 0 ? remainder : 1)];
        int last;
        for (last = 0; last < lines.length - (remainder == 0 ? remainder : 1); last++) {
            lines[last] = sessionName.substring(last * perLine, perLine + last * perLine);
        }
        if (remainder != 0) {
            lines[last] = sessionName.substring(last * perLine, remainder + last * perLine);
        } else {
            last--;
        }
        setClipRect(0, 0, 240, 320);

        graphics.setColor(frameIndex);
        graphics.setFont(font);

        for (int row = 0; row <= last && row <= sessionTicks; row++) {
            if (row < sessionTicks) {
                graphics.drawString(lines[row], sessionStart, sessionEnd + row
                        * fontHeight, 20);
                if (row == last) {
                    return true;
                }

            } else {
                if (drawTextLine(lines[row], sessionStart, sessionEnd + row
                        * fontHeight)) {
                    sessionTicks++;
                }
            }
        }

        return false;
    }

    private boolean drawTextLine(String s, int x, int y) {
        setClipRect(0, 0, 240, 320);
        graphics.setFont(font);

        String visible = s.substring(0, charIndex2);

        graphics.setColor(0xffffff);
        graphics.drawString(visible, x, y, 20);

        if (charTick++ > 0) {
            charIndex2++;
            charTick = 0;
        }
        System.out.println(effectOn);
        if (charIndex2 > s.length() || effectOn && isKeyPressed(81952)) {
            charIndex2 = 0;
            return true;
        }
        return false;
    }

    private void resetTextFast() {
        effectCount = 0;
        effectOn = false;
        charIndex2 = 0;
        charTick = 0;
    }

    private void resetTextSlow() {
        effectCount = 0;
        effectOn = true;
        charIndex2 = 0;
        charTick = 0;
    }

    private boolean drawWrappedText(String s, int x, int y) {
        graphics.setClip(0, 270, 240, 50);
        graphics.setFont(font);
        graphics.setColor(0xffffff);
        int perLine = 240 / font.stringWidth("进");
        int fullLines = s.length() / perLine;
        int remainder = s.length() % perLine;
        String lines[] = new String[fullLines + (remainder == 0 ? remainder : 1)];
        int last;
        for (last = 0; last < lines.length - (remainder == 0 ? remainder : 1); last++) {
            lines[last] = s.substring(last * perLine, perLine + last * perLine);
        }

        if (remainder != 0) {
            lines[last] = s.substring(last * perLine, remainder + last * perLine);
        } else {
            last--;
        }
        setClipRect(0, 0, 240, 320);
        int row = effectCount > 0 ? effectCount != last + 1 ? effectCount - 1
                : last - 1 : 0;
        if (row < 0) {
            row = 0;
        }
        int drawn = 0;
        for (; row <= last && row <= effectCount; row++) {
            if (row < effectCount) {
                graphics.drawString(lines[row], x, y + drawn * fontHeight, 20);
                drawn++;
                if (row == last) {
                    return true;
                }
            } else if (drawTextLine(lines[row], x, y + (effectCount == 0 ? 0 : 1)
                    * fontHeight)) {
                effectCount++;
            }
        }

        return false;
    }

    public void fillArray(int[] values, int i) {

        for (int j = 0; j < values.length; j++) {
            values[j] = i;

        }
    }

    // Replaces the last three decimal digits of each value
    public void setLevels(int[] values, int i) {
        for (int j = 0; j < values.length; j++) {
            values[j] = values[j] - values[j] % 1000 + i;
        }
    }

    public void drawLeftButton() {
        if (!upFlag) {
            drawSprite(keyImages[0], 0,
                            320 - keyImages[0].getHeight(), 20);
        } else {
            drawSprite(keyImages[1], 0,
                            320 - keyImages[1].getHeight(), 20);
        }
    }

    public void drawBottomButton() {
        if (!altFlag) {
            drawSprite(keyImages[8], 0,
                            320 - keyImages[8].getHeight(), 20);
        } else {
            drawSprite(keyImages[9], 0,
                            320 - keyImages[9].getHeight(), 20);
        }
    }

    public void drawRightButton() {
        if (!downFlag) {
            drawSprite(keyImages[2],
                            240 - keyImages[2].getWidth(), 320
                                    - keyImages[2].getHeight(), 20);
        } else {
            drawSprite(keyImages[3],
                            240 - keyImages[3].getWidth(), 320
                                    - keyImages[3].getHeight(), 20);
        }
    }

    public void drawLeftLowerButton() {
        if (!leftFlag) {
            drawSprite(keyImages[4], 0,
                            320 - keyImages[4].getHeight(), 20);
        } else {
            drawSprite(keyImages[5], 0,
                            320 - keyImages[5].getHeight(), 20);
        }
    }

    public void drawRightLowerButton() {
        if (!rightFlag) {
            drawSprite(keyImages[6],
                            240 - keyImages[6].getWidth(), 320
                                    - keyImages[6].getHeight(), 20);
        } else {
            drawSprite(keyImages[7],
                            240 - keyImages[7].getWidth(), 320
                                    - keyImages[7].getHeight(), 20);
        }
    }

    public void updateBlink(int i) {

        fillScreen(0);

        animTick2++;
        if (blinkA) {
            blinkCountA += 6;
        }
        if (blinkB) {
            blinkCountB += 6;
        }
        if (blinkC) {
            blinkCountC += 6;
        }
        if (blinkD) {
            blinkCountD += 6;
        }
        if (blinkCountA > 188) {
            blinkA = false;
            blinkB = true;
            blinkCountA = 0;
        }
        if (blinkCountB > 104) {
            blinkB = false;
            blinkC = true;
            blinkCountB = 0;
        }
        if (blinkCountC > 200) {
            blinkC = false;
            blinkD = true;
            blinkCountC = 0;
        }
        if (blinkCountD > 104) {
            blinkD = false;
            blinkA = true;
            blinkCountD = 0;
        }
    }

    public void drawScrollingImage(Image image) {
        if (screenState != 111 && screenState != 113 && screenState != 12
                && screenState != 125) {

            activeCount2++;
            if (activeCount2 < 15) {
                rewardReady = true;
            } else if (activeCount2 >= 15 && activeCount2 < 30) {
                rewardReady = false;
            } else {
                activeCount2 = 0;
            }
            if (screenState == 12 && screenState != 125) {

            }
        }

        if (cameraOffset < 240) {
            cameraOffset += 5;
        } else {
            cameraOffset = -100;
        }
        drawSprite(image, cameraOffset, cameraSpeed, 20);
    }

    public void tickAnimation(int i, int j) {
        animFrame3++;
        if (screenState == 111 || screenState == 113) {

            if (animFrame3 >= 6) {
                if (animFrame3 >= 6 && animFrame3 < 6 || animFrame3 >= 12) {
                    animFrame3 = 0;
                } else if (animFrame3 >= 12) {
                    animFrame3 = 0;
                }
            }
        }
    }

    // 游戏主画布类：负责界面绘制、按键处理与存档
	public static int selection;

	int stateTimer;

	int baseLevel;
	static boolean initialized = false;
	public int roleMode;

	boolean songStageA1;

	boolean songStageB1;

	boolean songStageB3;
	boolean songStageC1;

	boolean songStageC3;

	public boolean sessionFresh;

	public String roleName;

	int stepCount;
	final int[] layoutValues;

	public static int scrollOffset = 0;

	int waitTicks;
	public boolean active;

	static byte currentMode;
	static int selectionCount;

	int paintCount;

	public static int scrollY2;

	Image[] images;
	boolean visible;

	public int arrowTick;

	boolean subMenuShown;
	boolean subMenuActive;
	// 角色选择界面的角色图标
	public Image[] roleIcons;
	int[] rowValues;
	int[] columnValues;

	public void beginPaint(int x, int y) {
		graphics.setClip(0, 0, 240, 320);
		paintCount++;
	}

	public void clearSelection(int index) {
		if (selectionCount > 0) {
			handleAction(index);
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
			// Player.PREFETCHED is the state the player returns to when a track ends. The
			// else-if chain moves at most one stage per call, and paused2 holds the current stage.
			if (musicPlayer.getState() == Player.PREFETCHED && songStageA1 && !paused2) { songStageA1 = false; inputLocked = true; }
			else if (musicPlayer.getState() == Player.PREFETCHED && inputLocked && !paused2) { inputLocked = false; fullscreen = true; }
			else if (musicPlayer.getState() == Player.PREFETCHED && fullscreen && !paused2) { fullscreen = false; dialogTimer = 0; }
			break;
		case 2:
			if (songStageB1)         playSong(9);
			if (gameOver) playSong(7);
			if (songStageB3) playSong(8);
			if (musicPlayer.getState() == Player.PREFETCHED && songStageB1 && !paused2) { songStageB1 = false; gameOver = true; }
			else if (musicPlayer.getState() == Player.PREFETCHED && gameOver && !paused2) { gameOver = false; songStageB3 = true; }
			else if (musicPlayer.getState() == Player.PREFETCHED && songStageB3 && !paused2) { songStageB3 = false; dialogTimer = 0; }
			break;
		case 3:
			if (songStageC1)       playSong(1);
			if (dirty)   playSong(2);
			if (songStageC3) playSong(5);
			if (musicPlayer.getState() == Player.PREFETCHED && songStageC1 && !paused2) { songStageC1 = false; dirty = true; }
			else if (musicPlayer.getState() == Player.PREFETCHED && dirty && !paused2) { dirty = false; songStageC3 = true; }
			else if (musicPlayer.getState() == Player.PREFETCHED && songStageC3 && !paused2) { songStageC3 = false; dialogTimer = 0; }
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
		if (w <= 0 || h <= 0)
			return;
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
		graphics.setClip(dstX, dstY, clipW, clipH);
		graphics.drawImage(img, dstX - offsetX, dstY - offsetY, 0);
	}

	public void loadRoleAssets() {
		if (buyCount == 0)
			loadGame("creatRole1");
		else if (buyCount == 1)
			loadGame("creatRole2");
		else if (buyCount == 2)
			loadGame("creatRole3");
	}

	public void loadRoleModel() {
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
				lastFilledSlot = -1;
				for (int i = 0; i < cleared.length; i++)
					cleared[i] = false;  
				for (int i = 0; i < achieved.length; i++)
					achieved[i] = false;  
				confirmed2 = false;
				screenState = 119;
			}
		} else if (dialogLine != 0) {
			for (int i = 0; i < timers.length; i++)
				timers[i] = baseValue / 2;
			if (autoAdvance == -1 || autoAdvance == 0) {
				dialogLine += 2;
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
		if (isKeyPressed(KEY_LEFT_SOFT))
		{
			exitConfirmed = true;
			exitToPortal();
		}
		else if (isKeyPressed(KEY_RIGHT_SOFT))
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
			if (isKeyPressed(KEY_LEFT_SOFT))
			{
				exitStep++;
			}
			else if (isKeyPressed(KEY_RIGHT_SOFT))
			{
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
			drawSprite(exitIcon, 0, 0, 20);
			drawScrollingMenu(exitMessage, 30, 10, 0xFFFFFF);
			drawLabels("确定","退出");
			if (isKeyPressed(KEY_LEFT_SOFT))
			{
				exitConfirmed = true;
				exitToPortal();
			}
			else if (isKeyPressed(KEY_RIGHT_SOFT))
			{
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
		if (isKeyPressed(KEY_LEFT_SOFT))
		{
			backgroundImage4 = null; 
			dancerImage = null;
			backgroundImage2 = null;
			actionResult = 0;
			resetGame();
			actionDelay = 0;
		}
		else if (isKeyPressed(KEY_RIGHT_SOFT))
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
				if (dhBeats <= 3)
					dhTicks++;
				if (dhTicks % 10 == 6)
					dhBeats++;
				if (dhTicks % 10 >= 5)
					graphics.drawImage(dhFrames[2], 0, 0, 0);
				if (dhBeats >= 4 && Transition.run(graphics, true, 2))
				{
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
		graphics.drawImage(panelImage2, 240 - barImage.getWidth() >> 1, 270, 0);
		graphics.drawImage( numberImages[iconIndex], 240 - numberImages[iconIndex].getWidth() >> 1, 272, 0 );
		graphics.setClip((240 - barImage.getWidth() >> 1) - 10, 245, 42, 54);
		graphics.drawImage(buttonImage, (240 - barImage.getWidth() >> 1) - 10 - arrowTick % 6 / 2 * 42, 245, 0);
		graphics.setClip((240 - barImage.getWidth() >> 1) - 15 + barImage.getWidth(), 245, 42, 54);
		graphics.drawImage(buttonImage, (240 - barImage.getWidth() >> 1) - 15 + barImage.getWidth() - arrowTick % 6 / 2 * 42, 245, 0);
		graphics.setClip(0, 0, 240, 320);
		if (isKeyPressed(KEY_RIGHT))
			iconIndex = ++iconIndex > 9 ? 0 : iconIndex;
		else if (isKeyPressed(KEY_LEFT))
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
				screenState = -5;
				if (soundOn)
					stopSong();
				break;
			case 3:
				// The role menu: role creation and the records.
				screenState = 112;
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
		graphics.drawRegion(arrowImageAlt, 0, 0, arrowImageAlt.getWidth(), arrowImageAlt.getHeight(), 2, 240 - arrowImageAlt.getWidth(), 160, 0);
		graphics.drawImage(arrowImageAlt, 0, 160, 0);
		drawLeftButton();
		drawRightButton();
		if (isKeyPressed(KEY_LEFT))
		{
			frameSet[keyBase] = null;
			keyBase = --keyBase < 0 ? 3 : keyBase;
		}
		else if (isKeyPressed(KEY_RIGHT))
		{
			frameSet[keyBase] = null;
			keyBase = ++keyBase > 3 ? 0 : keyBase;
		}
		else if (isKeyPressed(KEY_LEFT_SOFT))
		{
			menuOpen = false;
			// The choice is stored in roleIndex and outfitIndex before saveRecord is called.
			roleIndex = keyBase;
			outfitIndex = 0;
			saveRecord();
			setState(116);
		}
		else if (isKeyPressed(KEY_RIGHT_SOFT))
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


	Image extraImage;

//游戏结果
	int stageValue;

	public int progressValue;

	public int choiceValue;

	static byte stateByte;

	public static boolean seaMode;

	int effectCount2;

	boolean optionActive;

	public void setState(int state) {
		switch (state) {
		case 5:
			effectActive = false;
			panImage = null;
			flashImage = null;
			dancerImage = null;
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
			
			try {
				for (int i = 0; i < 10; i++)
            		numberImages[i] = Image.createImage("/" + digitNames[i] + ".png");
			} catch (Exception localException2) {
			}
			break;
		case 7:
		case 172:
			dancerImage = null;
			// The stage chosen in the stage menu, or the sea when the round starts elsewhere.
			if (backgroundImage4 == null) {
				backgroundImage4 = loadImage("sea");
			}
			
			if (energyBarImage == null) {
				energyBarImage=loadImage("xue");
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
			if (stageLabelsImage == null) {
				stageLabelsImage=loadImage("wutai");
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
				coverAlt=loadImage("dh_0"+(4+selectedIndex));
			}
			break;
		case 168:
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
			if (ratingImage == null) {
				ratingImage=loadImage("pingjia");
			}
			break;
		default:
			break;
		}

		screenState = state;
	}

	public void clearResultImages() {
		backgroundImage4 = null;
		backgroundImage2 = null;
		numberImage=null;
		backBuffer=null;
		coverImage=null;
		coverShade=null;
		overlayImage=null;
		ratingImage=null;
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
			graphics.drawImage(menuCursor == i ? panelImage2:barImage, (240-barImage.getWidth())>>1, 97 + i * 50, 0);
			graphics.drawImage(buttonImages[i], (240-buttonImages[i].getWidth())>>1, 100 + i * 50, 0);
		}
		
		graphics.setClip(0, 0, 240, 320);
		drawRightButton();
		drawLeftButton();
		if (isKeyPressed(KEY_UP))
			menuCursor = --menuCursor < 0 ? 2 : menuCursor;
		else if (isKeyPressed(KEY_DOWN))
			menuCursor = ++menuCursor > 2 ? 0 : menuCursor;
		else if (isKeyPressed(KEY_RIGHT_SOFT))
			setState(5);
		else if (isKeyPressed(49184) && !menuOpen && menuCursor > 0) {
			// A new role (menuOpen cleared) first loads the stage, which leads a new player into
			// the tutorial; updateMenu2 then opens the song screen of debugMode (three songs).
			debugMode = menuCursor == 2;
			startLoading();
		}
		else if (isKeyPressed(49184))
			switch (menuCursor) {
			case 0:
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
				lastFilledSlot = -1;
				setState(119);
				break;
			}
	}
	public void drawFlash(int cursorPos) {
		animCounter2++;
		if (cursorPos >= 0) {
			graphics.setClip(-6 + 17 * (cursorPos), 250, flashImage.getWidth() >> 2, flashImage.getHeight());
			graphics.drawImage(flashImage, -6 + -(animCounter2 % 12 / 4 * (flashImage.getWidth() >> 2)) + 17 * (cursorPos), 250, 0);
		}
		graphics.setClip(0, 0, 240, 320);
	}

	// 结算界面
	public void drawResult() {
		flashTimer2++;
		graphics.setClip(0, 0, coverShade.getWidth(), coverShade.getHeight() >> 1);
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
		
		graphics.drawImage(ratingImage, 0, coverShade.getHeight() >> 1, 0);
		if (isOpenMode) {
			for (int i = 0; i < 2; i++) {
				graphics.setClip(40, 200 + i * 25, overlayImage.getWidth(), overlayImage.getHeight() >> 2);
				graphics.drawImage(overlayImage, 40, 200 + i * 25 - (i * overlayImage.getHeight() / 4), 0);
			}
		}
		if (isMenuOpen) {
			graphics.setClip(40, 200, overlayImage.getWidth(), overlayImage.getHeight() >> 2);
			graphics.drawImage(overlayImage, 40, 200, 0);
			graphics.setClip(40, 225, overlayImage.getWidth(), overlayImage.getHeight() >> 2);
			graphics.drawImage(overlayImage, 40, 225 - 2 * overlayImage.getHeight() / 4, 0);
		}
		graphics.setClip(0, 0, 240, 320);
	}

	// 选择
	public void updateSelector() {
		graphics.drawImage(backgroundHz, 0, 0, 0);
		
		
		graphics.drawImage(coverAlt, 80, 20, 0);
		if (effectIndex==1&&!flagSet[selectedIndex]) {
			graphics.drawImage(lockedImage, ((240- lockedImage.getWidth()) >> 1)+20, ((320- lockedImage.getHeight()) >> 1)-15, 0);
		}
		
		graphics.drawImage(effectCount2==0?selectFrameSel:selectFrame, 5, 40, 0);
		graphics.drawImage(effectCount2==1?highlightFrameSel:highlightFrame, 60, 285, 0);
		graphics.drawImage(arrowImage2, 13, 45, 0);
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
		graphics.setClip(140, 290, selectedIndex>=2?60:40, 20);
		if (selectedIndex<=1) {
			graphics.drawImage(tileSprite, 100-selectedIndex*40, 290, 0);
		}else if (selectedIndex>=2) {
			graphics.drawImage(tileSprite, 140-(selectedIndex-2)*60, 270, 0);
		}
		
		
		graphics.setClip(0, 0, 240, 320);
		
		drawLeftButton();
		
		if (isKeyPressed(KEY_LEFT)) {
			if (effectCount2==0) {
				effectIndex = --effectIndex < 0 ? 1 : effectIndex;
				if (effectIndex==1) {
					if (flagSet[selectedIndex]) {
						coverAlt=null;
						coverAlt=loadImage("dh_0"+(10+selectedIndex));	
						// Saving happens only when the shown entry is the one stored in
						// roleIndex and it is unlocked; outfitIndex then becomes 1.
						if (roleIndex==selectedIndex) {
							outfitIndex=effectIndex;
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
		if (isKeyPressed(KEY_RIGHT)) {
			if (effectCount2==0) {
				effectIndex = ++effectIndex > 1 ? 0 : effectIndex;
				if (effectIndex==1) {
					if (flagSet[selectedIndex]) {
						coverAlt=null;
						coverAlt=loadImage("dh_0"+(10+selectedIndex));	
						if (roleIndex==selectedIndex) {
							outfitIndex=effectIndex;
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
		if (isKeyPressed(KEY_UP)) {
			effectCount2 = --effectCount2 < 0 ? 1 : effectCount2;
			coverAlt=null;
			coverAlt=loadImage("dh_0"+(4+selectedIndex));
			effectIndex=0;
		}
		if (isKeyPressed(KEY_DOWN)) {
			effectCount2 = ++effectCount2 > 1 ? 0 : effectCount2;
			coverAlt=null;
			coverAlt=loadImage("dh_0"+(4+selectedIndex));
			effectIndex=0;
		}
		if (isKeyPressed(KEY_LEFT_SOFT)) {
			setState(5);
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
		if (showMessage) {
			graphics.setColor(0x725B5D);
			graphics.fillRect(0, 140, 240, 60);
			graphics.setColor(0xFC071E);
			graphics.drawString("未在商店开启！" , (240 - font.stringWidth("未在商店开启！")) >> 1,160, 0);
		}
		
		drawLeftButton();
		drawRightButton();
		if (isKeyPressed(KEY_UP) && !showMessage) {
			shopIndex = --shopIndex < 0 ? 4 : shopIndex;
		}
		if (isKeyPressed(KEY_DOWN) && !showMessage) {
			shopIndex = ++shopIndex > 4 ? 0 : shopIndex;
		}
		if (isKeyPressed(KEY_RIGHT_SOFT)) {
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
					if (flagSet[4]) {
						startTime2 = System.currentTimeMillis();
						chosenSlot = 1;
						startGame();
						setState(7);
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
		graphics.drawImage(buttonImage, ((240-barImage.getWidth())>>1)-10-animFrame4 % 6 / 2 * 42,245, 0);
		graphics.setClip(((240-barImage.getWidth())>>1)-15+barImage.getWidth(), 245, 42, 54);
		graphics.drawImage(buttonImage, ((240-barImage.getWidth())>>1)-15+barImage.getWidth()-animFrame4 % 6 / 2 * 42,245, 0);
		graphics.setClip(0, 0, 240, 320);
		drawLeftButton();
		drawRightButton();
		if(isKeyPressed(KEY_RIGHT)){
			exitIndex=++exitIndex>4?0:exitIndex;
		}else if(isKeyPressed(KEY_LEFT)){
			exitIndex=--exitIndex<0?4:exitIndex;
		}		 
		if (isKeyPressed(49184)) {
			switch (exitIndex) {
			case 0:
				setState(7);
				resumeSong();
				break;
			case 1:
				optionActive = true;
				menuIndex=5;
				setState(11);
				break;
			case 2:
				effectActive = true;
				menuIndex=7;
				setState(11);
				break;
			case 3:
				setState(170);
				break;
			case 4:
				screenState=0;
				break;
			}
		} 
		else if (isKeyPressed(KEY_RIGHT_SOFT)) {
			setState(7);
			resumeSong();
		}
	}

	// 序列化存档数据，写入记录库的第一条记录
	public void saveRecord(String recordName) {
		byte[] writeData=null;
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(byteStream);
			dataStream.writeInt(roleIndex);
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
			recordStore.setRecord(1, writeData, 0, writeData.length);
		}else {
			recordStore.addRecord(writeData, 0, writeData.length);
		}
		recordStore.closeRecordStore();
		recordStore=null;
		writeData=null;
        } catch (Exception re) { }

        }


    // Persists progress into the "TWJ" record store.
    public static void saveRecord() {
        System.out.println("开始记录数据");
        byte[] data = null;
        try {
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(bytesOut);
            dataOut.writeInt(roleIndex);
            dataOut.writeInt(outfitIndex);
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
        Object marker = null;
        try {
            RecordStore store = RecordStore.openRecordStore("TWJ", true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
            Object marker1 = null;
        } catch (Exception e) {
        }
        System.out.println("存储成功");
    }

    public boolean loadRecord() {
        Object marker = null;
        try {
            RecordStore store = RecordStore.openRecordStore("TWJ", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return false;
            }
            byte[] record = store.getRecord(1);
            // The store is closed again after each use, so that a new game can delete it.
            store.closeRecordStore();
            ByteArrayInputStream bytesIn = new ByteArrayInputStream(record);
            DataInputStream dataIn = new DataInputStream(bytesIn);
            roleIndex = dataIn.readInt();
            outfitIndex = dataIn.readInt();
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
        if (this.arrowY < 266) {
            this.arrowY += 2;
        }
        // Loaded only once: a later change to roleIndex or outfitIndex shows no new image until
        // dancerImage is cleared. outfitIndex must be 0 or 1 and roleIndex 0 to 3. For example,
        // 1 and 2 load "dh_012".
        if (this.dancerImage == null) {
            this.dancerImage = loadImage("dh_0"+roleFigureIds[outfitIndex][roleIndex]);
        }
        this.graphics.drawImage(this.backgroundImage4, 0, 0, 0);
        this.graphics.drawImage(this.backgroundImage2, 0, 0, 0);
        // Reveals a bottom-anchored slice of energyBarImage, scaling fadeTimer 0..1150 to 0..148
        // pixels. For example, 575 gives 74 pixels starting at y 91.
        this.graphics.setClip(93, 17 + (148 - (fadeTimer * 148 / 1150)), 4, fadeTimer * 148 / 1150);
        this.graphics.drawImage(this.energyBarImage, 93, 17, 0);
        this.graphics.setClip(0, 0, 240, 320);
        this.graphics.drawImage(this.dancerImage, 100, 320 - this.dancerImage.getHeight() - 10, 0);
        this.graphics.setClip(this.arrowX, this.arrowY, 18, 11);
        this.graphics.drawImage(this.backImage, 3, this.arrowY, 0);
        this.graphics.setClip(0, 0, 240, 320);
        if (this.arrowY == 266) {
            this.blinkTick++;
            if (this.menuChoice <= 4) {
                if (this.blinkTick % 10 / 5 == 0) {
                    this.graphics.drawImage(this.arrowImage, 8 + 18 * this.menuChoice, 260 - this.arrowImage.getHeight(), 0);
                }
                this.graphics.drawImage(this.bannerShade, 240 - this.bannerShade.getWidth() - 15, 160, 0);
                this.graphics.drawString(this.keyHints[this.menuChoice], 240 - this.bannerShade.getWidth() - 12, 165, 0);
            }
            if (this.menuChoice == 0) {
                if (isKeyPressed(4)) {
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
                if (isKeyPressed(KEY_FIRE)) {
                    setState(dialogLine == 0 ? 116 : 125);
                }
            }
        }
    }

    public void paintTransition(Graphics g) {
        if (this.dirty2) {
            this.animIndex++;
            g.setClip(0, 0, this.menuSize, this.menuY);
            System.out.println("sound_index= "+this.animIndex);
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
            g.drawImage(this.soundAskImage, 0, this.menuY, 36);
            if (isKeyPressed(KEY_LEFT_SOFT) || this.leftKeyHeld) {
                soundOn = true;
                this.hasHelp = true;
                this.hasAbout = true;
                this.active = false;
                playSong(11);
                System.out.println("播放声音");
            } else if (isKeyPressed(KEY_RIGHT_SOFT) || this.menuFocus2) {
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
        System.out.println("sound_index= "+this.animIndex);
        // musicPlayer must be non-null here. Player.PREFETCHED is the state a player
        // returns to when it stops at the end of its media.
        if (this.animIndex > 70) {
            if (musicPlayer.getState() == Player.PREFETCHED) {
                screenState = 6;
                drawEnabled = true;
                if (soundOn) {
                    playSong(10);
                }
                this.logoImage2 = null;
                this.soundAskImage = null;
                this.bgImage3 = null;
                this.logoFrames = null;
                this.iconImage = null;
                this.carImage2 = null;
                matrixCount = 0;
            }
        }
        if (this.animIndex > 20) {
            if (this.hasHelp) {
                if (musicPlayer.getState() == Player.PREFETCHED) {
                    screenState = 6;
                    drawEnabled = true;
                    if (soundOn) {
                        playSong(10);
                    }
                    this.logoImage2 = null;
                    this.soundAskImage = null;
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
            this.soundAskImage = null;
            this.bgImage3 = null;
            this.logoFrames = null;
            this.iconImage = null;
            this.carImage2 = null;
            matrixCount = 0;
        }
    }

    public void drawStageSequence(Graphics g) {
        g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        g.drawImage(this.bgImage3, this.menuSize / 2, this.menuY / 2, 3);
        for (int index = 0; index < 3; index++) {
            if (this.cellGrid[matrixCount][index * 2] != -1) {
                int x = this.columnX2[index];
                if (this.cellGrid[matrixCount][index * 2] == 3) {
                    x = this.columnX2[0];
                } else if (this.cellGrid[matrixCount][index * 2] == 4) {
                    x = this.columnX2[2];
                }
                if (this.cellGrid[matrixCount][index * 2] == 5) {
                    int[] hits = {0, -1, -1};
                    if (this.cellGrid[matrixCount][(index * 2) + 1] == this.hitY[0]) {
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
        try {
            this.logoImage2 = Image.createImage("/gameLogo.png");
            if (this.menuSize == 240) {
                this.bgImage3 = Image.createImage("/d_bg.png");
                this.soundAskImage = Image.createImage("/d_soundAsk.png");
            } else {
                this.bgImage3 = Image.createImage("/z_bg.png");
                this.soundAskImage = Image.createImage("/z_soundAsk.png");
            }
            this.logoFrames = new Image[6];
            for (int index = 0; index < 6; index++) {
                this.logoFrames[index] = Image.createImage("/logo"+index+".png");
            }
            this.iconImage = Image.createImage("/logo51.png");
            this.carImage2 = Image.createImage("/logo52.png");
        } catch (Exception e2) {
            System.out.println("there is a error when init");
        }
        int offset = this.menuSize == 240 ? 70 : 53;
        this.columnX2[0] = (this.menuSize / 2) - (offset + 2);
        this.columnX2[1] = this.menuSize / 2;
        this.columnX2[2] = (this.menuSize / 2) + offset;
        this.horizonOffset = (this.menuY / 2) - 80;
    }

    private void drawPageControls(Graphics g) {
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
        g.setClip((screenWidth / 2) - 40, pageHeight / 2, 80, 48);
        g.drawImage(cursorImage, (screenWidth / 2) - 40 - 54, (pageHeight / 2) - 36, 0);
        g.setClip(0, (pageHeight - 14) - 6, 24, 12);
        g.drawImage(cursorImage, 0, ((pageHeight - 14) - 6) - 90, 0);
        g.setClip(screenWidth - 24, (pageHeight - 14) - 6, 24, 12);
        g.drawImage(cursorImage, (screenWidth - 24) - 48, ((pageHeight - 14) - 6) - 90, 0);
        if (isKeyPressed(KEY_LEFT_SOFT)) {
            cMIDlet.instance.openMoreGames();
            screenState = 0;
        } else if (isKeyPressed(KEY_RIGHT_SOFT)) {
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
        if (isKeyPressed(KEY_LEFT_SOFT)) {
            screenState = -6;
        } else if (isKeyPressed(KEY_RIGHT_SOFT)) {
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
        if (isKeyPressed(KEY_LEFT_SOFT)) {
            cMIDlet.instance.openMoreGames();
            screenState = 0;
        } else if (isKeyPressed(KEY_RIGHT_SOFT)) {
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

    public void pointerReleased(int x, int y) {
        keyReleased(-21);
        keyReleased(-22);
    }
}
