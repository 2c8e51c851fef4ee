import javax.microedition.lcdui.Graphics;

/**
 * A screen transition drawn one step per call: black bars on an 8-pixel grid widen (closing) or
 * narrow by speed pixels each call until the whole screen is covered (or clear). The call that
 * completes it answers true and starts the next transition afresh.
 */
public class Transition {
    static int step;

    public static boolean run(Graphics g, boolean closing, int speed) {
        step += speed;
        int width = closing ? step : 8 - step;
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        for (int i = 0; i < 40; i++) {
            g.fillRect(i * 8, 0, width, 320);
            g.fillRect(0, i * 8, 240, width);
        }
        if (step < 8) {
            return false;
        }
        step = 0;
        return true;
    }
}
