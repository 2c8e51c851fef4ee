/*
 * Starts the program, waits for screen 995, saves a best of 340 and 12 coins, then zeroes both. It
 * answers the sound question no and checks that the main menu (5) shows the saved values again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void keysTakeThePlayerFromTheLogoToTheMainMenuWithTheSavedBests() throws Exception {
        Game.start();
        Thread.sleep(1000);
        assertEquals(995, GameCanvas.screenState);
        GameCanvas.bestScore = 340;
        GameCanvas.coins = 12;
        GameCanvas.saveRecord();
        // Zeroing after the save means the values seen at the menu must come from reading the
        // record.
        GameCanvas.bestScore = 0;
        GameCanvas.coins = 0;
        Game.press(Game.RIGHT_SOFT);
        assertEquals(false, GameCanvas.soundOn);
        Game.waitFor(5, 60000);
        assertEquals(5, GameCanvas.screenState);
        // The loading screen read the saved progress for the menus.
        assertEquals(340, GameCanvas.bestScore);
        assertEquals(12, GameCanvas.coins);
    }
}
