/*
 * Draws the top-score table from ScoreSubmitForm on a black background with striped rows. Each
 * score is shown as minutes and seconds of 600 minus its stored value. Only the menu key does
 * anything.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LeaderboardScreen extends GameScreen {

    private int rowHeight = 0;
    private int headerY = 0;

    public final void load() {
    	// Each row is the font height plus 5 px. This is set here, so render needs load to run
    	// first.
    	rowHeight = main.Game.font.getHeight() + 5;
        headerY = 50;
    }

    public final void unload() {
    	rowHeight = 0;
        headerY = 0;
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        main.Painter.fillBackground(g, 0x0);
        // One extra iteration covers the header row, so every even row, header included, gets a
        // dark stripe.
        for (int i = 0; i < ScoreSubmitForm.getTopNames().length + 1; i++) {
            if ((i % 2) == 0) {
                g.setColor(0x222222);
                g.fillRect(0, headerY + (i * rowHeight), 240, rowHeight);
            }
        }

        main.Game.font.drawText(g, "LEADERBOARD", 120, 10, 17);
        main.Game.font.drawText(g, "RANK", 40, headerY, 17);
        main.Game.font.drawText(g, "NAME", 120, headerY, 17);
        main.Game.font.drawText(g, "SCORE", 200, headerY, 17);

        String time = null;
        for (int i = 0; i < ScoreSubmitForm.getTopNames().length; i++) {
            main.Game.font.drawText(g, String.valueOf(i + 1), 40, headerY + (rowHeight * (i + 1)), 17);
            main.Game.font.drawText(g, ScoreSubmitForm.getTopNames()[i], 120, headerY + (rowHeight * (i + 1)), 17);

            // Scores are parsed as integers; a stored 0 gives 600 and shows "--:--". For example,
            // 475 gives 125 seconds, printed as "2:5".
            int n = Integer.parseInt(ScoreSubmitForm.getTopScores()[i]);
            int timeLeft = 600 - n;
            if (timeLeft == 600) {
                main.Game.font.drawText(g, "--:--", 200, headerY + (rowHeight * (i + 1)), 17);
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append((timeLeft / 60)).append(":").append((timeLeft % 60));
                time = sb.toString();
                main.Game.font.drawText(g, time, 200, headerY + (rowHeight * (i + 1)), 17);
            }
        }

        main.Painter.drawBottomBar(g, main.Game.font, 0, "Menu(*)", "", "");
    }

    public final void onShow() {
    }

    public final void handleKey(int key) {
        if (KeyCodes.isMenuKey(key)) {
            if (main.Game.mainMenu == null) {
                main.Game.mainMenu = new MenuScreen2();
            }
            GameCanvas.setScreen(main.Game.mainMenu);
            ScreenTransition.setEffect((byte) 15);
        }
    }

    public final void handleKeyRelease(int key) {
    }
}
