/*
 * Each test starts at the main menu and opens its entries through real key presses. It checks the
 * screenState each entry reaches and whether the back key returns to 5. Saves go through the
 * record store named TWJ, which saved() inspects directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class MainMenuTest {
    GameCanvas canvas;

    @Before
    public void toMenu() throws Exception {
        canvas = Game.toMenu();
    }

    // Chooses a menu entry, checks the screen it opens, and leaves it with the back key.
    static void openAndLeave(int entry, int screen, int back) throws Exception {
        // choose moves the cursor with the right arrow until iconIndex equals entry, so a wrong
        // screen here can also mean the cursor never reached it.
        Game.choose(entry);
        assertEquals(screen, GameCanvas.screenState);
        Game.press(back);
        assertEquals(5, GameCanvas.screenState);
    }

    /**
     * With create false, a store that does not exist throws and so counts as no save, just like an
     * empty store.
     */
    static boolean saved() {
        try {
            RecordStore store = RecordStore.openRecordStore("TWJ", false);
            return store.getNumRecords() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void newGameWithoutASaveGoesToTheRoleChoice() throws Exception {
        try {
            // Deleting a store that is absent throws, which is ignored, since either way no save
            // is left.
            RecordStore.deleteRecordStore("TWJ");
        } catch (Exception e) {
        }
        openAndLeave(0, 166, Game.RIGHT_SOFT);
    }

    @Test
    public void newGameOverASaveAsksAndYesDeletesIt() throws Exception {
        // The record made here is what sends entry 0 to the question screen 171 instead of
        // straight to 166.
        GameCanvas.saveRecord();
        openAndLeave(0, 171, Game.RIGHT_SOFT);
        // Leaving the question with the right soft key keeps the save; only the left soft key
        // below deletes it.
        assertTrue(saved());
        Game.choose(0);
        Game.press(Game.LEFT_SOFT);
        assertEquals(166, GameCanvas.screenState);
        assertFalse(saved());
    }

    @Test
    public void continueLoadsTheSavedGame() throws Exception {
        // The marker 777 is saved and then cleared, so reading 777 back after entry 1 proves the
        // continue path loaded the record.
        GameCanvas.audioCount = 777;
        GameCanvas.saveRecord();
        GameCanvas.audioCount = 0;
        Game.choose(1);
        assertEquals(116, GameCanvas.screenState);
        assertEquals(777, GameCanvas.audioCount);
    }

    @Test
    public void thePagesLeadBackOrOut() throws Exception {
        openAndLeave(2, -5, Game.RIGHT_SOFT);
        openAndLeave(9, -7, Game.RIGHT_SOFT);
    }

    @Test
    public void galleryAndShopOpenAndClose() throws Exception {
        // The gallery is the one page here that is left with the left soft key.
        openAndLeave(4, 167, Game.LEFT_SOFT);
        openAndLeave(5, 12, Game.RIGHT_SOFT);
    }

    @Test
    public void helpAndAboutPageOnConfirm() throws Exception {
        Game.choose(7);
        assertEquals(7, GameCanvas.menuIndex);
        Game.press(Game.LEFT_SOFT);
        Game.press(Game.LEFT_SOFT);
        // Two left soft presses turn the help to its third page (offset 2), where menuCommand is
        // 16.
        assertEquals(2, GameCanvas.menuOffset);
        assertEquals(16, GameCanvas.menuCommand);
        Game.press(Game.RIGHT_SOFT);
        assertEquals(5, GameCanvas.screenState);
        assertEquals(0, GameCanvas.menuOffset);
        Game.choose(8);
        // Entry 8 leaves menuIndex at 6, not 8, so the entry number and menuIndex are not the same
        // value here.
        assertEquals(6, GameCanvas.menuIndex);
        Game.press(Game.LEFT_SOFT);
        Game.press(Game.LEFT_SOFT);
        // The about text has two pages.
        assertEquals(1, GameCanvas.menuOffset);
        Game.press(Game.RIGHT_SOFT);
        assertEquals(5, GameCanvas.screenState);
    }

    @Test
    public void hidingTheProgramPausesItUntilTheRightSoftKey() throws Exception {
        canvas.hideNotify();
        assertEquals(199, GameCanvas.screenState);
        Game.press(Game.RIGHT_SOFT);
        assertEquals(5, GameCanvas.screenState);
    }

    @Test
    public void eachFrameLastsAtLeast75Milliseconds() throws Exception {
        int first = canvas.arrowTick;
        Thread.sleep(1500);
        // If every frame takes at least 75 ms, 1500 ms holds at most 20 frames, and one more
        // allows for a frame already under way, giving 21.
        assertTrue(canvas.arrowTick - first <= 21);
    }
}
