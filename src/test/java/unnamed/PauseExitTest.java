/*
 * Starts a lap race, opens the pause menu with the left soft key, moves down three items and
 * fires, then checks that the frame loop ends and the game's MIDlet is gone.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PauseExitTest {
    @Test
    public void exitInThePauseMenuEndsTheMidlet() {
        Phone.toMainMenu(false);
        Phone.race(RaceScreen.MODE_LAPS);
        // The loop thread is read before Exit is chosen, so the wait below can watch it end.
        Thread loop = (Thread) Phone.read(GameCanvas.class, null, "loopThread");
        Phone.press(Phone.LEFT_SOFT);
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.waitUntil("the frame loop to end", () -> !loop.isAlive());
        assertNull(Phone.screen());
        assertFalse(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof main.AppMIDlet);
    }
}
