/*
 * Mode-select menu with three states. The state and both cursors are static, so they persist
 * between instances until load resets them. The main state picks challenge or race. The challenge
 * state lists three timed goals and locks rows at or beyond unlockedLevels. The race state shows a
 * single lap rule. Confirming writes RaceScreen.gameMode and switches to the shared
 * TruckSelectScreen, while the menu key steps back one state or leaves for the main menu. update
 * only advances tick, which render uses to bob the highlighted arrow.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChallengeScreen extends GameScreen {

    private static final byte STATE_MAIN = 0;
    private static final byte STATE_CHALLENGE = 1;
    private static final byte STATE_CP_RACE = 2;
    /**
     * Colours are 0xRRGGBB values for Graphics.setColor; red marks the highlighted row.
     */
    private static final int CLR_ACTIVE = 0x00FF0000;
    private static final int CLR_INACTIVE = 0x00333333; // dark grey

    private static byte state = STATE_MAIN;
    private Image background, arrowImage, arrowImageGrey, lockImage;
    /**
     * Count of unlocked challenge goals. Row k can be selected only while k < unlockedLevels, so
     * the default of 1 allows just the first goal.
     */
    public static int unlockedLevels = 1;
    private static byte selection = 0;
    private static byte subSelection = 0;
    /**
     * Frame counter used only for the arrow bob. tick / 2 % 2 flips between offsets 0 and 2 every
     * two updates.
     */
    private int tick;
    private String[] modeNames;

    public final void load() {
        modeNames = new String[] { "Challenge Mode", "Race Mode" };
        background = ImageLoader.load("/mbg.png");
        arrowImage = ImageLoader.load("/arr-b.png");
        arrowImageGrey = ImageLoader.load("/arr-bw.png");
        lockImage = ImageLoader.load("/lock.png");
        // Cursors and state reset here, so each load starts on the first mode in the main state.
        subSelection = 0;
        selection = 0;
        state = STATE_MAIN;
    }

    public final void unload() {
        modeNames = null;
        background = null;
        arrowImage = null;
        arrowImageGrey = null;
        lockImage = null;
        // tick restarts so the bob phase begins fresh on the next visit.
        tick = 0;
    }

    public final void update() {
    	tick++;
    }

    public final void render(Graphics g) {
        switch (state) {
            case STATE_MAIN:
                ImageLoader.draw(g, background, 0, 0, 20);
                // Rows are 19 px apart starting at y 100. The 198-px bar starting at x 21 is
                // centred on x 120, where anchor 17 (TOP|HCENTER) centres the label.
                for (int i = 0; i < modeNames.length; i++) {
                    if (selection == i) {
                        g.setColor(CLR_ACTIVE);
                        g.fillRect(21, 100 + i * 19, 198,
                                main.Game.font.getHeight());
                        main.Game.font.drawText(g, modeNames[i], 120, 100 + i * 19, 17);
                    } else {
                        g.setColor(CLR_INACTIVE);
                        g.fillRect(21, 100 + i * 19, 198,
                                main.Game.font.getHeight());
                        main.Game.dimFont.drawText(g, modeNames[i], 120, 100 + i
                                * 19, 17);
                    }
                }
                main.Painter.drawBottomBar(g, main.Game.font, 0, "Menu(*)", "", "Play(#)");
                break;
            // Three goal boxes sit 57 px apart at y 115, 172 and 229, each with its arrow 15 px
            // above it. The selected box is red with the normal font; the others are grey with the
            // dim font.
            case STATE_CHALLENGE:
                ImageLoader.draw(g, background, 0, 0, 20);

                if (subSelection == 0) {
                    g.setColor(CLR_ACTIVE);
                    g.fillRect(34, 115, 171, 42);

                    ImageLoader.draw(g, arrowImage, 120, 100 + (tick / 2 % 2 == 0 ? 0 : 2), 17);
                    main.Game.font.drawText(g, "Collect 100 gold ", 120, 119, 17);
                    main.Game.font.drawText(g, "coins in 5 mins", 120, 138, 17);
                } else {
                    g.setColor(CLR_INACTIVE);
                    g.fillRect(34, 115, 171, 42);

                    ImageLoader.draw(g, arrowImageGrey, 120, 100, 17);
                    main.Game.dimFont.drawText(g, "Collect 100 gold ", 120, 119, 17);
                    main.Game.dimFont.drawText(g, "coins in 5 mins", 120, 138, 17);
                }

                // A lock is drawn over row k when unlockedLevels <= k. For example, unlockedLevels
                // 2 locks only the third row.
                if (unlockedLevels <= 0) {
                    ImageLoader.draw(g, lockImage, 30, 138 - ImageLoader.height(lockImage), 20);
                }

                if (subSelection == 1) {
                    g.setColor(CLR_ACTIVE);
                    g.fillRect(34, 172, 171, 42);
                    main.Game.font.drawText(g, "Destroy 30 cars ", 120, 176, 17);
                    main.Game.font.drawText(g, "in 3 mins", 120, 195, 17);
                    ImageLoader.draw(g, arrowImage, 120, 157 + (tick / 2 % 2 == 0 ? 0 : 2), 17);
                } else {
                    g.setColor(CLR_INACTIVE);
                    g.fillRect(34, 172, 171, 42);
                    ImageLoader.draw(g, arrowImageGrey, 120, 157, 17);
                    main.Game.dimFont.drawText(g, "Destroy 30 cars ", 120, 176, 17);
                    main.Game.dimFont.drawText(g, "in 3 mins", 120, 195, 17);
                }

                if (unlockedLevels <= 1) {
                    ImageLoader.draw(g, lockImage, 44, 195 - (ImageLoader.height(lockImage) / 2), 20);
                }

                if (subSelection == 2) {
                    g.setColor(CLR_ACTIVE);
                    g.fillRect(34, 229, 171, 42); // selected row
                    ImageLoader.draw(g, arrowImage, 120, 214 + (tick / 2 % 2 == 0 ? 0 : 2), 17);
                    main.Game.font.drawText(g, "Complete course", 120, 233, 17);
                    main.Game.font.drawText(g, "in 2 mins", 120, 252, 17);
                } else {
                    g.setColor(CLR_INACTIVE);
                    g.fillRect(34, 229, 171, 42);
                    ImageLoader.draw(g, arrowImageGrey, 120, 214, 17);
                    main.Game.dimFont.drawText(g, "Complete course", 120, 233, 17);
                    main.Game.dimFont.drawText(g, "in 2 mins", 120, 252, 17);
                }
                main.Painter.drawBottomBar(g, main.Game.font, 0, "Back(*)", "", "Play(#)");
                if (unlockedLevels <= 2) {
                    ImageLoader.draw(g, lockImage, 44, 252 - (ImageLoader.height(lockImage) / 2), 20);
                }
                break;
            // Race mode has a single option, so its box is always highlighted and its arrow always
            // bobs.
            case STATE_CP_RACE:
                ImageLoader.draw(g, background, 0, 0, 20);
                ImageLoader.draw(g, arrowImage, 120, 100 + (tick / 2 % 2 == 0 ? 0 : 2), 17);
                g.setColor(CLR_ACTIVE);
                g.fillRect(34, 115, 171, 42); // selection
                main.Game.font.drawText(g, "First truck to", 120, 119, 17);
                main.Game.font.drawText(g, "cross 3 laps wins.", 120, 138, 17);
                main.Painter.drawBottomBar(g, main.Game.font, 0, "Back(*)", "", "Play(#)");
                break;
        }
    }

    public final void onShow() {
    }

    public final void handleKeyRelease(int key) {
    }

    public final void handleKey(int key) {
        switch (state) {
            case STATE_MAIN:
                // The menu key leaves for the shared main menu, creating it on first use, then
                // sets transition effect 15.
                if (KeyCodes.isMenuKey(key)) {
                    if (main.Game.mainMenu == null) {
                        main.Game.mainMenu = new MenuScreen2();
                    }
                    GameCanvas.setScreen(main.Game.mainMenu);
                    ScreenTransition.setEffect((byte) 15);
                    return;
                }

                if (KeyCodes.isPlayKey(key)) {
                    // Only 0 and 1 exist, so any other selection value does nothing.
                    switch (selection) {
                        case 0: // challenge mode
                            state = STATE_CHALLENGE;
                            return;
                        case 1: // race mode
                            state = STATE_CP_RACE;
                            return;
                    }
                    return;
                }

                // With just two modes, Up and Down jump straight to a row instead of stepping.
                if (KeyCodes.isUp(key)) {
                    selection = 0;
                    return;
                }

                if (KeyCodes.isDown(key)) {
                    selection = 1;
                    return;
                }
                break;

            case STATE_CHALLENGE:
                if (KeyCodes.isPlayKey(key)) {
                    if (main.Game.truckSelectScreen == null) {
                        main.Game.truckSelectScreen = new TruckSelectScreen();
                    }
                    // Goals map to consecutive modes: subSelection 0, 1 and 2 give MODE_COLLECT,
                    // MODE_COLLECT + 1 and MODE_COLLECT + 2. The truck screen is created lazily
                    // and then reused.
                    RaceScreen.gameMode = (byte) (RaceScreen.MODE_COLLECT + subSelection);
                    GameCanvas.setScreen(main.Game.truckSelectScreen);
                    return;
                }

                if (KeyCodes.isMenuKey(key)) {
                    // Going back from challenge re-highlights Challenge Mode in the main list.
                    selection = 0;
                    state = STATE_MAIN;
                    return;
                }

                if (KeyCodes.isUp(key)) {
                    // Up clamps at 0 and needs no lock check, because any index below a selectable
                    // row is also below unlockedLevels.
                    subSelection = subSelection > 0 ? (byte) (subSelection - 1) : subSelection;
                    return;
                }

                // Down stops at row 2, and moving to row k+1 needs k+1 < unlockedLevels; otherwise
                // a message box is shown. For example, with unlockedLevels 2 at row 1, the test 2
                // < 2 fails, so the tip appears.
                if (KeyCodes.isDown(key) && subSelection < 2) {
                    if (subSelection + 1 < unlockedLevels) {
                        subSelection++;
                    } else {
                        MessageBox.show("Tips", "It's locked!");
                    }
                }
                break;

            case STATE_CP_RACE:
                if (KeyCodes.isPlayKey(key)) {
                    if (main.Game.truckSelectScreen == null) {
                        main.Game.truckSelectScreen = new TruckSelectScreen();
                    }
                    RaceScreen.gameMode = RaceScreen.MODE_LAPS;
                    GameCanvas.setScreen(main.Game.truckSelectScreen);
                    return;
                }

                if (KeyCodes.isMenuKey(key)) {
                    // Going back from race puts the main cursor on Race Mode.
                    selection = 1;
                    state = STATE_MAIN;
                    return;
                }
                break;
        }
    }
}
