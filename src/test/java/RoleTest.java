/*
 * Each test goes from the main menu's records entry (112) to role creation (113), with both
 * cursors brought to their first place first. It then buys or locks outfit items through saveData,
 * flips hair and outfit with the keys, and checks that what was made is saved and read back by
 * loadRoleAssets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Before;
import org.junit.Test;

public class RoleTest {
    GameCanvas canvas;

    // The main menu's records entry opens the role menu; its first bar opens role creation.
    @Before
    public void toRoleCreation() throws Exception {
        canvas = Game.toMenu();
        Game.choose(3);
        assertEquals(112, GameCanvas.screenState);
        // Key code -2 moves the role menu's bar one step; pressing until currentFrame2 is 0 works
        // from wherever an earlier test left it.
        while (canvas.currentFrame2 != 0) {
            Game.press(-2);
        }
        Game.press(Game.LEFT_SOFT);
        assertEquals(113, GameCanvas.screenState);
        while (canvas.selectedIndex3 != 0) {
            Game.press(-1);
        }
    }

    @Test
    public void theRoleMenuOpensTheRecordsWhichReturnToTheMainMenu() throws Exception {
        Game.press(Game.RIGHT_SOFT);
        assertEquals(112, GameCanvas.screenState);
        Game.press(-2);
        Game.press(Game.LEFT_SOFT);
        assertEquals(115, GameCanvas.screenState);
        Game.press(Game.RIGHT_SOFT);
        assertEquals(5, GameCanvas.screenState);
    }

    @Test
    public void aRoleMadeIsSavedAndReadBack() throws Exception {
        // The drummer's hair and outfit are bought.
        canvas.saveData[14] = 1;
        canvas.saveData[0] = 1;
        // Right presses step through the categories until index 2, the one whose bought items were
        // just set.
        while (canvas.categoryIndex != 2) {
            Game.press(Game.RIGHT);
        }
        // The expected values are the current ones inverted, because each down-then-right pair
        // below flips one of them.
        boolean hair = !canvas.hasFocus, outfit = !canvas.needsRedraw;
        Game.press(-2);
        Game.press(Game.RIGHT);
        Game.press(-2);
        Game.press(Game.RIGHT);
        assertEquals(hair, canvas.hasFocus);
        assertEquals(outfit, canvas.needsRedraw);
        Game.press(Game.LEFT_SOFT);
        assertEquals(5, GameCanvas.screenState);
        // All three are scrambled, so matching values after loadRoleAssets come from the save made
        // by the left soft key.
        canvas.categoryIndex = 0;
        canvas.hasFocus = !hair;
        canvas.needsRedraw = !outfit;
        canvas.loadRoleAssets();
        assertEquals(2, canvas.categoryIndex);
        assertEquals(hair, canvas.hasFocus);
        assertEquals(outfit, canvas.needsRedraw);
    }

    @Test
    public void aLockedHairShowsItsNoticeAndTheKeysWaitUntilItIsDone() throws Exception {
        // Clearing saveData[5] locks the hair that the right press then tries to pick.
        canvas.saveData[5] = 0;
        while (canvas.categoryIndex != 1) {
            Game.press(Game.RIGHT);
        }
        Game.press(-2);
        boolean hair = canvas.hasFocus;
        Game.press(Game.RIGHT);
        // boardLevel 0 is the notice showing; hasFocus stays unchanged because the locked hair is
        // not applied.
        assertEquals(0, canvas.boardLevel);
        assertEquals(hair, canvas.hasFocus);
        // While the notice shows, key -1 is ignored and the cursor stays at 1; once boardLevel
        // returns to -1, the same key moves it.
        Game.press(-1);
        assertEquals(1, canvas.selectedIndex3);
        Game.waitUntil(() -> canvas.boardLevel == -1, 10000);
        Game.press(-1);
        assertNotEquals(1, canvas.selectedIndex3);
    }
}
