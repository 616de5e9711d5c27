package unnamed;

import java.lang.reflect.Field;

import main.AppMIDlet;

/**
 * Runs the game in MicroEmulator in this JVM, with no display, and drives it with key presses.
 */
final class Phone {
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
        if (AppMIDlet.canvas == null) {
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system",
                    "--resizableDevice", "240", "300", "main.AppMIDlet"});
        }
        waitUntil("the first screen", () -> screen() != null);
    }

    static GameScreen screen() {
        return (GameScreen) read(GameCanvas.class, null, "currentScreen");
    }

    static Object read(Class type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses and releases a key once the screen takes keys (no transition running). */
    static void press(int key) {
        waitUntil("the end of the transition", () -> screen() != null && screen().transitionState == 0);
        AppMIDlet.canvas.keyPressed(key);
        AppMIDlet.canvas.keyReleased(key);
        frames(2);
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
        long end = System.currentTimeMillis() + 20000;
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
        waitUntil("the sound prompt", () -> ((Integer) read(SplashScreen.class, null, "phase")) == 1);
        press(sound ? POUND : STAR);
        press(FIRE);
        waitUntil("the main menu", () -> screen() instanceof MenuScreen2);
        return (MenuScreen2) screen();
    }
}
