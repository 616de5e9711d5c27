/*
 * Shows a fixed block of text as wrapped, scrollable lines over a background. load wraps the text
 * to 180 pixels and builds a MenuList pager, render draws the lines the pager currently shows, and
 * the up and down keys scroll it. Star or the left soft key returns to the shared main menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends GameScreen {
    private MenuList menu;
    String[] items;
    private Image background;

    public final void load() {
        background = ImageLoader.load("/mbg.png");
        items = StringUtils.wrap("About Blowfin| |Did you know that blowfin is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @www.blowfinmobile.example |What r u waiting for? |Get hooked!",
                180, main.Game.font);
        // MenuList always passes a page size of 9 to its pager, whatever the third argument.
        menu = new MenuList(this, items.length, 9);
    }

    public final void unload() {
        this.background = null;
        this.items = null;
        this.menu = null;
    }

    public final void update() {

    }

    public final void render(Graphics gc) {
        ImageLoader.draw(gc, background, 0, 0, 20);

        // visible page of text lines; the first line is a centred title
        if (items != null) {
            for (int line = menu.getFirstVisible(); line < menu.getFirstVisible() + menu.visibleCount
                    && line < items.length; line++) {
                if (line == 0) {
                    main.Game.font.drawText(gc, items[line].trim(), 120,
                            102 + ((line - menu.getFirstVisible()) << 4), 17);
                } else {
                    main.Game.font.drawText(gc, items[line].trim(), 30,
                            102 + ((line - menu.getFirstVisible()) << 4), 20);
                }
            }
        }

        main.Painter.drawBottomBar(gc, main.Game.font, 0, "Menu(*)", "", "");
    }

    public final void onHide() {
    }

    public final void handleKey(int keyCode) {
        if (KeyCodes.isUp(keyCode)) {
             this.menu.moveUp();
        } else if (KeyCodes.isDown(keyCode)) {
             this.menu.moveDown();
        } else if (KeyCodes.isStarKey(keyCode) || KeyCodes.isLeftSoftKey(keyCode)) {
             if (main.Game.mainMenu == null) {
                main.Game.mainMenu = new MenuScreen2();
            }
            GameCanvas.setScreen(main.Game.mainMenu);
            ScreenTransition.setEffect((byte) 15);
        }
    }

    public final void handleKeyRelease(int keyCode) {
    }
}
