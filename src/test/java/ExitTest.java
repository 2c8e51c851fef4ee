/*
 * Drives the main menu's entry 2 onto its page, presses the left soft key to reach state -6 and
 * the right soft key to reach state 0. It then checks that no running thread still has runLoop on
 * its stack.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {

    @Test
    public void thePagesEndTheProgram() throws Exception {
        Game.toMenu();
        Game.choose(2);
        Game.press(Game.LEFT_SOFT);
        assertEquals(-6, GameCanvas.screenState);
        Game.press(Game.RIGHT_SOFT);
        assertEquals(0, GameCanvas.screenState);
        // The game's loop has ended.
        Thread.sleep(500);
        // Every live thread's stack is scanned, so a runLoop frame in any thread fails the test,
        // not only in the canvas thread.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                assertTrue(!e.getMethodName().equals("runLoop"));
            }
        }
    }
}
