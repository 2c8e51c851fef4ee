import org.microemu.app.Headless;

/** Runs the program in MicroEmulator without a screen and plays it with keys, as a player would. */
class Game {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, LEFT = -3, RIGHT = -4;
    static GameCanvas canvas;

    // Starts the program from cMIDlet, once per JVM; it waits at the sound question.
    static GameCanvas start() throws Exception {
        if (canvas == null) {
            new Thread(() -> Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "240", "320", "cMIDlet"})).start();
            for (int i = 0; i < 400 && (cMIDlet.instance == null || cMIDlet.instance.canvas == null); i++) {
                Thread.sleep(50);
            }
            canvas = cMIDlet.instance.canvas;
        }
        return canvas;
    }

    // The main menu: the first time, the program starts and the sound question is answered no.
    static GameCanvas toMenu() throws Exception {
        if (canvas == null) {
            start();
            Thread.sleep(500);
            press(RIGHT_SOFT);
            waitFor(5, 60000);
        } else {
            canvas.setState(5);
            Thread.sleep(200);
        }
        return canvas;
    }

    // Presses a key and lets it go once a frame has seen it, as a player's tap.
    static void press(int key) throws Exception {
        waitUntil(() -> GameCanvas.keyCode == 0, 2000);
        canvas.keyPressed(key);
        waitUntil(() -> GameCanvas.keyCode != 0, 2000);
        canvas.keyReleased(key);
        Thread.sleep(100);
    }

    static boolean waitFor(int state, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (GameCanvas.screenState != state && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return GameCanvas.screenState == state;
    }

    static void waitUntil(java.util.function.BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    // Moves the main menu's cursor with the right arrow to entry n and chooses it.
    static void choose(int n) throws Exception {
        for (int i = 0; i < 12 && canvas.iconIndex != n; i++) {
            press(RIGHT);
        }
        press(FIRE);
    }
}
