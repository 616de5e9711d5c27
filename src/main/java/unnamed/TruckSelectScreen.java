/*
 * The three trucks sit 240 px apart in a row shifted by offset, and only the strip from x 44 to
 * 199 shows them. A left or right key changes selectedTruck at once and starts a slide, which
 * update advances 24 px per call for ten calls; keys are ignored until the slide ends. The pound
 * key starts the race with the selected truck and the other two as rivals; the star key returns to
 * the challenge screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Game;
import main.Painter;

/**
 * Lets the player scroll sideways through three trucks; the chosen index is passed on to
 * RaceScreen as the truck to use.
 */
public final class TruckSelectScreen extends GameScreen {

    private final String[] truckImagePaths = new String[]{
        "/rcar.png", "/gcar.png", "/bcar.png"
    };
    private Image background;
    private Image[] trucks;
    private int selectedTruck;
    private int offset;
    private int targetOffset;
    private boolean moving;
    private boolean movingLeft;
    private Image leftArrow;
    private Image rightArrow;
    private int[] truckX;

    public TruckSelectScreen() {
    }

    public final void load() {
        moving = false;
        movingLeft = false;
        selectedTruck = 0;
        background = ImageLoader.load("/mbg.png");
        offset = 0;
        trucks = new Image[3];
        for (int i = 0; i < trucks.length; i++) {
            trucks[i] = ImageLoader.load(truckImagePaths[i]);
        }
        truckX = new int[]{120, 360, 600};
        leftArrow = ImageLoader.load("/arr-l.png");
        rightArrow = ImageLoader.load("/arr-r.png");
    }

    /**
     * Also resets targetOffset, which load does not set, so the next load starts at rest with
     * offset and target both 0.
     */
    public final void unload() {
        moving = false;
        movingLeft = false;
        selectedTruck = 0;
        offset = 0;
        targetOffset = 0;
        background = null;
        trucks = null;
        truckX = null;
        leftArrow = null;
        rightArrow = null;
    }

    public final void update() {
        if (moving) {
            // Stops once offset is 240 px from where the slide began and records the new resting
            // offset: starting at 0 and moving left, it stops at -240, putting truck 1 at x 120.
            if (Math.abs(offset - targetOffset) >= 240) {
                moving = false;
                targetOffset = offset;
                return;
            } else {
                // Moving left lowers offset, bringing the next truck in from the right.
                offset += movingLeft ? -24 : 24;
            }
        }
    }

    public final void render(Graphics g) {
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        Game.font.drawText(g, "Choose Truck", 120, 110, 17);
        g.setClip(44, 0, 155, 300);
        for (int i = 0; i < trucks.length; i++) {
            // Anchor 17 is TOP|HCENTER, so each truck is centred on its x, and at rest the
            // selected one is centred on 120.
            g.drawImage(trucks[i], offset + truckX[i], 150, 17);
        }
        g.setClip(0, 0, 240, 300);
        g.setColor(255, 0, 0);
        // Arrows are shown only toward a truck that exists.
        if (selectedTruck == 0) {
            ImageLoader.draw(g, rightArrow, 210, 170, 20);
        } else if (selectedTruck == 1) {
            ImageLoader.draw(g, leftArrow, 30, 170, 20);
            ImageLoader.draw(g, rightArrow, 210, 170, 20);
        } else if (selectedTruck == 2) {
            ImageLoader.draw(g, leftArrow, 30, 170, 20);
        }
        Painter.drawBottomBar(g, Game.font, 0, "Back(*)", "", "Select(#)");
    }

    public final void pause() {
    }

    public final void handleKey(int keyCode) {

        // Ignoring keys mid-slide keeps selectedTruck and offset in step.
        if (moving) {
            return;
        }

        if (KeyCodes.isLeft(keyCode)) {

            if (selectedTruck > 0) {
                selectedTruck--;
                moving = true;
                // Choosing the truck to the left slides the row right.
                movingLeft = false;
            }
        } else if (KeyCodes.isRight(keyCode)) {

            if (selectedTruck < 2) {
                selectedTruck++;
                moving = true;
                movingLeft = true;
            }
        } else {

            if (KeyCodes.isStarKey(keyCode)) {
                GameCanvas.setScreen(Game.challengeScreen);
            } else if (KeyCodes.isPoundKey(keyCode)) {

                if (Game.raceScreen == null) {
                    Game.raceScreen = new RaceScreen();
                }
                ScreenTransition.setEffect((byte) 8);
                RaceScreen.truckId = (byte) selectedTruck;
                // The rivals are the two unselected trucks, lower index first.
                switch (selectedTruck) {
                    case 0:
                        RaceScreen.rival1Truck = 1;
                        RaceScreen.rival2Truck = 2;
                        break;
                    case 1:
                        RaceScreen.rival1Truck = 0;
                        RaceScreen.rival2Truck = 2;
                        break;
                    case 2:
                        RaceScreen.rival1Truck = 0;
                        RaceScreen.rival2Truck = 1;
                        break;
                }
                GameCanvas.setScreen(Game.raceScreen);
            }
        }
    }

    public final void handleKeyRelease(int keyCode) {
    }
}
