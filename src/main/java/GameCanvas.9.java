import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {

    public static int frameCount;
    public static int chosenIndex = 1;
    /**
     * MIDP constants: proportional face (64), plain style (0), small size (8).
     */
    public static Font font = Font.getFont(64, 0, 8);
    public static short fontHeight;
    public static Graphics graphics;
    static int dialogTimer = 0;
    public static int screenState = 995;

    private static GameCanvas instance;
    private static boolean fastFrames;

    public static boolean musicOn = true;
    public static boolean menuOpen = true;
    public static byte menuIndex;
    public static int loadPhase;
    Image[] pairImages = new Image[2];

    public Image[] characterFrames = new Image[10];
    public Image loadingImage;
    public static Image backgroundImage5;

    public static int pauseTicks;
    public static int cellSize = 16;

    // Music playback
    public static boolean active2 = false;
    public static ByteArrayInputStream musicStream;
    public static Player musicPlayer;
    public static String[] mimeTypes = { "audio/x-tone-seq", "audio/midi", "audio/x-wav" };
    // Pairs of (resource size in bytes, index into mimeTypes) per song
    public static int[] songTable = { 16161, 1, 4511, 1, 7129, 1, 7130, 1, 14115, 1, 9487, 1, 14810, 1, 6221, 1,
            7846, 1, 12771, 1, 55745, 1, 55745, 1 };
    public static byte[] midiData;
    public static byte songFormat;

    public static boolean soundOn = false;

    public static int judgeTimings[];
    public static int currentOp;
    public static int badCount;
    public static int missTotal;
    public static int actionCount;
    public static byte nextScene;

    // Key input tracking
    public static int keyState;
    public static int keyCode;
    public static int keyDelay;

    public static boolean debugMode;

    static int displayScore = 0;
    static int hitFrames = 0;
    static int levelCount = 0;
    static int draws = 0;
    static int roundStart = 0;
    static boolean dialogOpen = false;

    public static int[] channelVolumes = { 0, 0, 0, 0 };
    public static int[] channelPans = { 0, 0, 0, 0 };

    public static int damage = 0;
    public static int comboCount = 0;
    public static int deathCount = 0;
    public static int hitCount = 0;
    public static boolean finalized;

    public static int level = 1;
    public static int multiplierB = 1;
    public static int multiplierC = 1;
    public static int multiplierD = 1;
    public static int hitCount2 = 0;
    public static int[] healthBars = { 100, 100, 100, 100 };
    public static int gameTime = 0;
    public static int activeIndex = 0;
    public static int actionCount2 = 0;
    public static int bonusPoints = 0;
    public static int fadeLevel2 = 0;
    public static int extraScore = 0;
    public static int extraCount = 0;

    public static int musicVolume = 0;
    public static int effectVolume = 0;
    public static int brightness = 0;
    public static int songIndex = 0;

    public static int startIndex = 0;
    public static int endIndex = 0;
    public static int stageIndex = 0;
    public final int canvasSize;
    public static final int FLAG_MASK = 8256;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_SIXTEEN = 16;
    public static final int FLAG_THIRTYTWO = 32;
    public static final int FLAG_256 = 256;

    public static boolean doubleBuffer = false;
    public static byte difficulty2;
    public static byte menuSubIndex;
    public static long songStartTime;
    public static int loadProgress = 0;
    byte[] levelTable = { 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 6,
            6, 6, 6, 7, 7, 7, 7, 8, 8, 8 };
    byte[] activeFlags = { 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    boolean firstRun = true;
    final short[] maxFrames = { 999, 999, 999, 999, 999, 999 };
    int countdown = 0;
    int flashOn = 0;
    int focusStep = 1;
    int flashTimer = 0;
    int cursorPos = 0;
    int accumulated;
    short[] scoreThresholds = { 10, 20, 30, 50, 80, 130, 210, 340, 550, 890, 1440, 2330 };
    public static int sceneTimer;
    public static int contrast;
    int scrollPos;
    int roundScore;
    int actionType;
    int holdTicks;
    public int menuPage;
    int itemIndex;
    boolean paused2;
    int animPhase;
    int animDelay;
    static int bestRound = 0;
    static int keyDelay2 = 0;
    int ammo;
    int exitMode;
    int imageHeight;
    final int[] gridValues;
    int bonusPoints2;
    int combo;
    int pageIndex;
    int explodeTime;
    int finishTime;
    int blinkCounter;
    int dragStartY;
    static int connectState;
    int actionDelay;
    static long mediaTime;
    static int baseValue = 1000;
    static int[] rowTimers = { baseValue / 2, baseValue / 2, baseValue / 2, baseValue / 2 };
    static int energy;
    public static int bottomLine = 225;
    int effectTimer;
    int[] cellStates;
    static byte stateFlag;
    static int charIndex;
    static int coins = 0;
    int blinkCountA;
    int blinkCountC;
    int blinkCountB;
    int blinkCountD;
    boolean blinkA;
    boolean blinkB;
    boolean blinkC;
    boolean blinkD;
    Image[] spriteImages;
    Image splashImage;
    public static boolean screenDirty;
    public int lineCount;
    int[][] tileMap;
    static int viewWidth = 240;

    private void resetGameState() {

        contrast = 0;
        energy = 0;

        for (int i = 0; i < rowTimers.length; i++) {
            rowTimers[i] = baseValue / 2;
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
        // The zero fill must come before the single non-zero entry below, or that entry would be
        // wiped.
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
        // Only the first four entries are enabled after a reset, matching the initial contents of
        // activeFlags.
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
        for (int i = 0; i < rowTimers.length; i++) {
            rowTimers[i] = baseValue / 2;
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

        // Every cell starts a new session in state 2.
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
                // levelTable entries start at 1, hence the -1 when indexing maxFrames.
                dialogTimer = maxFrames[levelTable[0] - 1];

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
            // Only the low 16 bits of the key value choose the action.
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

    /**
     * Key state is cleared so that a key held in the previous scene does not act in the new one.
     */
    public static void setScene(int scene) {
        pauseTicks = scene;
        keyState = keyCode = keyDelay = 0;
    }

    /**
     * With two or more choices, keys move the selection and a confirm key copies the chosen entry
     * into missTotal. With one choice or none, the last element is taken without input, and with
     * none it is acted on at once.
     */
    private void updateSequence() {

        if (actionCount > 1) {

            if ((keyState & 0x1414) != 0) {
                // currentOp keeps the low 16 bits of the entry being left. badCount records the
                // direction of the move: +1 backward, -1 forward.
                currentOp = judgeTimings[chosenIndex] & 65535;
                do {
                    chosenIndex--;
                    if (chosenIndex <= 0) {
                        // Backward movement wraps from index 1 to length - 4, skipping entries
                        // flagged 0x20000.
                        chosenIndex = judgeTimings.length - 4;
                    }
                } while ((judgeTimings[chosenIndex] & 0x20000) != 0);
                frameCount = 0;
                badCount = 1;
            } else if ((keyState & 0x2940) != 0) {
                currentOp = judgeTimings[chosenIndex] & 65535;
                do {
                    chosenIndex++;
                    if (chosenIndex > judgeTimings.length - 4) {
                        // Forward movement wraps past length - 4 back to 1.
                        chosenIndex = 1;
                    }
                } while ((judgeTimings[chosenIndex] & 0x20000) != 0);
                frameCount = 0;
                badCount = -1;
            }
            if (((keyState & 16416) != 0 || (keyState & 0x8000) != 0) && actionCount > 1) {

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
            // Moves a flagged starting index forward to the next unflagged entry, wrapping from
            // past length - 3 back to 1.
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
        // Nothing happens while sound is off or fastFrames is set. A request for the song already
        // recorded in noneIndex is also ignored, so repeating a call does not restart the music.
        if (soundOn && i >= 0 && !fastFrames && i != noneIndex) {
            // The previous player is stopped and released before the new one is built, so two
            // players never hold the audio at once.
            stopSong();
            loadSong(i);
            try {
                if (musicPlayer != null) {
                    musicPlayer.realize();
                    musicPlayer.prefetch();
                    musicPlayer.start();
                    // noneIndex is recorded only after start succeeds, so a failed start can be
                    // retried with the same index.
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

            // songTable holds two ints per song, so song i uses slots 2i and 2i+1. For example,
            // song 2 reads 7129 bytes and uses mimeTypes[1], "audio/midi".
            int j = songTable[i << 1];

            midiData = new byte[j];
            inputStream.read(midiData, 0, j);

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
                // Song 10 is the only one set to loop without end (-1). Every other song plays
                // once.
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
                // Clearing noneIndex lets a later playSong reload the same song.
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
        try {
            if (musicPlayer != null) {

                // Playback resumes from mediaTime, not from where stop left it. mediaTime must be
                // saved before pausing.
                musicPlayer.setMediaTime(mediaTime);
                musicPlayer.start();
            }
        } catch (Exception ex) {
        }
    }

    private static void startSong(int i) {
        try {
            if (musicPlayer != null) {
                Player player = musicPlayer;
                int startDelay = 400;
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
        // Anchor 20 is TOP | LEFT, so x and y give the image's top-left corner.
        graphics.drawImage(backgroundImage5, 0, 0, 20);

        if (crashState == 0) {
            // cursorIndex is the height of the black bars at the top and bottom. They grow to 30
            // before the text scrolls and shrink back to 0 before leaving.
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

                // The text starts at y = 290 and rises 2 pixels a frame. It ends once the last
                // line has scrolled off. For example, 5 lines at fontHeight 16 end when crashCount
                // passes 356.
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
                // Leaving from state 22 goes to state 19 and frees images. Any other state resets
                // the game.
                if (screenState == 22) {
                    screenState = 19;
                    releaseAllImages2();
                } else {
                    resetGame();
                }
            }
        }

        // The skip key jumps straight to closing the bars.
        if ((keyState & 0x10000) != 0) {
            crashState = 1;
        }

        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, cursorIndex);
        graphics.fillRect(0, 320 - cursorIndex, 240, cursorIndex);

        drawLabels(null, "跳过");
    }

    public int animTick2;

    boolean upFlag;
    boolean downFlag;
    boolean leftFlag;
    boolean rightFlag;

    boolean altFlag;
    public int attempts;
    static int noneIndex = -1;
    int crashCount, cursorIndex, crashState;
    int effectCount, charIndex2, charTick;
    String sessionName;
    int sessionStart;
    int sessionEnd;
    int frameIndex;
    public void advanceText() {
        if (drawTextPage()) {
            if (isKeyPressed(49184)) {

                markFlag();
            }
        }
    }
    int flagIndex;
    boolean pressedKeys[];
    int sessionTicks;
    boolean effectOn;

    private void clearFlags() {

        flagIndex = 0;

        // Every entry is set to true, and flagIndex restarts at 0.
        for (int i = 0; i < pressedKeys.length; i++) {
            pressedKeys[i] = true;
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

        // sessionTicks counts finished lines. Earlier rows are drawn whole, and the row at
        // sessionTicks is typed out. The method returns true once the last row has been drawn
        // whole.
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

        // charIndex2 never exceeds s.length() here, because it is reset to 0 as soon as it passes
        // the length below.
        String visible = s.substring(0, charIndex2);

        graphics.setColor(0xffffff);
        graphics.drawString(visible, x, y, 20);

        // charTick alternates 0 and 1, so one more character appears every second call.
        if (charTick++ > 0) {
            charIndex2++;
            charTick = 0;
        }
        System.out.println(effectOn);
        // When effectOn is set, the key mask skips to the end of the line. resetTextSlow enables
        // this and resetTextFast disables it.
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
        // Line width is derived from one CJK glyph. With a glyph 16 pixels wide, 240 / 16 gives 15
        // characters per line.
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
        // At most two rows are on screen: the last finished line, and the line being typed below
        // it.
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
            // Buttons are placed against the bottom edge of a 240 x 320 screen, using each frame's
            // own size.
            drawSprite(characterFrames[0], 0,
                            320 - characterFrames[0].getHeight(), 20);
        } else {
            drawSprite(characterFrames[1], 0,
                            320 - characterFrames[1].getHeight(), 20);
        }
    }

    public void drawBottomButton() {
        if (!altFlag) {
            drawSprite(characterFrames[8], 0,
                            320 - characterFrames[0].getHeight(), 20);
        } else {
            drawSprite(characterFrames[9], 0,
                            320 - characterFrames[1].getHeight(), 20);
        }
    }

    public void drawRightButton() {
        if (!downFlag) {
            drawSprite(characterFrames[2],
                            240 - characterFrames[2].getWidth(), 320
                                    - characterFrames[2].getHeight(), 20);
        } else {
            drawSprite(characterFrames[3],
                            240 - characterFrames[3].getWidth(), 320
                                    - characterFrames[3].getHeight(), 20);
        }
    }

    public void drawLeftLowerButton() {
        if (!leftFlag) {
            drawSprite(characterFrames[4], 0,
                            320 - characterFrames[4].getHeight(), 20);
        } else {
            drawSprite(characterFrames[5], 0,
                            320 - characterFrames[5].getHeight(), 20);
        }
    }

    public void drawRightLowerButton() {
        if (!rightFlag) {
            drawSprite(characterFrames[6],
                            240 - characterFrames[6].getWidth(), 320
                                    - characterFrames[6].getHeight(), 20);
        } else {
            drawSprite(characterFrames[7],
                            240 - characterFrames[7].getWidth(), 320
                                    - characterFrames[7].getHeight(), 20);
        }
    }

    /**
     * The four flags hand over in a ring, A to B to C to D and back to A. At 6 per call, A lasts
     * 32 calls (192 > 188), B 18 calls, C 34 calls and D 18 calls.
     */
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

            // activeCount2 runs 0 to 29: rewardReady is true for the first 15 frames and false for
            // the next 15.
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

        // The image moves 5 pixels a frame and re-enters from x = -100 after passing 240.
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

            // On states 111 and 113, animFrame3 resets to 0 once it reaches 12. On other states it
            // keeps counting.
            if (animFrame3 >= 6) {
                if (animFrame3 >= 6 && animFrame3 < 6 || animFrame3 >= 12) {
                    animFrame3 = 0;
                } else if (animFrame3 >= 12) {
                    animFrame3 = 0;
                }
            }
        }
    }
}
