package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TopScoreScreen extends GameScreen {
    private Image background;

    public final void loadAssets() {
        this.background = ImageLoader.loadImage("/mbg.png");
    }

    public final void releaseAssets() {
        this.background = null;
    }

    public final void onShow() {
    }

    public final void paint(Graphics graphics) {
        ImageLoader.drawImage(graphics, this.background, 0, 0, 20);
        main.GameState.font.drawString(graphics, "Top Score", 120, 100, 17);
        // The list starts one and a half font heights below the title.
        int startY = 100 + (main.GameState.font.getHeight() * 3) / 2;

        // Each row divider is drawn as a dark line with a white line one pixel below it.
        graphics.setColor(4794368);
        for (int i = 0; i < 5; i++) {
            graphics.drawLine(35, startY + (i * 30), 205, startY + (i * 30));
        }
        graphics.setColor(16777215);
        for (int k = 0; k < 5; k++) {
            graphics.drawLine(35, startY + (k * 30) + 1, 205, startY + (k * 30) + 1);
        }

        // Records hold remaining time out of 600 seconds; 600 means no record
        for (int p = 0; p < 5; p++) {
            // Stored values count down, so 600 minus the value gives the time; e.g. 475 becomes
            // 125, shown as "2:5". Seconds are not zero-padded.
            int recordValue = 600 - main.GameState.records.getRecords()[p];
            if (recordValue != 600) {
                String time = new StringBuffer().append(recordValue / 60).append(":").append(recordValue % 60).toString();
                main.GameState.font.drawString(graphics, time, 120, startY + (p * 30) + 15 - main.GameState.font.getHeight() / 2, 17);
            } else {
                main.GameState.font.drawString(graphics, "--:--", 120, startY + (p * 30) + 15 - main.GameState.font.getHeight() / 2, 17);
            }
        }

        main.SoftKeys.drawBottomBar(graphics, main.GameState.font, 0, "Menu(*)", "", "");
    }

    public final void onHide() {
    }

    public final void handleKey(int keyCode) {
        if (KeyCodes.isSelect(keyCode) || KeyCodes.isFire(keyCode)) {
            if (main.GameState.menu == null) {
                main.GameState.menu = new MenuScreen2();
            }
            GameCanvas.setScreen(main.GameState.menu);
            ScreenTransition.setEffect((byte) 15);
        }
    }

    public final void onKeyRelease(int i) {
    }
}
