import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Game screen and its own loop thread. Nearly all state is static and shared between the key
 * callbacks, the loop in runLoop and the game logic.
 */
public class GameCanvas extends Canvas implements Runnable {
  private static GameCanvas instance;

  public static Random random = new Random();
  public boolean soundOn2 = true;

  public static Font font = Font.getFont(64, 0, 8);
  public static short fontHeight;
  public static Graphics graphics;
  public static int keyDelay;
  public static int keyState;
  public static int keyCode;
  public static int actionState;
  public static int pauseTicks;
  public static int screenState = 995;
  public static boolean needRedraw;
  private static boolean fastFrames;
  Image[] pairImages = new Image[2];
  public static boolean doubleBuffer = false;
  public static int loadProgress = 0;

  /**
   * Indexed by loadProgress when modeIndex is 1, giving an index into dropFrames. Values stay in
   * 1..8, so the index always fits dropFrames' ten entries.
   */
  byte[] levelTable = {
      1, 1, 1, 1,
      2, 2, 2, 2, 2, 2,
      3, 3, 3, 3, 3, 3,
      4, 4, 4, 4, 4, 4,
      5,5,5,5,5,5,5,5,
      6,6,6,6,
      7,7,7,7,
      8,8,8
  };

  static int dialogTimer = 0;

  byte[] eventCodes = {
      11, 0, 0, 0, 0, 12, 0, 0, 0, 0, 13, 0, 2, 0, 13, 0, 0, 2, 11, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 11, 0, 0, 2, 0, 0, 3, 0, 0, 4, 0, 0
  };

  /**
   * Indexed by levelTable[0] - 1. With levelTable[0] = 1 the pause resume sets dialogTimer to
   * levelTimes[0], i.e. 999 spawns.
   */
  final short[] levelTimes = {999, 999, 999, 999, 999, 999};
  int beatIndex;
  public static Player musicPlayer;

