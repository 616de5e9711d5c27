package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the Game canvas on the first start and hands the phone's pause, resume and
 * destroy on to it.
 */
public final class AppMIDlet extends MIDlet {
    public static Display display;
    public static Game canvas;
    private static AppMIDlet instance;

    protected void startApp() {
        // startApp runs again after every pause. Only the first call builds the canvas; later
        // calls resume the canvas it made.
        if (canvas == null) {
            instance = this;
            display = Display.getDisplay(this);
            canvas = new Game();
            display.setCurrent(canvas);
            canvas.start();
        } else {
            canvas.resume();
        }
    }

    protected void pauseApp() {
        canvas.pause();
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.destroy();
        }
    }

    /**
     * Works only after startApp has set instance. It destroys the canvas before the phone is told
     * the MIDlet has ended.
     */
    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
