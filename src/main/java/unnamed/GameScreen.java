package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that GameCanvas shows: it loads and drops its resources, steps and draws one frame, and
 * takes the keys.
 */
public abstract class GameScreen {
    /** 1 while the transition into this screen is drawn, else 0 */
    public int transitionState;

    public abstract void load();

    public abstract void unload();

    public void update() {
    }

    public abstract void render(Graphics g);

    public abstract void handleKey(int keyCode);

    public abstract void handleKeyRelease(int keyCode);

    final void drawFrame(Graphics g) {
        // While the transition runs, update and render are not called, so the screen's state waits
        // until it ends.
        if (transitionState == 1) {
            if (ScreenTransition.drawTransition(g, GameCanvas.frameBuffer, GameCanvas.transitionImage)) {
                transitionState = 0;
            }
        } else {
            update();
            render(g);
        }
    }
}
