import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet the host starts: it creates the game canvas once, shows it and runs its loop on a
 * thread of its own.
 */
public class cMIDlet extends MIDlet {
    public static MIDlet midlet;
    public static cMIDlet instance;
    GameCanvas canvas;

    public cMIDlet() {
        midlet = this;
        instance = this;
    }

    protected void startApp() throws MIDletStateChangeException {
        if (canvas == null) {
            canvas = new GameCanvas();
            canvas.activate();
            new Thread(canvas).start();
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
        // Nothing to keep: the canvas shows its pause screen itself when the phone hides it.
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    // The portal page the exit screen offers, opened by the phone's browser.
    public void openMoreGames() {
        try {
            platformRequest("http://portal.example/gcomm1/portal/spchannel.do?url=http://games.example/wap/s.do?j=3channel");
        } catch (Exception e) {
            System.out.println("链接========失败！！！");
        }
    }
}
