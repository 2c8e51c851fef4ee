/*
 * Each test plays from the main menu into a new game or into screen 116 set directly. It follows
 * the role choice, the mode menu, the key practice and the tutorial's dialog and hand. Static
 * fields such as dialogLine, displayScore and menuOpen are set by hand to jump straight into a
 * step and are read back to check what each press did.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class NewGameTest {
    GameCanvas canvas;

    @Before
    public void toMenu() throws Exception {
        canvas = Game.toMenu();
    }

    @Test
    public void theRoleChosenIsSavedAndItsFirstSongLeadsIntoTheTutorial() throws Exception {
        Game.choose(0);
        assertEquals(166, GameCanvas.screenState);
        // Two right presses move the role choice from the first role to index 2, and the left soft
        // key confirms it.
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.LEFT_SOFT);
        assertEquals(116, GameCanvas.screenState);
        // roleIndex is reset before loading, so the value 2 can only come from the saved record.
        GameCanvas.roleIndex = 0;
        assertTrue(canvas.loadRecord());
        assertEquals(2, GameCanvas.roleIndex);
        // The new role's first song goes through the loading into the tutorial.
        Game.press(-2);
        Game.press(Game.FIRE);
        assertTrue(Game.waitFor(122, 10000));
        assertEquals(0, GameCanvas.dialogLine);
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        // The dialog moves on two lines a press.
        assertEquals(4, GameCanvas.dialogLine);
    }

    @Test
    public void theModeMenuLeadsToTheTutorialQuestionAndTheSongScreens() throws Exception {
        // With menuOpen set, the first mode entry opens the tutorial question 123; the last test
        // clears it so startLoading goes straight to 122.
        GameCanvas.menuOpen = true;
        canvas.setState(116);
        Thread.sleep(200);
        while (canvas.menuCursor != 0) {
            Game.press(-1);
        }
        Game.press(Game.FIRE);
        assertEquals(123, GameCanvas.screenState);
        Game.press(Game.RIGHT_SOFT);
        assertEquals(116, GameCanvas.screenState);
        Game.press(-2);
        Game.press(Game.FIRE);
        assertEquals(117, GameCanvas.screenState);
        canvas.setState(116);
        Thread.sleep(200);
        Game.press(-2);
        Game.press(Game.FIRE);
        assertEquals(119, GameCanvas.screenState);
        canvas.setState(116);
        Thread.sleep(200);
        Game.press(Game.RIGHT_SOFT);
        assertEquals(5, GameCanvas.screenState);
    }

    @Test
    public void thePracticeScoresEachOfTheFiveKeys() throws Exception {
        canvas.setState(116);
        Thread.sleep(200);
        while (canvas.menuCursor != 0) {
            Game.press(-1);
        }
        Game.press(Game.FIRE);
        Game.press(Game.LEFT_SOFT);
        assertEquals(172, GameCanvas.screenState);
        GameCanvas.displayScore = 0;
        // The characters are the key codes of the keypad keys '2' '4' '5' '8' '6', taken as ints.
        // Each one is pressed once the arrow reaches y 266, and each press should add exactly one
        // to displayScore, which is zeroed first.
        int[] keys = {'2', '4', '5', '8', '6'};
        for (int i = 0; i < keys.length; i++) {
            Game.waitUntil(() -> canvas.arrowY == 266, 10000);
            Game.press(keys[i]);
            assertEquals(i + 1, GameCanvas.displayScore);
        }
        Game.press(Game.FIRE);
        assertEquals(116, GameCanvas.screenState);
    }

    @Test
    public void theHandWaitsOnEachKeyAndTheEndOfTheDialogMarksTheTutorialDone() throws Exception {
        GameCanvas.menuOpen = false;
        canvas.startLoading();
        assertTrue(Game.waitFor(122, 10000));
        GameCanvas.dialogLine = 32;
        Game.press(Game.FIRE);
        Game.waitUntil(() -> canvas.lastPressed == 0, 2000);
        Game.waitUntil(() -> canvas.handY == 74, 10000);
        Game.press('1');
        Game.waitUntil(() -> canvas.handX == 184, 10000);
        Game.press('3');
        Game.waitUntil(() -> canvas.handY == 243, 10000);
        Game.press('9');
        Game.waitUntil(() -> canvas.handX == 35, 10000);
        Game.press('7');
        assertEquals(-1, canvas.lastPressed);
        assertEquals(38, GameCanvas.dialogLine);
        GameCanvas.dialogLine = 52;
        Game.press(Game.FIRE);
        Thread.sleep(200);
        assertTrue(canvas.isReleased);
        // isReleased is cleared by hand so that loadRoleAssets alone must set it again.
        canvas.isReleased = false;
        canvas.loadRoleAssets();
        assertTrue(canvas.isReleased);
    }
}
