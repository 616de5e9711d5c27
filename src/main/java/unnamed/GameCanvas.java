/*
 * Runs a 240x300 full-screen game on a background thread that requests a repaint about every 60
 * ms. paint hands each frame to the single static current screen, through an off-screen image when
 * double buffering is on, and key events go to the same screen. The static set methods unload the
 * old screen, load the new one and only then publish it. start runs init and launches the loop;
 * destroy ends it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Base canvas: runs the frame loop and switches between screens
public abstract class GameCanvas extends Canvas implements Runnable {
    private static GameScreen currentScreen;

    private static Thread loopThread;

    static Image frameBuffer;

    static Image transitionImage;

    private Image backImage;

    private Graphics backGraphics;

    private boolean paused;

    private boolean stopped;

    private boolean doubleBuffered = true;

    private static long frameStart;

    private static long frameNow;

    private static long frameTime;

    private static long sleepTime;

    private static int fps;

    private static long fpsWindow;

    private long lastFpsTick;

    public abstract void init();

    public final void start() {
        this.init();
        loopThread = new Thread(this);
        loopThread.start();
    }

    public final void destroy() {
        // The loop checks this flag only at the end of each pass, so the thread exits after at
        // most one more sleep; clearing currentScreen makes paint and key events in between return
        // at once.
        this.stopped = true;
        currentScreen = null;
    }

    public final void resume() {
        this.paused = false;
    }

    public final void pause() {
        this.paused = true;
    }

    protected void paint(Graphics gc) {
        if (currentScreen == null)
            return;
        if (this.doubleBuffered) {
            currentScreen.drawFrame(this.backGraphics);
            gc.drawImage(this.backImage, 0, 0, 20);
        } else {
            currentScreen.drawFrame(gc);
        }
    }

    public void keyPressed(int keyEvent) {
        if (currentScreen == null)
            return;
        // input only reaches the screen while no transition is running
        switch (currentScreen.transitionState) {
            // transitionState 0 means no transition is running; setScreenWithTransition sets 1,
            // and any nonzero value drops the key.
            case 0:
                currentScreen.handleKey(keyEvent);
        }
    }

    public void keyReleased(int keyEvent) {
        if (currentScreen == null)
            return;
        switch (currentScreen.transitionState) {
            case 0:
                currentScreen.handleKeyRelease(keyEvent);
        }
    }

    public static void setScreenWithTransition(GameScreen screen, byte transitionType) {
        if (screen == null)
            return;
        if (screen == currentScreen)
            return;
        GameScreen oldScreen = currentScreen;
        if (oldScreen != null) {
            transitionImage = Image.createImage(240, 300);
            // The old screen is drawn into transitionImage before unload, because unload releases
            // the images it draws with; System.gc then runs before the new screen allocates its
            // own.
            oldScreen.render(transitionImage.getGraphics());
            oldScreen.unload();
            System.gc();
            screen.load();
            screen.transitionState = 1;
        } else {
            screen.load();
        }
        // currentScreen is assigned last, so the new screen gets no paint or key calls before it
        // is loaded and has a first frame.
        frameBuffer = Image.createImage(240, 300);
        screen.render(frameBuffer.getGraphics());
        ScreenTransition.setEffect(transitionType);
        currentScreen = screen;
    }

    public static void setScreen(GameScreen screen) {
        if (screen == null)
            return;
        if (screen == currentScreen)
            return;
        transitionImage = null;
        frameBuffer = null;
        if (currentScreen != null) {
            GameScreen old = currentScreen;
            old.unload();
        }
        System.gc();
        screen.load();
        currentScreen = screen;
    }

    public void run() {
        serviceRepaints();
        repaint();
        frameNow = System.currentTimeMillis();
        do {
            if (!this.paused) {
                frameStart = System.currentTimeMillis();
                repaint();
                frameNow = System.currentTimeMillis();
                frameTime = frameNow - frameStart;
                // Targets a 60 ms frame: a 25 ms frame sleeps 35 ms, while a 55 ms frame would
                // sleep 5 and is raised to the 10 ms floor below.
                sleepTime = 60L - frameTime;
                if (this.lastFpsTick == 0L) {
                    this.lastFpsTick = System.currentTimeMillis();
                }
                fpsWindow += System.currentTimeMillis() - this.lastFpsTick;
                this.lastFpsTick = System.currentTimeMillis();
                // fpsWindow collects elapsed milliseconds; past one second the count restarts from
                // zero and the excess carries into the next window.
                if (fpsWindow > 1000L) {
                    fps = 0;
                    fpsWindow -= 1000L;
                }
                fps++;
                if (sleepTime < 10L) {
                    sleepTime = 10L;
                }
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException ie) {
                }
                continue;
            }
            try {
                Thread.sleep(60L);
            } catch (InterruptedException ie) {
            }
        } while (!this.stopped);
    }

    protected GameCanvas() {
        if (this.doubleBuffered) {
            this.backImage = Image.createImage(240, 300);
            this.backGraphics = this.backImage.getGraphics();
        }
        setFullScreenMode(true);
    }
}
