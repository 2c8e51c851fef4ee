import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.app.Headless;

public class StartTest {

    static GameCanvas canvas;

    // Starts the program in MicroEmulator without a screen, once per test run.
    static GameCanvas start() throws Exception {
        if (canvas == null) {
            new Thread(() -> Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "240", "320", "cMIDlet"})).start();
            for (int i = 0; i < 200 && (cMIDlet.instance == null || cMIDlet.instance.canvas == null); i++) {
                Thread.sleep(50);
            }
            canvas = cMIDlet.instance.canvas;
        }
        return canvas;
    }

    // Presses and releases a key as the phone does, between frames.
    static void press(int key) throws Exception {
        canvas.keyPressed(key);
        Thread.sleep(30);
        canvas.keyReleased(key);
        Thread.sleep(200);
    }

    static boolean waitFor(int state, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (GameCanvas.screenState != state && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return GameCanvas.screenState == state;
    }

    @Test
    public void keysTakeThePlayerFromTheLogoToTheMainMenu() throws Exception {
        start();
        Thread.sleep(1000);
        assertEquals(995, GameCanvas.screenState);
        press(-7);
        assertEquals(false, GameCanvas.soundOn);
        waitFor(5, 60000);
        assertEquals(5, GameCanvas.screenState);
    }
}
