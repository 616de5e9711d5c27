package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import main.AppMIDlet;
import main.Game;

/**
 * Runs the game in MicroEmulator in this JVM, with no display, and drives it with key presses.
 */
final class Phone {
    /**
     * Key codes as the emulator's keypad sends them. Navigation and soft keys are negative. STAR
     * and POUND are the ASCII codes of '*' and '#'.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int STAR = 42;
    static final int POUND = 35;

    private Phone() {
    }

    /** Starts main.AppMIDlet once per JVM and waits for its first screen. */
    static void start() {
        // A set canvas means the game already runs in this JVM, so later tests reuse it instead of
        // launching it again.
        if (AppMIDlet.canvas == null) {
            // The system class loader loads the game with the tests' classes, so the statics the
            // tests read and write are the game's own.
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system",
                    "--resizableDevice", "240", "300", "main.AppMIDlet"});
        }
        waitUntil("the first screen", () -> screen() != null);
    }

    static GameScreen screen() {
        return (GameScreen) read(GameCanvas.class, null, "currentScreen");
    }

    /**
     * The owner is null for a static field. Any reflection failure, such as a renamed field, fails
     * the test rather than returning null.
     */
    static Object read(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void write(Class<?> type, Object owner, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses and releases a key once the screen takes keys (no transition running). */
    static void press(int key) {
        waitUntil("the end of the transition", () -> screen() != null && screen().transitionState == 0);
        key(key);
        // Two frames (about 120 ms) let the game loop handle the key before the caller checks its
        // effect.
        frames(2);
    }

    /** Presses and releases a key through the phone's event queue, as its keypad does. */
    static void key(int key) {
        DisplayAccess keypad = MIDletBridge.getMIDletAccess().getDisplayAccess();
        keypad.keyPressed(key);
        keypad.keyReleased(key);
    }

    /** Waits for about n frames of the game loop (60 ms each). */
    static void frames(int n) {
        try {
            Thread.sleep(60L * n);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    interface Condition {
        boolean holds();
    }

    static void waitUntil(String what, Condition condition) {
        // The 30 s deadline is checked once per 60 ms frame, so a condition that never holds fails
        // with its name instead of hanging.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            frames(1);
        }
    }

    /** Walks the splash: waits for the sound prompt, answers it, and opens the main menu. */
    static MenuScreen2 toMainMenu(boolean sound) {
        start();
        // Phase 1 is the sound prompt. POUND answers it with sound on and STAR with sound off.
        waitUntil("the sound prompt", () -> ((Integer) read(SplashScreen.class, null, "phase")) == 1);
        press(sound ? POUND : STAR);
        press(FIRE);
        return shown(MenuScreen2.class);
    }

    static <T extends GameScreen> T shown(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(screen()));
        return type.cast(screen());
    }

    /** The main menu, after the splash; a test that ended elsewhere is brought back to it. */
    static MenuScreen2 mainMenu() {
        // With no main menu yet, the splash was never walked in this JVM, so walk it.
        if (Game.mainMenu == null) {
            return toMainMenu(false);
        }
        // A test may end on a form or an alert, so the canvas is made current again before the
        // menu is shown on it.
        if (AppMIDlet.display.getCurrent() != AppMIDlet.canvas) {
            AppMIDlet.display.setCurrent(AppMIDlet.canvas);
        }
        // callSerially runs the switch on the event thread, in turn with the game's own events,
        // not from the test thread.
        AppMIDlet.display.callSerially(() -> GameCanvas.setScreen(Game.mainMenu));
        return shown(MenuScreen2.class);
    }

    /** Opens main menu item n with the keys. */
    static void open(int item) {
        mainMenu();
        // Seven UP presses are meant to bring the selection to item 0 whatever was chosen before,
        // so that item counts DOWN from the top.
        for (int i = 0; i < 7; i++) {
            press(UP);
        }
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Opens a challenge (mode 0 to 2) or race mode (3) with the first truck; waits for the countdown. */
    static RaceScreen race(int mode) {
        // Raises the unlock just enough for the mode and never lowers it: mode 1 needs 2, and
        // modes 2 and 3 need 3 (for mode 3, min(4, 3) = 3).
        ChallengeScreen.unlockedLevels = Math.max(ChallengeScreen.unlockedLevels, Math.min(mode + 1, 3));
        open(0);
        shown(ChallengeScreen.class);
        if (mode == 3) {
            press(DOWN);
            press(POUND);
        } else {
            press(POUND);
            for (int i = 0; i < mode; i++) {
                press(DOWN);
            }
        }
        press(POUND);
        shown(TruckSelectScreen.class);
        press(POUND);
        RaceScreen race = shown(RaceScreen.class);
        // Proves the key presses reached the intended mode, since a wrong count would start
        // another one.
        assertEquals(mode, RaceScreen.gameMode);
        waitUntil("the end of the countdown", () -> RaceScreen.state == RaceScreen.STATE_RACE);
        return race;
    }

    /** Puts the player's truck just past the end of the track. */
    static void pastTheEnd(RaceScreen race) {
        ((CarPlayer) read(RaceScreen.class, race, "player")).physics.posX =
                (Integer) read(RaceScreen.class, null, "trackLength") + 1;
    }

    /** The strings that the screen draws in one frame; nothing else is drawn. */
    static List<String> texts(GameScreen screen) {
        // Only drawString records. The other overrides discard their calls. The list keeps draw
        // order, which tests use to find a row's neighbours.
        final List<String> texts = new ArrayList<String>();
        screen.render(new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
                texts.add(text);
            }

            public void setColor(int rgb) {
            }

            public void setFont(Font font) {
            }

            public void setClip(int x, int y, int width, int height) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void drawLine(int x1, int y1, int x2, int y2) {
            }

            public void drawImage(Image image, int x, int y, int anchor) {
            }
        });
        return texts;
    }
}
