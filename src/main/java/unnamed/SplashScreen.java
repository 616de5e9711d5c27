/*
 * Steps through three phases held in the static phase field. update fills a loading bar under the
 * logo, then a sound prompt's star or pound answer sets Game.soundOn, and the last phase shows a
 * full-screen intro picture, starts the intro music once and leaves for the main menu on a fire,
 * star, pound or soft key. render loads each phase's image lazily whenever the image field has
 * been cleared.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Game;
import main.Painter;

/**
 * Splash sequence: logo with loading bar, sound prompt, then intro picture.
 */
public final class SplashScreen extends GameScreen {
    /** loading bar width in phase 0; in phase 2 a flag that the intro music was started */
    private int progress;

    private static int phase = 0; // 0=animation, 1=sound prompt, 2=intro

    private Image image;

    public final void load() {
        this.image = ImageLoader.load("/logo.png");
        this.progress = 0;
        phase = 0;
    }

    public final void unload() {
        this.image = null;
        this.progress = 0;
        phase = 0;
    }

    public final void update() {
        switch (phase) {
            case 0:
                // At 3 pixels per update the bar passes 120 on the 41st update (123), is clamped
                // to the full 120-pixel width, and the logo is released so the next phase loads
                // its own image.
                this.progress += 3;
                if (this.progress > 120) {
                    this.progress = 120;
                    this.image = null;
                    // Proceed to Sound Prompt
                    phase = 1;
                }
                break;
            case 2:
                // start the intro music once
                if (this.progress == 0) {
                     if (Game.soundOn && Game.music != null) {
                        Game.music.load(Game.introTune);
                        try {
                            Game.music.play();
                        } catch (Exception e) {
                        }
                    }
                    this.progress++;
                }
                break;
        }
    }

    public final void render(Graphics gc) {
        Painter.fillBackground(gc, 0x00ffffff);
        switch (phase) {
            case 0:
                ImageLoader.draw(gc, this.image, 120, 150, 3);
                // loading bar
                gc.setColor(0);
                gc.drawRect(60, 240, 120, 10);
                gc.setColor(0xff0000);
                // The fill starts one pixel inside the black outline; anchor 3 above centres the
                // logo on (120, 150).
                gc.fillRect(61, 241, this.progress, 9);
                break;
            case 1:
                if (this.image == null)
                    this.image = ImageLoader.load("/sound.png");
                ImageLoader.draw(gc, this.image, 120, 150, 3);
                Painter.drawBottomBar(gc, Game.font, 0, "No(*)", "", "Yes(#)");
                break;
            case 2:
                 if (this.image == null)
                    this.image = ImageLoader.load("/intro.png");
                 ImageLoader.draw(gc, this.image, 0, 0, 20);
                 break;
        }
    }

    public final void onHide() {
    }

    public final void handleKey(int keyCode) {
        switch (phase) {
            case 0: // Animation
                break;
            case 1: // Sound Prompt
                if (KeyCodes.isStarKey(keyCode) || KeyCodes.isLeftSoftKey(keyCode)) {
                    // No (*)
                    Game.soundOn = false;
                    this.image = null;
                    phase = 2;
                    // Both answers clear the image and progress so render loads the intro picture
                    // and update starts the music on the next pass.
                    this.progress = 0;
                } else if (KeyCodes.isPoundKey(keyCode) || KeyCodes.isRightSoftKey(keyCode)) {
                    // Yes (#)
                    Game.soundOn = true;
                    this.image = null;
                    phase = 2;
                    this.progress = 0;
                }
                break;
            case 2: // Intro, any of these keys continues to the main menu
                 if (KeyCodes.isFire(keyCode) || KeyCodes.isStarKey(keyCode) || KeyCodes.isLeftSoftKey(keyCode) || KeyCodes.isPoundKey(keyCode) || KeyCodes.isRightSoftKey(keyCode)) {
                     if (Game.mainMenu == null)
                        Game.mainMenu = new MenuScreen2();
                    // The main menu is created on first use and kept in Game.mainMenu; transition
                    // 8 uses a snapshot of this splash.
                    GameCanvas.setScreenWithTransition(Game.mainMenu, (byte) 8);
                 }
                 break;
        }
    }

    public final void handleKeyRelease(int keyCode) {
    }
}
