/*
 * Picks the main menu's Exit entry, then checks that the frame loop thread ends, no screen remains
 * and the emulator no longer runs AppMIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitItemEndsTheMidlet() {
        Phone.toMainMenu(false);
        Thread loop = (Thread) Phone.read(GameCanvas.class, null, "loopThread");
        // Item 6 is the menu's last.
        Phone.open(6);
        Phone.waitUntil("the frame loop to end", () -> !loop.isAlive());
        assertNull(Phone.screen());
        // the emulator is back at its own launcher
        assertFalse(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof main.AppMIDlet);
    }
}
