/*
 * Walks the splash with sound chosen on, then checks that sound is on and that the main menu lists
 * its seven items in order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.Game;

public class StartTest {
    @Test
    public void splashLeadsToTheMainMenu() {
        MenuScreen2 menu = Phone.toMainMenu(true);
        assertTrue(Game.soundOn);
        Phone.waitUntil("the menu's items", () -> menu.items != null);
        assertArrayEquals(new String[] {"Start Game", "Instructions", "Sound On", "Top Score",
                "Global Scorecard", "About Fugu", "Exit"}, menu.items);
    }
}
