/*
 * Each test starts a round with the enemy list emptied, then places blocks by writing rows of
 * enemies directly: 0 marks a row live, 1 is its y and 2 is its lane. It checks hits, misses and
 * the energy in fadeTimer, and also the results and the pause screens. Screen 7 is the round, 18
 * is the results and 9 is the pause menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {
    GameCanvas canvas;

    // A round with no more blocks to come, so that only the test's blocks fall.
    @Before
    public void toRound() throws Exception {
        canvas = Game.toMenu();
        canvas.startGame();
        canvas.clearEnemies();
        // With dialogTimer at 0, the round starts without waiting on its opening text.
        GameCanvas.dialogTimer = 0;
        canvas.setState(7);
        Thread.sleep(200);
    }

    void drop(int row, int lane, int y) {
        canvas.enemies[row][2] = lane;
        canvas.enemies[row][1] = y;
        // The live flag is written last, so a frame that runs meanwhile never sees the row live
        // with an old lane or y.
        canvas.enemies[row][0] = 1;
    }

    @Test
    public void aKeyInTheWindowHitsAndABlockPastItIsAMiss() throws Exception {
        drop(0, 2, 250);
        Game.press(Game.FIRE);
        assertEquals(1, GameCanvas.displayScore);
        assertTrue(canvas.cursorPos > 0);
        // A block already at y 266 with no key pressed must count as a miss: the score returns to
        // 0 and the energy drops below 1150.
        drop(1, 0, 266);
        Game.waitUntil(() -> GameCanvas.displayScore == 0, 2000);
        assertEquals(0, GameCanvas.displayScore);
        assertTrue(GameCanvas.fadeTimer < 1150);
    }

    @Test
    public void theRoundEndsWhenTheEnergyBarIsEmpty() throws Exception {
        // With only 100 energy left, a single miss is enough to empty the bar and bring up the
        // results, 18.
        GameCanvas.fadeTimer = 100;
        drop(0, 1, 266);
        assertTrue(Game.waitFor(18, 3000));
    }

    @Test
    public void theResultsKeepANewBestAndSaveIt() throws Exception {
        GameCanvas.debugMode = false;
        GameCanvas.bestScore = 300;
        // bonusBase 500 beats the best of 300, so leaving the results must both store 500 and save
        // it; the best is then zeroed and reloaded to check the save.
        canvas.bonusBase = 500;
        canvas.setState(18);
        Thread.sleep(200);
        Game.press(Game.LEFT_SOFT);
        assertEquals(116, GameCanvas.screenState);
        assertEquals(500, GameCanvas.bestScore);
        GameCanvas.bestScore = 0;
        canvas.loadRecord();
        assertEquals(500, GameCanvas.bestScore);
    }

    @Test
    public void thePauseMenuResumesTheRound() throws Exception {
        Game.press(Game.LEFT_SOFT);
        assertEquals(9, GameCanvas.screenState);
        Game.press(Game.FIRE);
        assertEquals(7, GameCanvas.screenState);
        Game.press(Game.LEFT_SOFT);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals(11, GameCanvas.screenState);
        Game.press(Game.RIGHT_SOFT);
        assertEquals(9, GameCanvas.screenState);
    }
}
