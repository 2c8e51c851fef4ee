/*
 * Each test opens the shop from the main menu and buys the item under the cursor through the
 * states of levelFlagA: 1 while the price is typed out, 3 at the question, 0 when done. The coins
 * in audioCount and the bought flags in flagSet are checked, then reloaded from the record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ShopTest {
    GameCanvas canvas;

    @Before
    public void toShop() throws Exception {
        canvas = Game.toMenu();
        Game.choose(5);
        assertEquals(12, GameCanvas.screenState);
    }

    // Chooses the item under the cursor: the price, the question, then the outcome.
    void buy() throws Exception {
        Game.press(Game.FIRE);
        // Confirm counts once the price is typed out.
        for (int i = 0; i < 40 && canvas.levelFlagA == 1; i++) {
            Game.press(Game.FIRE);
        }
        assertEquals(3, canvas.levelFlagA);
        Game.press(Game.FIRE);
        Game.waitUntil(() -> canvas.levelFlagA == 0, 10000);
    }

    @Test
    public void aPurchaseTheCoinsCoverIsPaidOnceAndSaved() throws Exception {
        GameCanvas.audioCount = 600;
        Game.press(-2);
        assertEquals(1, canvas.pageMargin);
        buy();
        // 600 coins minus the 100 left over means item 1 costs 500, taken only once.
        assertEquals(100, GameCanvas.audioCount);
        assertTrue(GameCanvas.flagSet[1]);
        GameCanvas.flagSet[1] = false;
        GameCanvas.audioCount = 0;
        canvas.loadRecord();
        assertTrue(GameCanvas.flagSet[1]);
        assertEquals(100, GameCanvas.audioCount);
    }

    @Test
    public void aPurchaseTheCoinsDoNotCoverIsRefused() throws Exception {
        GameCanvas.audioCount = 100;
        // The save is made before buying, so the reload below shows the refused purchase wrote
        // nothing new.
        GameCanvas.saveRecord();
        Game.press(-2);
        Game.press(-2);
        Game.press(-2);
        assertEquals(3, canvas.pageMargin);
        buy();
        assertEquals(100, GameCanvas.audioCount);
        assertFalse(GameCanvas.flagSet[3]);
        canvas.loadRecord();
        assertFalse(GameCanvas.flagSet[3]);
        assertEquals(100, GameCanvas.audioCount);
    }
}
