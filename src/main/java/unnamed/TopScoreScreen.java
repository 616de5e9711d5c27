/*
 * Shows a top-score screen with a background image, a title, five ruled rows holding the best
 * times from the game settings, and a bottom bar. Pressing the menu or fire key returns to the
 * main menu. render draws the image that load fetches and unload clears.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TopScoreScreen extends GameScreen {
    private Image background;

    public final void load() {
        this.background = ImageLoader.load("/mbg.png");
    }

    public final void unload() {
        this.background = null;
    }

    public final void onShow() {
    }

    public final void render(Graphics graphics) {
        ImageLoader.draw(graphics, this.background, 0, 0, 20);
        main.Game.font.drawText(graphics, "Top Score", 120, 100, 17);
        // Rows start one and a half font heights below the title and are 30 pixels apart. Each row
        // is ruled by a coloured line with a white line one pixel below it.
        int startY = 100 + (main.Game.font.getHeight() * 3) / 2;

        graphics.setColor(4794368);
        for (int i = 0; i < 5; i++) {
            graphics.drawLine(35, startY + (i * 30), 205, startY + (i * 30));
        }
        graphics.setColor(16777215);
        for (int k = 0; k < 5; k++) {
            graphics.drawLine(35, startY + (k * 30) + 1, 205, startY + (k * 30) + 1);
        }

        // Records hold remaining time out of 600 seconds; a stored 0 (time 600) means no record
        for (int p = 0; p < 5; p++) {
            int recordValue = 600 - main.Game.settings.getRecords()[p];
            if (recordValue != 600) {
                // For example, a stored 465 gives 135 seconds, drawn as 2:15, and 125 is drawn as
                // 2:5.
                String time = new StringBuffer().append(recordValue / 60).append(":").append(recordValue % 60).toString();
                main.Game.font.drawText(graphics, time, 120, startY + (p * 30) + 15 - main.Game.font.getHeight() / 2, 17);
            } else {
                main.Game.font.drawText(graphics, "--:--", 120, startY + (p * 30) + 15 - main.Game.font.getHeight() / 2, 17);
            }
        }

        main.Painter.drawBottomBar(graphics, main.Game.font, 0, "Menu(*)", "", "");
    }

    public final void onHide() {
    }

    public final void handleKey(int keyCode) {
        if (KeyCodes.isMenuKey(keyCode) || KeyCodes.isFire(keyCode)) {
            // The main menu is created on first use and reused after that.
            if (main.Game.mainMenu == null) {
                main.Game.mainMenu = new MenuScreen2();
            }
            GameCanvas.setScreen(main.Game.mainMenu);
            ScreenTransition.setEffect((byte) 15);
        }
    }

    public final void handleKeyRelease(int i) {
    }
}
