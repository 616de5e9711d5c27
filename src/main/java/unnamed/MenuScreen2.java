/*
 * Main menu screen with seven entries: load builds the labels, images and a SubItem list helper,
 * render draws the entries the helper marks visible with the selected one highlighted, and
 * handleKey moves the selection or acts on it. Fire switches to other screens, each created lazily
 * in a static Game field, and sets transition effect 16 before the switch; it can also toggle
 * sound or exit. Left and right change Game.volume only while the sound entry is selected, and
 * render draws the volume bar beside that entry from the same value. unload drops images and
 * labels but keeps the helper.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppMIDlet;
import main.Game;

public final class MenuScreen2 extends GameScreen {

    /**
     * Labels indexed by menu position; handleKey's switch and render's volume bar rely on index 2
     * being the sound entry.
     */
    String[] items;
    private Image background;
    Image volumeBaseIcon;
    Image volumeLevelIcon;
    private SubItem menu;
    /**
     * Last value returned by the helper's moveDown or moveUp; Fire, Left and Right act on this
     * cached value, and it starts at 0, so Fire before any move opens Start Game.
     */
    private int selectedIndex;

    public MenuScreen2() {
    }

    public final void load() {
        background = ImageLoader.load("/mbg.png");
        items = new String[]{"Start Game", "Instructions",
                "Sound Off", "Top Score", "Global Scorecard", "About Fugu", "Exit"};
        // Label 2 is rebuilt from Game.soundOn on every load, so it shows the current sound state
        // whatever it was left in.
        items[2] = Game.soundOn ? "Sound On" : "Sound Off";
        // The same helper object is reused across unload and load instead of being rebuilt.
        if (menu == null) {
            menu = new SubItem(this, items.length, 10);
        }
        volumeBaseIcon = ImageLoader.load("/sound/vol0.png");
        volumeLevelIcon = ImageLoader.load("/sound/vol1.png");
    }

    public final void unload() {
        volumeBaseIcon = null;
        volumeLevelIcon = null;
        items = null;
        background = null;
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        ImageLoader.draw(g, background, 0, 0, 20);
        // unload sets items to null, so a render after unload skips the list.
        if (items != null) {
            // At most visibleCount entries from the helper's first visible index are drawn; text
            // rows sit 19 px apart from y 100, counted from that first visible index.
            for (int i = menu.getFirstVisible(); i < menu.getFirstVisible() + menu.visibleCount
                    && i < items.length; i++) {
                if (i == menu.getSelected()) {
                    g.setColor(255, 0, 0);
                    g.fillRect(21, 100 + (i * 19),
                            198,
                            Game.font.getHeight());
                    Game.font.drawText(g, items[i], 120,
                            100 + ((i - menu.getFirstVisible()) * 19),
                            17);
                } else {
                    g.setColor(51, 51, 51);
                    g.fillRect(21, 100 + (i * 19),
                            198,
                            Game.font.getHeight());
                    Game.dimFont.drawText(g, items[i], 120,
                            100 + ((i - menu.getFirstVisible()) * 19),
                            17);
                }
                // The volume bar appears only on the sound entry and only while sound is on.
                if (i == 2 && Game.soundOn) {
                    // Places the icons 5 px right of x 120 plus half the label width.
                    int iconX = (120 + Game.font.stringWidth(items[2]) / 2) + 5;
                    int iconY = 100 + ((i - menu.getFirstVisible())
                            * 19);
                    int level = Game.volume;
                    ImageLoader.draw(g, volumeBaseIcon, iconX, iconY, 20);
                    // volume bar is clipped to the current level
                    g.setClip(iconX + 9, iconY + 1, level * 5, 20);
                    ImageLoader.draw(g, volumeLevelIcon, iconX + 9, iconY + 1, 20);
                    // Restores the full 240x300 clip so later drawing is not cut to the bar; at
                    // volume 3 the bar was limited to 15 px, at volume 0 hidden.
                    g.setClip(0, 0, 240, 300);
                }
            }
        }
    }

    public final void pause() {
    }

    public final void handleKey(int keyCode) {
        if (KeyCodes.isDown(keyCode)) {
            selectedIndex = menu.moveDown();
        } else if (KeyCodes.isUp(keyCode)) {
            selectedIndex = menu.moveUp();
        } else if (KeyCodes.isFire(keyCode)) {
            switch (selectedIndex) {
                case 0: {

                    if (Game.challengeScreen == null) {
                        Game.challengeScreen = new ChallengeScreen();
                    }
                    GameCanvas.setScreen(Game.challengeScreen);
                    // Effect 16 is the ScreenTransition case where both images slide left.
                    ScreenTransition.setEffect((byte) 16);
                    return;
                }
                case 1: {

                    if (Game.instructionScreen == null) {
                        Game.instructionScreen = new InstructionScreen();
                    }
                    GameCanvas.setScreen(Game.instructionScreen);
                    ScreenTransition.setEffect((byte) 16);
                    return;
                }
                case 3: {

                    if (Game.topScoreScreen == null) {
                        Game.topScoreScreen = new TopScoreScreen();
                    }
                    GameCanvas.setScreen(Game.topScoreScreen);
                    ScreenTransition.setEffect((byte) 16);
                    return;
                }
                case 6:
                    AppMIDlet.exitApp();
                    return;
                case 2:
                    // The flag and label flip even if starting or stopping the music throws,
                    // because those exceptions are swallowed.
                    Game.soundOn = !Game.soundOn;
                    items[2] = Game.soundOn ? "Sound On" : "Sound Off";
                    if (Game.soundOn) {
                        try {
                            Game.music.start();
                        } catch (Exception e) {
                        }
                        return;
                    }
                    try {
                        Game.music.stop();
                    } catch (Exception e2) {
                    }
                    return;
                case 4: {

                    if (Game.scoreSubmitForm == null) {
                        Game.scoreSubmitForm = new ScoreSubmitForm();
                    }
                    ScoreSubmitForm form = Game.scoreSubmitForm;
                    // The score form is reset to mode 0 and its task started before the
                    // leaderboard screen is shown.
                    form.resetMode((byte) 0);
                    form.startTask();
                    if (Game.leaderboardScreen == null) {
                        Game.leaderboardScreen = new LeaderboardScreen();
                    }
                    GameCanvas.setScreen(Game.leaderboardScreen);
                    ScreenTransition.setEffect((byte) 16);
                    return;
                }
                case 5: {

                    if (Game.menuScreen == null) {
                        Game.menuScreen = new MenuScreen();
                    }
                    GameCanvas.setScreen(Game.menuScreen);
                    ScreenTransition.setEffect((byte) 16);
                    return;
                }
                default:
                    return;
            }
        } else if (KeyCodes.isLeft(keyCode)) {
            if (selectedIndex == 2) {

                // Volume stays within 0 to 5; setVolume is called on every press, even at a limit.
                if (Game.volume > 0) {
                    Game.volume--;
                }
                Game.music.setVolume(Game.volume);
            }
        } else if (KeyCodes.isRight(keyCode) && selectedIndex == 2) {

            // With 5 px per level in the bar clip, the upper limit 5 gives a bar at most 25 px
            // wide.
            if (Game.volume < 5) {
                Game.volume++;
            }
            Game.music.setVolume(Game.volume);
        }
    }

    public final void handleKeyRelease(int keyCode) {
    }
}
