/*
 * Drives the game through Phone with real key presses, then forces outcomes by writing game state:
 * moving a coin or the truck, shifting the race start time, zeroing lives. The tests share one
 * running MIDlet started in the class setup and lean on static RaceScreen and ChallengeScreen
 * fields. So each test sets the unlockedLevels it needs, and every test that races ends back on
 * the main menu for the next one. The ramp and record tests work on fresh Player and Settings
 * objects, with no screens driven.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

import main.AppMIDlet;
import main.Game;
import main.Settings;

/** Races in each mode, started from the main menu with the keys, to their finish or failure. */
public class RaceTest {
    @BeforeClass
    public static void startWithoutSound() {
        // The splash is walked once for the class, and the sound prompt is answered with *, so
        // sound stays off.
        Phone.toMainMenu(false);
    }

    /**
     * The player's truck is a private field of RaceScreen, so it is read by reflection.
     */
    private static CarPlayer player(RaceScreen race) {
        return (CarPlayer) Phone.read(RaceScreen.class, race, "player");
    }

    /** Waits for the result screen and goes back to the main menu with Menu(*). */
    private static void resultThenMenu() {
        Phone.shown(ResultScreen.class);
        Phone.press(Phone.STAR);
        // The result screen must return to the same main menu object the game keeps, not a new
        // one.
        assertSame(Game.mainMenu, Phone.shown(MenuScreen2.class));
    }


    @Test
    public void collectModeFinishesWithTheCoinThatMakes1000AndUnlocksDestroy() {
        // Only the first challenge is unlocked at the start, so finishing can be seen to raise it
        // to 2.
        ChallengeScreen.unlockedLevels = 1;
        RaceScreen race = Phone.race(RaceScreen.MODE_COLLECT);
        CarPlayer car = player(race);
        assertEquals(100, Phone.read(RaceScreen.class, race, "coinsLeft"));
        // With 100 coins out, one taken coin lifts 990 to 1000 and must end the race although 99
        // coins remain.
        RaceScreen.score = 990;
        // a coin is put where the truck is, and the race takes it
        Bonus coin = (Bonus) LevelBuilder.objects.elementAt(0);
        Sprite truck = car.sprite;
        // The coin is put 40 pixels right of and below the truck sprite's top-left corner, where
        // the next frames find the two touching.
        coin.worldX = truck.getX() + 40;
        coin.worldY = truck.getY() + 40;
        // A taken coin turns inactive.
        Phone.waitUntil("the coin taken", () -> !coin.active);
        assertEquals(99, Phone.read(RaceScreen.class, race, "coinsLeft"));
        Phone.waitUntil("the finish", () -> RaceScreen.state == RaceScreen.STATE_RESULT);
        assertEquals(1000, RaceScreen.score);
        assertEquals(2, ChallengeScreen.unlockedLevels);
        resultThenMenu();

        // the unlock is in the record store, and a new start reads it back
        assertEquals("2", new Settings().get("mode"));
        // Clearing the unlock in memory and rerunning canvas init shows that init reads it back
        // from the stored mode setting.
        ChallengeScreen.unlockedLevels = 1;
        AppMIDlet.canvas.init();
        assertEquals(2, ChallengeScreen.unlockedLevels);
    }

    @Test
    public void eachChallengeFailsWhenItsTimeRunsOut() {
        ChallengeScreen.unlockedLevels = 1;
        // The time limits of modes 0, 1 and 2 in milliseconds: five, three and two minutes.
        long[] limits = {300000, 180000, 120000};
        for (int mode = 0; mode < 3; mode++) {
            // Phone.race raises unlockedLevels to at least mode + 1, so modes 1 and 2 open
            // although only one level was unlocked above.
            Phone.race(mode);
            int unlocked = ChallengeScreen.unlockedLevels;
            // Moving startTime back makes the race count limit minus 10 s as spent; for mode 1,
            // 180000 - 10000 = 170000 ms, so about 10 s remain and the race must still be running.
            RaceScreen.startTime -= limits[mode] - 10000;
            Phone.frames(5);
            assertEquals(RaceScreen.STATE_RACE, RaceScreen.state);
            // Another 10 s back puts the elapsed time past the limit, so the next frames fail the
            // race.
            RaceScreen.startTime -= 10000;
            Phone.waitUntil("the failure", () -> RaceScreen.state == RaceScreen.STATE_ERROR);
            assertEquals("a failure unlocks nothing", unlocked, ChallengeScreen.unlockedLevels);
            resultThenMenu();
        }
    }