  // 键码到位掩码
  private static int keyToBit(int code) {
    int keyMap = 1;
    switch (keyMap) {
      case 1:
        // Each code from -1 to -5 returns one high bit plus the bit of a digit key. For example
        // 1028 = 1024 + 4, the bit of '2'. This lets the isKey checks accept either key.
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
    // Digits '0'..'9' map to bits 1..512, '*' and '#' to 262144 and 524288. Any other code gives
    // 0, so it sets and clears nothing.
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
    // Code -5 maps to the same mask as '5', so both drive soundEnabled.
    if (keycode == Canvas.KEY_NUM5||keycode == (-5)) {
      soundEnabled = true;
    }
    if (pauseTicks > 0) {
      return;
    }
    // Assignment, not OR, so only the last pressed key is held.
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
    if (keycode == Canvas.KEY_NUM5||keycode == (-5)) {
      soundEnabled = false;
      bestScore2 = 0;
    }
    int keyBit = GameCanvas.keyToBit(keycode);
    // A bit already in keyCode is dropped from keyDelay. Otherwise the release is latched into
    // actionState.
    if ((GameCanvas.keyCode & keyBit) != 0) {
      GameCanvas.keyDelay &= ~keyBit;
    } else {
      GameCanvas.actionState |= keyBit;
    }
  }
  public void showPauseScreen() {
    GameCanvas.fillScreen(0);
    graphics.setColor(0xFFFFFF);
    graphics.drawString("暂停", 120 - fontHeight, 160 - fontHeight / 2, 20);
    GameCanvas.drawLabels(null, "返回");
    // 65536 is the bit returned for code -7.
    if (isKeyPressed(65536)) {
      // isDemo holds the sound flag saved by hideNotify.
      GameCanvas.soundOn = isDemo;
      screenState = previousState;
      paused2 = false;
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
      // Re-arms hideNotify. While this is false, a second hide cannot overwrite previousState with
      // the pause state 199.
      GameCanvas.drawEnabled = true;
    }
  }

  protected void hideNotify() {
    if (!drawEnabled) {
      return;
    }
    // In these states nothing is saved and no pause screen is shown.
    if (screenState == 996 || screenState == 0 || screenState == -5 || screenState == -6 || screenState == -7) {
      return;
    }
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



  public static void repaintScreen() {
    ((Canvas) GameCanvas.instance).repaint();
    ((Canvas) GameCanvas.instance).serviceRepaints();
  }

  private void onNullEvent() {
  }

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
      } while (((elapsed = System.currentTimeMillis() - start) < (long) frameTimeMs && elapsed >= 0L));
      start = System.currentTimeMillis();
    }
  }

  // 主循环
  private void runLoop() {
    // State 0 is the only exit, and leaving it shuts the MIDlet down.
    while (GameCanvas.screenState != 0) {
      Thread.yield();
      // While a redraw is pending the frame is skipped: no tick and no pauseTicks countdown.
      if (GameCanvas.needRedraw) continue;
      if (pauseTicks > 0) {
        pauseTicks--;
      }
      lastTime = System.currentTimeMillis();
      GameCanvas.repaintScreen();
      // Without fastFrames each frame lasts at least 75 ms, about 13 frames per second.
      if (fastFrames) continue;
      long elapsed;
      do {
        Thread.yield();
      } while (((elapsed = System.currentTimeMillis() - lastTime) < 75L && elapsed > 0L));
    }
    GameCanvas.stopSong();
    cMIDlet.instance.destroyApp(true);
  }

  public void run() {
    GameCanvas.fontHeight = (short) font.getHeight();
    sessionWidth = 3;
    this.sessionHeight = 245;
    Thread.yield();
    this.onNullEvent();
    this.runLoop();
  }
  // 保存/读取
  public void saveGame(String status) {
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
      // Only record 1 is used, and it is overwritten in place. If building the bytes failed,
      // buffer is null and the exception caught below leaves the store unchanged.
      RecordStore rs = RecordStore.openRecordStore(status, true);
      if (rs.getNumRecords() > 0) {
        rs.setRecord(1, buffer, 0, buffer.length);
      } else {
        rs.addRecord(buffer, 0, buffer.length);
      }
      recordstore = null;
    } catch (Exception e) {
    }
  }

  public void saveScore() {
    byte[] buffer = null;
    try {
      ByteArrayOutputStream baostream = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baostream);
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
      recordstore = null;
    } catch (Exception e) {
    }
  }

  /**
   * True whenever the store exists, even with no records. loadGame still returns false in that
   * case.
   */
  public boolean hasSave(String status) {
    Object recordstore = null;
    try {
      recordstore = RecordStore.openRecordStore(status, false);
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
      if (recordstore.getNumRecords() <= 0) {
        return false;
      }
      byte[] thedata = recordstore.getRecord(1);
      ByteArrayInputStream bais = new ByteArrayInputStream(thedata);
      DataInputStream dis = new DataInputStream(bais);

      // Fields are assigned as they are read. A short record throws partway through, returning
      // false with the earlier fields already replaced.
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
      // Opening with create = true means the first call makes an empty store and beatIndex becomes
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
    } catch (Exception e) {
    }
  }

  int resetLevel() {
    for (int i = 0; i < saveData2.length; i++) {
      levelIndex = i;
    }
    levelIndex = 0;
    return 0;
  }

  public static boolean soundOn = false;

  /**
   * The first request wins until flushDraw consumes it. Later calls are ignored.
   */
  public static void requestDraw(int i) {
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

  public static final int FLAG_EXTRA = 18;
  public static final int FLAG_FOUR = 4;
  public static final int FLAG_LARGE = 166;

  static int[] timers = {baseValue / 2, baseValue / 2, baseValue / 2, baseValue / 2};
  static int energy = 0;
  static int audioCount = 0;
  public static final int FLAG_SIXTEEN = 16;
  public final int boardSize;
  public static final int FLAG_NULL = 64;
  int tileSize;
  public int pointZ;
  int sessionWidth;
  int sessionHeight;
  int frameIndex;
  int bufferMark;
  int chosenSlot;
  public int categoryIndex;
  static int pendingDraw;
  static boolean drawRequested = false;

  public static int levelIndex;

  public static final int FLAG_BYTE = 512;

  Image[] frameImages;
  static byte byteFlag;
  static int coins = 0;

  public static boolean debugMode;
  public int autoAdvance;
  static int keyDelay2 = 0;
  public int animTick;
  public int attempts;

  public int[] selections;
  public static boolean soundEnabled = true;
  boolean confirmed2;

  public int previousState;
  boolean isReleased;
  public boolean hasFocus;
  public boolean needsRedraw;
  public static boolean drawEnabled;
  public static boolean isDemo;

  public static byte[] saveData2;
  public static int bonusCount2;

  public long lastTime;

  public static int bestScore2;

  static int displayScore = 0;
  static int hitFrames = 0;
  static int levelCount = 0;
  static int draws = 0;
  public static int fadeTimer = 1150;
  int counterState;
  boolean inputLocked;
  boolean paused2;

  int blinkCounter;
  public boolean confirmed3;
  public int nodes;

  final int[] cellBounds;

  int[] cellStates;

  static int[] laneSpeeds = new int[]{2, 3, 4, 5, 6};
  int speedLevel;
  int targetSlot;

  boolean effectActive;
  public static int multiplierC = 1;
  public static int multiplierD = 1;
  String[] keyHints;
  boolean alive;

  String[] levelNames;

  int[][] enemies;

  int hitFlash;

  static int laneStartY = 250;
  static int laneMidY = 260;

  static int heightLimit = 279;

  int lastFrame;

  public byte[] saveData;
  public boolean[] roleUnlocked;
  int animFrame;
  public static int bestScore = 0;
  public static int bestIncomeHard = 0;

  int actionType;
  public static int benefit = 0;

  public void clearEnemies() {
    for (int i = 0; i < enemies.length; i++) {
      enemies[i][0] = 0;
      enemies[i][1] = 0;
      enemies[i][2] = 0;
      enemies[i][3] = 0;
    }
  }

  public void spawnEnemy() {
    // abs(nextInt() % 10) is 0..9, so about 2 in 10 calls spawn nothing.
    if (Math.abs(random.nextInt()%10) < 2) {
      return;
    }
    // Enemy row: [0] 0 free, 1 falling, 2 hit animation; [1] y; [2] lane 0..4; [3] animation
    // ticks. When every row is busy nothing spawns and dialogTimer is not decremented.
    for (int i = 0; i < enemies.length; i++) {
      if (enemies[i][0] == 0) {
        enemies[i][0] = 1;
        enemies[i][1] = -37;
        enemies[i][2] = Math.abs(random.nextInt()%5);
        enemies[i][3] = 0;
        // Each spawn uses up one of the level's enemies. At 0, update stops spawning and ends the
        // level after tickTimer(160).
        dialogTimer--;
        break;
      }
    }
  }
  static boolean dialogOpen = false;

  static int[] dropFrames = new int[]{16, 14, 12, 10, 9, 8, 7, 6, 5, 5};


  public void onHit(int rank) {
    // Adds multiplierD per hit, capped at 50. Energy stays 0 while doubleBuffer is active.
    energy += 1 + (multiplierD-1);
    if (energy > 50) {
      energy = 50;
    }
    if (doubleBuffer) {
      energy = 0;
    }
    displayScore++;
    // displayScore is the current run of hits. Every 50th hit opens the dialog, and coins keeps
    // the best run.
    if ((displayScore % 50) == 0) {
      dialogOpen = true;
    }
    if (displayScore > coins) {
      coins = displayScore;
    }

    blinkCounter = 5;

    if (rank == 0) {
      hitFrames++;
    } else {
      draws++;
    }
    counterState = rank;

    advanceCursor(rank == 0);

  }

  public void update() {
    // A full gauge plus the '9' key bit (512) starts doubleBuffer and empties the gauge.
    if(energy==50&&isKeyPressed(FLAG_BYTE)){
      energy=0;
      doubleBuffer=true;
    }
    if (fadeTimer <= 0) {
      playSong(8);
      setState(18);
      return;
    }
    if (dialogTimer > 0) {
      // random.nextInt() % 4 adds -3..3 frames. With levelTable[0] = 1 the interval is
      // dropFrames[1] = 14, so 11..17. keyDelay2 + 1 must stay within 0..9.
      if (tickTimer(dropFrames[modeIndex==1?levelTable[loadProgress]:keyDelay2 + 1] + (random.nextInt() % 4))) {
        spawnEnemy();
      }
    } else {
      if (tickTimer(160)) {
        setState(18);
        return;
      }
    }

    for (int i = 0; i < enemies.length; i++) {
      if (enemies[i][0] == 1) {              // alive
        // speedLevel must be 0..4. It gives 2..6 pixels per frame.
        enemies[i][1] += laneSpeeds[speedLevel];

        // The miss test runs first, so y above 274 never reaches the hit window. In practice a hit
        // needs y in 250..274.
        if (enemies[i][1] > heightLimit - 5) {
          enemies[i][0] = 0;
          loseLife();
          continue;
        }

        if (enemies[i][1] >= laneStartY && enemies[i][1] <= heightLimit) {
          int st = getActionState(enemies[i][2]);
          if (st == 1) {
            // y from 260 scores rank 1, y in 250..259 scores rank 4.
            int distToCenter = ((enemies[i][1] >= laneMidY && enemies[i][1] <= heightLimit)) ? 1 : 4;
            onHit(distToCenter);
            enemies[i][0] = 2; // hit -> animating
          }
        }
      } else if (enemies[i][0] == 2) {       // hit anim
        enemies[i][3]++;
        if (enemies[i][3] > 2) {
          enemies[i][0] = 0;               // remove
        }
      }
    }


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

  /**
   * Returns 1 when the lane's own key is held, 2 when any key in its other mask is held, otherwise
   * 0. Only 1 is acted on in update.
   */
  public int getActionState(int x) {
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

  private boolean isKeyD() {
    return (keyState&0x900) != 0;
  }

  private boolean isKeyA() {
    return (keyState&0x404) != 0;
  }

  private boolean isKeyB() {
    return (keyState&0x1010) != 0;
  }

  private boolean isKeyC() {
    return (keyState&0x4020) != 0;
  }

  private boolean isKeyE() {
    return (keyState&0x2040) != 0;
  }

  /**
   * Only slots 1, 3, 7 and 9 deal damage, to timers 0..3. Damage is reduced by (multiplierC - 1) *
   * 10, e.g. hp 30 at multiplierC 2 costs 20. A negative result costs nothing and leaves
   * cellStates unchanged.
   */
  public void applyDamage(int hp) {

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

  /**
   * A miss ends the run of hits and drains fadeTimer by a tier picked from lastFrame, or from
   * hitFlash when soundOn2 is false. The tier is reduced by (multiplierC - 1) * 10 and floored at
   * 0 overall.
   */
  public void loseLife() {
    blinkCounter = 5;
    displayScore = 0;
    levelCount++;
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
    // Energy drops by 10, floored at 0. Any active doubleBuffer ends.
    energy -= 10;
    if (energy < 0) {
      energy = 0;
    }
    counterState = 3; // miss
    doubleBuffer = false;
  }


}
