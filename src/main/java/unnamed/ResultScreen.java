/*
 * Shows the finished race's time and score over the menu background. load copies the elapsed time
 * and score out of RaceScreen's statics, render draws them with a digit font, and the keys lead
 * back to the main menu or, when submitEnabled is set, to the score submission form.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppMIDlet;
import main.Game;
import main.Painter;

/**
 * Race results screen: shows race time and score.
 */
public final class ResultScreen extends GameScreen {
    private Image background;

    private Image timeLabel;

    private Image scoreLabel;

    private Image separator;

    private DigitFont digits;

    private static int seconds = 0;

    private static int score = 0;

    public static boolean submitEnabled = false;

    public static int record;

    public final void load() {
        this.digits = new DigitFont("/panel/");
        this.background = ImageLoader.load("/mbg.png");
        this.separator = ImageLoader.load("/panel/dot.png");

        this.timeLabel = ImageLoader.load("/txt_racetime.png");
        this.scoreLabel = ImageLoader.load("/txt_score.png");
        ImageLoader.load("/txt_totalscore.png");
        ImageLoader.load("/star1.png");
        ImageLoader.load("/star.png");
        // The race time is truncated to whole seconds, e.g. 83,500 ms elapsed gives 83.
        seconds = (int) (RaceScreen.currentTime - RaceScreen.startTime) / 1000;
        score = RaceScreen.score;
    }

    public final void unload() {
        this.scoreLabel = null;
        this.timeLabel = null;
        this.separator = null;
        this.background = null;
        this.digits = null;
        // Resetting these statics means the next result screen starts with submitting hidden until
        // something sets them again.
        submitEnabled = false;
        record = 0;
    }

    public final void update() {
    }

    public final void render(Graphics gc) {
        ImageLoader.draw(gc, this.background, 0, 0, 20);
        
        // Labels and Values
        ImageLoader.draw(gc, this.timeLabel, 120, 113, 17);
        // Minutes are placed numberWidth plus 3 pixels left of centre so they end before the
        // separator centred at 120; 83 seconds draws 1 there and 23 from x 123.
        this.digits.draw(gc, seconds / 60, 120 - this.digits.numberWidth(seconds / 60) - 3, 133, 20);
        ImageLoader.draw(gc, this.separator, 120, 133, 17);
        this.digits.draw(gc, seconds % 60, 123, 133, 20);
        
        ImageLoader.draw(gc, this.scoreLabel, 120, 159, 17);
        this.digits.draw(gc, score, 120, 179, 17);

        if (submitEnabled) {
            Painter.drawBottomBar(gc, Game.font, 0, "Menu(*)", "", "Submit(#)");
        } else {
            Painter.drawBottomBar(gc, Game.font, 0, "Menu(*)", "", "");
        }
    }

    public final void onHide() {
    }

    public final void handleKey(int keyEvent) {
        if (KeyCodes.isStarKey(keyEvent)) {
            // (*) -> Menu
            if (Game.mainMenu == null) {
                Game.mainMenu = new MenuScreen2();
            }
             GameCanvas.setScreen(Game.mainMenu);
             // The effect is chosen after setScreen has already loaded the menu, and no transition
             // snapshot is made.
             ScreenTransition.setEffect((byte) 15);
        } 
        else if (ResultScreen.submitEnabled && KeyCodes.isPoundKey(keyEvent)) {
             // (#) -> Submit
            if (Game.scoreSubmitForm == null) {
                Game.scoreSubmitForm = new ScoreSubmitForm();
            }
            // Passes record, not the race score: it holds 600 minus the race seconds, which
            // the Global Scorecard shows as a time.
            ScoreSubmitForm.setScore(record);
            // The form is created once and reused; setCurrent swaps the whole display to it, away
            // from this canvas.
            AppMIDlet.display.setCurrent(Game.scoreSubmitForm);
        }
    }

    public final void handleKeyRelease(int keyEvent) {
    }
}