    @Test
    public void destroyModeFinishesWithTheCarThatMakes300AndUnlocksTheCourse() {
        // With two levels unlocked, finishing this mode must make it 3.
        ChallengeScreen.unlockedLevels = 2;
        RaceScreen race = Phone.race(RaceScreen.MODE_CARS);
        CarPlayer car = player(race);
        Obstacle2 target = null;
        for (Obstacle obstacle : (Obstacle[]) Phone.read(RaceScreen.class, race, "obstacles")) {
            if (obstacle instanceof Obstacle2 && target == null) {
                target = (Obstacle2) obstacle;
            }
        }
        // The loop reassigns target, so the lambda below captures this final copy.
        Obstacle2 wreck = target;
        // One broken car must lift 290 to at least 300, which finishes this mode.
        RaceScreen.score = 290;
        // the truck lands on the car at speed
        Phone.waitUntil("the car broken", () -> {
            // While the car is still whole, every poll puts the truck 20 units past the start of
            // the car's top slope, at height 170, fast and on terrain type 3, until the car
            // breaks.
            if (wreck.state == 0) {
                car.physics.posX = wreck.topSlope.startX + 20;
                car.physics.posY = 170;
                car.physics.speedX = 400;
                car.terrainType = 3;
            }
            return RaceScreen.score >= 300;
        });
        assertEquals(3, wreck.state);
        // One car fewer: 29 left.
        assertEquals(29, Phone.read(RaceScreen.class, race, "carsLeft"));
        Phone.waitUntil("the finish", () -> RaceScreen.state == RaceScreen.STATE_RESULT);
        assertEquals(3, ChallengeScreen.unlockedLevels);
        assertEquals("3", new Settings().get("mode"));
        resultThenMenu();
    }

    @Test
    public void courseModeFinishesPastTheEndOfTheTrackInTime() {
        // Course mode needs no laps; being past the end in time is enough.
        Phone.pastTheEnd(Phone.race(RaceScreen.MODE_SPEED));
        Phone.waitUntil("the finish", () -> RaceScreen.state == RaceScreen.STATE_RESULT);
        resultThenMenu();
    }

    @Test
    public void raceModeFinishesAfterThreeLapsAndKeepsTheTime() {
        RaceScreen race = Phone.race(RaceScreen.MODE_LAPS);
        CarPlayer rival = (CarPlayer) Phone.read(RaceScreen.class, race, "rival1");
        // A rival driving past x 100 shows the rivals move on their own before the finish is
        // forced.
        Phone.waitUntil("the rivals driving themselves", () -> rival.physics.posX > 100);
        // With lapCount at 3, this pass over the end counts as the third lap.
        Phone.write(RaceScreen.class, race, "lapCount", 3);
        Phone.pastTheEnd(race);
        Phone.waitUntil("the finish", () -> RaceScreen.state == RaceScreen.STATE_RESULT);
        ResultScreen result = Phone.shown(ResultScreen.class);
        assertTrue(ResultScreen.submitEnabled);
        // The record is 600 minus the whole seconds raced; a race of 42700 ms gives 42 and a
        // record of 558.
        int seconds = (int) (RaceScreen.currentTime - RaceScreen.startTime) / 1000;
        assertEquals(600 - seconds, Game.settings.getRecords()[0]);
        // A fresh Settings reads the record store, so this shows the record was saved and not only
        // held in memory.
        assertEquals(Game.settings.getRecords()[0], new Settings().getRecords()[0]);
        // The drawn strings must offer Submit(#) after a finished lap race.
        assertTrue(Phone.texts(result).contains("Submit(#)"));
        resultThenMenu();
    }

