/*
 * Runs one race: it loads level pieces and cars for the chosen mode, steps the cars against
 * obstacles, paints the world and HUD, and walks a state machine from countdown through racing to
 * a finish, result or failure view. update only does work while racing, whereas render both paints
 * and performs most transitions. The countdown starts the clock, paintWorld detects finish
 * conditions, and the one-frame finish view judges the result. advanceToResults, called at the end
 * of every render, switches to the result screen after a delay. Timing uses wall-clock
 * milliseconds from startTime, which is moved forward after a pause so paused time is not counted.
 * load must run first, since the other methods use the objects it builds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppMIDlet;
import main.Game;
import main.Painter;

public final class RaceScreen extends GameScreen
{
    /**
     * Counts update calls, plus one per render in the finish and error views; it times the
     * countdown and the bonus animation.
     */
    private int frameCount;

    private CarPlayer player;
    private CarPlayer rival1;
    private CarPlayer rival2;

    private Obstacle[] obstacles;

    private IntroImages intro;
    private Background background;
    private HudPanel hud;

    private Menu menu;
    private ParticleEmitter effects;
    private SoundController sparks;
    private TipView tips;

    /**
     * Screen x at which the player's car appears: paintWorld shifts the world by cameraX minus the
     * car's x, so the world point at the car's posX lands at screen x 70.
     */
    private int cameraX = 70;
    /**
     * load() sets it to the last level x plus 120, and cars crossing it lap, wrap or finish.
     */
    private static int trackLength = 240;
    /**
     * The lap the player is on, starting at 1; passing trackLength a third time makes it 4 and
     * ends the race.
     */
    private int lapCount;
    /**
     * Frames spent in the result or error view, compared against the delays in advanceToResults.
     */
    private int stateTimer;

    /**
     * Counts down from 100 as bonuses are collected; it only feeds the HUD and does not decide
     * when the race ends.
     */
    private int coinsLeft;
    /**
     * Starts at 30 and drops on each scoring obstacle collision; like coinsLeft, it only feeds the
     * HUD.
     */
    private int carsLeft;

    private Image treeImage;
    private int treeX;

    /**
     * Zero until the countdown ends, when render stamps it once; resuming from pause moves it
     * forward by the paused time.
     */
    public static long startTime;
    public static long currentTime;
    public static long pauseStartTime;
    public static int score;

    /**
     * Time limit in milliseconds for the timed modes, set by load; lap mode leaves it unchanged
     * and counts time up instead.
     */
    private static long raceDuration = 0;

    public static byte truckId;
    public static byte rival1Truck;
    public static byte rival2Truck;
    public static byte gameMode;

    public static final byte MODE_COLLECT = 0;
    public static final byte MODE_CARS = 1;
    public static final byte MODE_SPEED = 2;
    public static final byte MODE_LAPS = 3;

    public static final byte STATE_INTRO = 0;
    public static final byte STATE_RACE = 1;
    public static final byte STATE_FINISH = 2;
    public static final byte STATE_RESULT = 3;
    public static final byte STATE_ERROR = 4;
    public static final byte STATE_PAUSE = 5;
    /**
     * Static, so it survives across load and unload; resetRace puts it back to the intro.
     */
    public static byte state = STATE_INTRO;

    /**
     * Sets the per-mode starting values and shows them on the HUD before the countdown. In the
     * timed modes the HUD shows the full limit, such as 300000 ms for collect, because currentTime
     * and startTime are both zero at this point.
     */
    public final void resetRace()
    {
        frameCount = 0;
        hud.reset();
        player.reset();

        startTime = 0L;
        currentTime = 0L;
        score = 0;

        // Only lap mode has rivals to reset; coinsLeft and carsLeft are reset only in the mode
        // that uses them.
        if (gameMode == MODE_LAPS) {
            rival1.reset();
            rival2.reset();
            lapCount = 1;
            hud.setState(score, player.getSpeed(), player.lives, (int)(currentTime - startTime), 3, lapCount, coinsLeft, carsLeft);
        } else {
            switch (gameMode) {
                case MODE_COLLECT:
                    coinsLeft = 100;
                    break;
                case MODE_CARS:
                    carsLeft = 30;
                    break;
            }
            hud.setState(score, player.getSpeed(), player.lives, (int)(raceDuration - (currentTime - startTime)), 0, 0, coinsLeft, carsLeft);
        }

        stateTimer = 0;
        // With startTime and frameCount back at zero, the countdown in render runs again and
        // restarts the clock.
        state = STATE_INTRO;
    }

    /**
     * Loads shared frames before building any car or obstacle, then picks the level length and
     * time limit per mode. gameMode and the truck ids must be set before this is called.
     */
    public final void load()
    {
        SignObstacle.loadFrames();
        Obstacle2.loadFrames();
        CarPlayer.loadImages();

        hud = new HudPanel();
        intro = new IntroImages();
        background = new Background();
        effects = new ParticleEmitter();
        tips = new TipView();
        player = new CarPlayer(truckId, false);

        switch (gameMode) {
            case MODE_COLLECT:
                raceDuration = 300000L;
                obstacles = LevelBuilder.buildLevel(20);
                break;
            case MODE_CARS:
                raceDuration = 180000L;
                obstacles = LevelBuilder.buildLevel(20);
                break;
            case MODE_SPEED:
                raceDuration = 120000L;
                obstacles = LevelBuilder.buildLevel(20);
                break;
            case MODE_LAPS:
                obstacles = LevelBuilder.buildLevel(11);
                rival1 = new CarPlayer(rival1Truck, true);
                rival2 = new CarPlayer(rival2Truck, true);
                rival2.turbo = true;
                break;
        }

        // LevelBuilder.nextX is read after buildLevel, so it reflects the level just built; the
        // tree stands 120 pixels before the point where cars lap or finish.
        trackLength = LevelBuilder.nextX + 120;
        treeImage = ImageLoader.load("/tree.png");
        treeX = LevelBuilder.nextX;

        resetRace();
    }

    /**
     * Releases the images and objects that load() created. tips and sparks are kept.
     */
    public final void unload()
    {
        SignObstacle.frames = null;
        Obstacle2.frames = null;
        CarPlayer.unloadImages();

        hud = null;
        intro = null;
        background = null;
        player = null;
        effects = null;
        obstacles = null;
        rival1 = null;
        rival2 = null;
        menu = null;
        treeImage = null;
    }

    /**
     * Only the racing state changes anything here; the intro, finish and pause states are advanced
     * by render and handleKey. frameCount grows on every call, whatever the state.
     */
    public final void update()
    {
        switch (state) {
            case STATE_RACE:
                switch (gameMode) {
                    // Covers the collect, cars and speed modes, which race against the clock; the
                    // HUD gets the remaining milliseconds.
                    default:
                        applyObstacle(player);
                        currentTime = System.currentTimeMillis();
                        hud.setState(score, player.getSpeed(), player.lives, (int)(raceDuration - (currentTime - startTime)), 0, 0, coinsLeft, carsLeft);

                        if (player.lives <= 0) {
                            state = STATE_ERROR;
                            tips.setTip((byte) 3);
                        }
                        // Running out of time fails the race in these modes, just as losing all
                        // lives does; both checks set the same state and tip.
                        if (raceDuration - (currentTime - startTime) <= 0L) {
                            state = STATE_ERROR;
                            tips.setTip((byte) 3);
                        }
                        break;
                    // Lap mode has no time limit: the HUD gets the elapsed milliseconds, and only
                    // losing all lives fails the race.
                    case MODE_LAPS:
                        applyObstacle(player);
                        applyObstacle(rival1);
                        applyObstacle(rival2);
                        currentTime = System.currentTimeMillis();
                        hud.setState(score, player.getSpeed(), player.lives, (int)(currentTime - startTime), 3, lapCount, coinsLeft, carsLeft);

                        if (player.lives <= 0) {
                            state = STATE_ERROR;
                            tips.setTip((byte) 5);
                        }
                        break;
                }
                break;
        }
        frameCount++;
    }

    /**
     * Finds the obstacle spanning the car's x and steps the car against it. If none spans it,
     * obstacles[0] is passed instead, so the array must not be empty. Only the player earns
     * score, and not in the collect mode.
     */
    private void applyObstacle(CarPlayer car)
    {
        Obstacle hit = obstacles[0];
        boolean scoring = car.equals(player) && gameMode != MODE_COLLECT;

        for (int i = 0; i < obstacles.length; i++) {
            if (obstacles[i].containsX(car.physics.posX)) {
                hit = obstacles[i];
                if (hit.collides(car) && scoring) {
                    score += 10;
                    // Each scoring collision counts as one car on the HUD and is worth 10 points,
                    // so 30 collisions reach the 300 that the cars mode needs to finish.
                    carsLeft--;
                }
                // Only the first obstacle whose range holds the car's x is used.
                break;
            }
        }
        car.update(hit);
    }

    /**
     * Called at the end of every render, so stateTimer counts rendered frames: the result view
     * lasts 81 frames and the error view 51 before the result screen is shown.
     */
    public final void advanceToResults()
    {
        switch (state) {
            case STATE_RESULT:
                stateTimer++;
                if (stateTimer > 80) {
                    // Only lap mode records a time; the record is handed to ResultScreen and saved
                    // before leaving.
                    if (gameMode == MODE_LAPS) {
                        ResultScreen.submitEnabled = true;
                        // hud.time holds elapsed milliseconds in lap mode, so a faster race gives
                        // a larger value: 90000 ms gives 600 minus 90, which is 510.
                        ResultScreen.record = 600 - hud.time / 1000;
                        Game.settings.setRecord(ResultScreen.record);
                        // A failed save is ignored, so the screen change below still happens.
                        try {
                            Game.settings.save();
                        } catch (Exception e) {
                        }
                    }
                    // The result screen is created once and then reused across races.
                    if (Game.resultScreen == null) {
                        Game.resultScreen = new ResultScreen();
                    }
                    GameCanvas.setScreen(Game.resultScreen);
                }
                break;
            case STATE_ERROR:
                stateTimer++;
                if (stateTimer > 50) {
                    if (Game.resultScreen == null) {
                        Game.resultScreen = new ResultScreen();
                    }
                    GameCanvas.setScreen(Game.resultScreen);
                }
                break;
        }
    }

    public final void render(Graphics g)
    {
        switch (state) {
            case STATE_INTRO:
                paintWorld(g);
                // left centres the digit strip on x 120, and third is the width of one digit in
                // the three-digit strip.
                int left = 120 - intro.digits.getWidth() / 2;
                int third = intro.digits.getWidth() / 3;
                ImageLoader.draw(g, intro.backdrop, left, 150 - intro.digits.getHeight() / 2, 36);
                // the countdown strip holds three digits, one shown per 20 frames
                if (frameCount < 20) {
                    g.setClip(left + 8, 0, third, 300);
                } else if (frameCount < 40) {
                    g.setClip(left + 8 + third, 0, third, 300);
                } else if (frameCount <= 60) {
                    g.setClip(left + 8 + (third << 1), 0, third, 300);
                }
                ImageLoader.draw(g, intro.digits, left + 8, 150 - intro.digits.getHeight() / 2 - 9, 36);
                g.setClip(0, 0, 240, 300);
                // The countdown ends at frame 60. startTime is set only if it is still zero, which
                // it is after load or a restart.
                if (frameCount >= 60) {
                    state = STATE_RACE;
                    if (startTime == 0L) {
                        currentTime = System.currentTimeMillis();
                        startTime = currentTime;
                    }
                }
                hud.paint(g);
                break;
            case STATE_RACE:
                paintWorld(g);
                hud.paint(g);
                break;
            // FINISH lasts a single frame: it draws the car at the finish line, creates sparks and
            // calls play three times, stops the car, and then decides per mode between the result
            // and error states.
            case STATE_FINISH:
                Painter.fillBackground(g, 16777215);
                background.paint(g, 0);
                // The view is centred on trackLength rather than on the car, which is why
                // paintWorld moves the car to trackLength when it finishes.
                g.translate(cameraX - trackLength, 0);
                player.render(g);

                if (gameMode == MODE_LAPS) {
                    rival1.render(g);
                    rival2.render(g);
                }

                frameCount++;
                ImageLoader.draw(g, treeImage, treeX, 237, 36);
                ImageLoader.draw(g, treeImage, treeX, 237, 36);
                g.translate(-cameraX + trackLength, 0);

                // sparks is created only here and the result view draws it every frame, so
                // STATE_RESULT must only be entered through this case.
                sparks = new SoundController();
                sparks.play(120, 450, 1);
                sparks.play(80, 450, 1);
                sparks.play(160, 450, 1);
                state = STATE_RESULT;
                player.physics.speedX = 0;
                player.physics.speedY = 0;

                switch (gameMode) {
                    case MODE_COLLECT:
                        // A score of at least 1000 passes, unlocks level 2 and stores "2" under
                        // the "mode" setting; below that, the race counts as failed with tip 3.
                        if (score < 1000) {
                            state = STATE_ERROR;
                            tips.setTip((byte) 3);
                        } else {
                            hud.setState(score, 0, player.lives, (int)(raceDuration - (currentTime - startTime)), 0, 0, coinsLeft, carsLeft);
                            state = STATE_RESULT;
                            tips.setTip((byte) 0);
                            ChallengeScreen.unlockedLevels = 2;
                            Game.settings.put("mode", "2");
                            try {
                                Game.settings.save();
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case MODE_CARS:
                        // The cars mode passes at 300, unlocking level 3 in the same way.
                        if (score < 300) {
                            state = STATE_ERROR;
                            tips.setTip((byte) 3);
                        } else {
                            hud.setState(score, 0, player.lives, (int)(raceDuration - (currentTime - startTime)), 0, 0, coinsLeft, carsLeft);
                            state = STATE_RESULT;
                            tips.setTip((byte) 1);
                            ChallengeScreen.unlockedLevels = 3;
                            Game.settings.put("mode", "3");
                            try {
                                Game.settings.save();
                            } catch (Exception e) {
                            }
                        }
                        break;
                    // The speed and lap modes always pass once they reach the finish.
                    case MODE_SPEED:
                        state = STATE_RESULT;
                        tips.setTip((byte) 2);
                        break;
                    case MODE_LAPS:
                        state = STATE_RESULT;
                        tips.setTip((byte) 4);
                        break;
                }
                hud.paint(g);
                break;
            // Failure view: the frozen scene plus the tip, until advanceToResults leaves after 51
            // frames. The scene is still drawn at the trackLength offset, wherever the car
            // stopped.
            case STATE_ERROR:
                Painter.fillBackground(g, 16777215);
                background.paint(g, 0);
                g.translate(cameraX - trackLength, 0);
                player.render(g);

                if (gameMode == MODE_LAPS) {
                    rival1.render(g);
                    rival2.render(g);
                }

                frameCount++;
                ImageLoader.draw(g, treeImage, treeX, 237, 36);
                g.translate(-cameraX + trackLength, 0);
                hud.paint(g);
                tips.paint(g);
                break;
            case STATE_RESULT:
                Painter.fillBackground(g, 16777215);
                background.paint(g, 0);
                g.translate(cameraX - trackLength, 0);
                player.render(g);

                ImageLoader.draw(g, treeImage, treeX, 237, 36);
                g.translate(-cameraX + trackLength, 0);

                // Advances the effect started in the finish view by one step per frame and draws
                // it.
                sparks.player.advance(1);
                sparks.player.paint(g);
                hud.paint(g);
                tips.paint(g);
                break;
            // While paused, update does nothing, so the cars and the clock freeze. Rows sit 19
            // pixels apart from y 100; the selected row gets a red bar (0xFF0000) and the selected
            // font, the others a dark grey bar (0x333333).
            case STATE_PAUSE:
                ImageLoader.draw(g, menu.background, 0, 0, 20);
                for (int i = 0; i < menu.items.length; i++) {
                    if (i == menu.selected) {
                        g.setColor(16711680);
                        g.fillRect(21, 100 + i * 19, 198, Game.selectedFont.getHeight());
                        Game.selectedFont.drawText(g, menu.items[i], 120, 100 + i * 19, 17);
                    } else {
                        g.setColor(3355443);
                        g.fillRect(21, 100 + i * 19, 198, Game.selectedFont.getHeight());
                        Game.font.drawText(g, menu.items[i], 120, 100 + i * 19, 17);
                    }
                }
                break;
        }
        advanceToResults();
    }

    /**
     * Draws the moving race scene and then checks bonus pickups, track wrap-around and finish
     * conditions; any state change made here takes effect on the next render.
     */
    private void paintWorld(Graphics g)
    {
        Painter.fillBackground(g, 16777215);
        // The background scrolls at a hundredth of the car's horizontal speed, against the
        // direction of its motion.
        background.paint(g, -player.physics.speedX / 100);
        // Shifts world coordinates so the car's posX lands at screen x cameraX; the shift is
        // undone before the HUD overlays are drawn.
        g.translate(cameraX - player.physics.posX, 0);

        for (int i = 0; i < obstacles.length; i++) {
            if (obstacles[i].overlaps(cameraX, player.physics.posX)) {
                obstacles[i].draw(g);
            }
            // Every obstacle is updated each frame, whether drawn or not.
            obstacles[i].update();
        }

        if (gameMode == MODE_LAPS) {
            rival1.render(g);
            rival2.render(g);
        }

        player.render(g);

        if (effects != null) {
            effects.update();
            effects.color = 16776960;
            effects.paint(g);
        }

        for (int i = 0; i < LevelBuilder.objects.size(); i++) {
            Bonus bonus = (Bonus)LevelBuilder.objects.elementAt(i);
            if (bonus.isInView(cameraX, player.physics.posX)) {
                // The bonus animation cycles through four frames, changing every 5 frames:
                // frameCount 23 gives 23 / 5 = 4, and 4 % 4 = 0.
                bonus.draw(g, frameCount / 5 % 4);
                // Collected bonuses add score and lower coinsLeft, except in the cars mode, which
                // scores through obstacles.
                if (bonus.collidesWith(player)) {
                    bonus.active = false;
                    effects.spawn(bonus.worldX + 10, bonus.worldY - 20, 4);

                    if (gameMode != MODE_CARS) {
                        score += 10;
                        coinsLeft--;
                    }
                }
            }
        }

        ImageLoader.draw(g, treeImage, treeX, 237, 36);
        g.translate(-cameraX + player.physics.posX, 0);

        if (gameMode == MODE_LAPS) {
            player.drawHud(g, trackLength);
            rival1.drawHud(g, trackLength);
            rival2.drawHud(g, trackLength);
        }

        // Collect and cars modes loop the track endlessly until the score target is met.
        if (gameMode != MODE_LAPS && gameMode != MODE_SPEED && player.physics.posX > trackLength) {
            player.physics.posX = 0;
        }

        // Speed mode ends the first time the car passes the end of the track.
        if (gameMode == MODE_SPEED && player.physics.posX > trackLength) {
            state = STATE_FINISH;
        }

        switch (gameMode) {
            case MODE_COLLECT:
                if (score >= 1000) {
                    state = STATE_FINISH;
                    // Placing the car at the finish line lines it up with the FINISH and RESULT
                    // views, which centre on trackLength.
                    player.physics.posX = trackLength;
                }
                break;
            case MODE_CARS:
                if (score >= 300) {
                    state = STATE_FINISH;
                    player.physics.posX = trackLength;
                }
                break;
        }

        // Each pass of trackLength sends the player back to 0 and counts a lap; starting from
        // lapCount 1, the third pass makes it 4 and finishes the race. The rivals wrap the same
        // way, but their laps are not counted.
        if (gameMode == MODE_LAPS) {
            if (player.physics.posX > trackLength) {
                lapCount++;
                player.physics.posX = 0;
                if (lapCount > 3) {
                    state = STATE_FINISH;
                    player.physics.posX = trackLength;
                }
            }

            if (rival1.physics.posX > trackLength) {
                rival1.physics.posX = 0;
            }
            if (rival2.physics.posX > trackLength) {
                rival2.physics.posX = 0;
            }
        }
    }

    /**
     * Soft keys pause the race. Other keys steer only while player.state is 0: left brakes, right
     * accelerates, and up and down set the turn flags.
     */
    public final void handleKey(int keyCode)
    {
        switch (state) {
            case STATE_RACE:
                if (KeyCodes.isLeftSoftKey(keyCode) || KeyCodes.isRightSoftKey(keyCode)) {
                    if (menu == null) {
                        menu = new Menu(this);
                    }
                    state = STATE_PAUSE;
                    pauseStartTime = System.currentTimeMillis();
                } else if (player.state != 0) {
                    return;
                } else {
                    if (KeyCodes.isLeft(keyCode)) {
                        player.brake = true;
                    }
                    if (KeyCodes.isRight(keyCode)) {
                        player.accelerate = true;
                    }
                    if (KeyCodes.isUp(keyCode)) {
                        player.turnRight = true;
                    }
                    if (KeyCodes.isDown(keyCode)) {
                        player.turnLeft = true;
                    }
                }
                break;
            case STATE_PAUSE:
                if (KeyCodes.isDown(keyCode)) {
                    menu.selected++;
                    menu.selected %= menu.items.length;
                } else if (KeyCodes.isUp(keyCode)) {
                    menu.selected--;
                    // Adding the item count before the modulo keeps the index non-negative: with n
                    // items, 0 becomes n - 1 instead of -1.
                    menu.selected += menu.items.length;
                    menu.selected %= menu.items.length;
                } else if (KeyCodes.isFire(keyCode)) {
                    switch (menu.selected) {
                        case 0:
                            state = STATE_RACE;
                            // Shifts the start by the paused span, so 5000 ms in the menu adds
                            // 5000 to startTime and the shown time picks up where it stopped.
                            startTime += System.currentTimeMillis() - pauseStartTime;
                            break;
                        case 1:
                            // Restart goes through resetRace, which also clears startTime, so the
                            // countdown starts the clock again.
                            menu.owner.resetRace();
                            state = STATE_INTRO;
                            break;
                        case 2:
                            if (Game.mainMenu == null) {
                                Game.mainMenu = new MenuScreen2();
                            }
                            GameCanvas.setScreen(Game.mainMenu);
                            break;
                        case 3:
                            AppMIDlet.exitApp();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Clears the flags that handleKey set, under the same condition: racing, with player.state at
     * 0.
     */
    public final void handleKeyRelease(int keyCode)
    {
        if (state == STATE_RACE && player.state == 0) {
            if (KeyCodes.isLeft(keyCode)) {
                player.brake = false;
            }
            if (KeyCodes.isRight(keyCode)) {
                player.accelerate = false;
            }
            if (KeyCodes.isUp(keyCode)) {
                player.turnRight = false;
            }
            if (KeyCodes.isDown(keyCode)) {
                player.turnLeft = false;
            }
        }
    }
}