    @Test
    public void raceModeFailsWhenTheLivesAreGone() {
        RaceScreen race = Phone.race(RaceScreen.MODE_LAPS);
        // With no lives left, the next frames end the race as a failure.
        player(race).lives = 0;
        Phone.waitUntil("the failure", () -> RaceScreen.state == RaceScreen.STATE_ERROR);
        resultThenMenu();
        assertFalse(ResultScreen.submitEnabled);
    }

    @Test
    public void aTruckTiltedTooFarCrashesExplodesRecoversAndLosesALife() {
        RaceScreen race = Phone.race(RaceScreen.MODE_SPEED);
        CarPlayer car = player(race);
        Phone.waitUntil("the truck driving", () -> car.state == 0);
        // An angle index of 9 tilts the truck past the point where it crashes, which puts it in
        // state 1.
        car.angleIndex = 9;
        Phone.waitUntil("the crash", () -> car.state == 1);
        assertNotNull(CarPlayer.explosionFrames);
        Phone.waitUntil("the recovery", () -> car.state != 1);
        // Recovery costs one life, leaving 2.
        assertEquals(2, car.lives);
        // A crash brings no result screen, so the main menu is reached through Phone directly.
        Phone.mainMenu();
    }

    @Test
    public void aFastTruckLeavingTheFallingSlopeTakesOffAndASlowOneStaysDown() {
        Obstacle ramp = Obstacle.create(0, 0);
        int[] speeds = {800, 200};
        for (int speed : speeds) {
            // A bare Player is updated by hand against one obstacle, with no race running.
            Player truck = new Player((byte) 0);
            truck.height = 64;
            truck.posX = 140;
            // The truck's bottom sits at 237; height 64 gives posY 173.
            truck.posY = 237 - truck.height;
            truck.speedX = speed;
            truck.update(ramp, 0, false, false, false);
            assertEquals("on the falling slope", 2, truck.state);
            // Updates repeat while it is on the slope; 800 must end in state 3 and 200 in state 0,
            // split at 300 in the check.
            while (truck.state == 2) {
                truck.update(ramp, 0, false, false, false);
            }
            assertEquals("speed " + speed, speed > 300 ? 3 : 0, truck.state);
        }
    }

    @Test
    public void pauseLeavesThePausedTimeOutAndRestartCountsDownAgain() throws Exception {
        RaceScreen race = Phone.race(RaceScreen.MODE_SPEED);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(RaceScreen.STATE_PAUSE, RaceScreen.state);
        // Resuming must push startTime forward by at least the second spent paused, so paused time
        // isn't counted.
        long start = RaceScreen.startTime;
        Thread.sleep(1000);
        Phone.press(Phone.FIRE);
        assertEquals(RaceScreen.STATE_RACE, RaceScreen.state);
        assertTrue(RaceScreen.startTime - start >= 1000);

        Phone.press(Phone.LEFT_SOFT);
        // One step down from the first item selects Restart, which goes back to the intro
        // countdown.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(RaceScreen.STATE_INTRO, RaceScreen.state);
        Phone.waitUntil("the end of the countdown", () -> RaceScreen.state == RaceScreen.STATE_RACE);

        // the pause menu keeps its selection: from Restart, down is Main menu
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertSame(Game.mainMenu, Phone.shown(MenuScreen2.class));
    }

    @Test
    public void recordsKeepTheFiveBestHighestFirst() {
        Settings settings = new Settings();
        // Six records go in; the lowest, 400, must be dropped and the other five kept from high to
        // low.
        int[] records = {500, 550, 450, 580, 520, 400};
        for (int record : records) {
            settings.setRecord(record);
        }
        assertArrayEquals(new int[] {580, 550, 520, 500, 450}, settings.getRecords());
    }
}
