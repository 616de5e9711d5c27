/*
 * Drives the running game in the emulator through the Phone helper. The game is brought to the
 * main menu once, without sound. Each test then presses keys, waits on frames and reads private
 * fields by reflection to check navigation, transitions, wrapping, stored records and the
 * hand-over between the challenge, truck and race screens. All tests share one running game and
 * its static state, such as ChallengeScreen.unlockedLevels and the stored records. A change made
 * by one test is therefore seen by the tests after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import main.AppMIDlet;
import main.Game;
import main.instructionText;

/** The main menu and the screens it opens, driven with keys as a player would. */
public class MenuTest {
    @BeforeClass
    public static void startWithoutSound() {
        Phone.toMainMenu(false);
    }

    @Test
    public void theRandomCellTransitionHasDrawnTheWholeNewScreenWhenItEnds() {
        Phone.mainMenu();
        // Lets the menu's own transition end first, because ScreenTransition is driven through
        // static calls that the frame loop would otherwise be making at the same time.
        Phone.waitUntil("the end of the transition", () -> Phone.screen().transitionState == 0);
        Image newScreen = Image.createImage(240, 300);
        Graphics white = newScreen.getGraphics();
        white.setColor(0xffffff);
        white.fillRect(0, 0, 240, 300);
        Image shown = Image.createImage(240, 300);
        // The shown image is filled in a fresh Graphics' default black, so any cell the effect
        // leaves undrawn stays black and fails the white check below.
        shown.getGraphics().fillRect(0, 0, 240, 300);
        ScreenTransition.setEffect((byte) 14);
        int frames = 1;
        // frames counts every call, including the one that returns true, so 17 means the effect
        // needs 17 calls to report its end.
        while (!ScreenTransition.drawTransition(shown.getGraphics(), newScreen, null)) {
            frames++;
        }
        assertEquals(17, frames);
        int[] pixels = new int[240 * 300];
        shown.getRGB(pixels, 0, 240, 0, 0, 240, 300);
        for (int i = 0; i < pixels.length; i++) {
            // The mask drops the alpha byte from getRGB, and the message turns the index back into
            // x,y: index 241 is pixel 1,1.
            assertEquals("pixel " + i % 240 + "," + i / 240, 0xffffff, pixels[i] & 0xffffff);
        }
    }

    @Test
    public void upAndDownMoveTheBarAndStopAtTheEnds() {
        MenuScreen2 menu = Phone.mainMenu();
        SubItem bar = (SubItem) Phone.read(MenuScreen2.class, menu, "menu");
        // Eight presses are more than the seven items, so the bar must already rest on 0.
        for (int i = 0; i < 8; i++) {
            Phone.press(Phone.UP);
        }
        assertEquals(0, bar.getSelected());
        Phone.press(Phone.DOWN);
        assertEquals(1, bar.getSelected());
        for (int i = 0; i < 8; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(6, bar.getSelected());
        // firstVisible still being 0 on the last item means all seven items fit on one page.
        assertEquals(0, bar.getFirstVisible());
        // fire opens the item under the bar, here About
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        Phone.shown(MenuScreen.class);
    }

    @Test
    public void soundItemTogglesTheMusicAndSetsTheVolumeWithinZeroToFive() {
        MenuScreen2 menu = Phone.mainMenu();
        for (int i = 0; i < 7; i++) {
            Phone.press(Phone.UP);
        }
        Phone.press(Phone.DOWN);
        // Seven presses up reach item 0 from any place, and two down then land on item 2.
        Phone.press(Phone.DOWN);
        // The starting state is read rather than assumed, since an earlier test may have toggled
        // it.
        boolean on = Game.soundOn;
        Phone.press(Phone.FIRE);
        assertEquals(!on, Game.soundOn);
        // The label names the state after the press: turning sound off shows Sound Off.
        assertTrue(Phone.texts(menu).contains(on ? "Sound Off" : "Sound On"));
        Phone.press(Phone.FIRE);
        assertEquals(on, Game.soundOn);
        assertTrue(Phone.texts(menu).contains(on ? "Sound On" : "Sound Off"));

        for (int i = 0; i < 7; i++) {
            // Seven presses from any volume in 0 to 5 must end at 5, the top of the range.
            Phone.press(Phone.RIGHT);
        }
        assertEquals(5, Game.volume);
        Phone.press(Phone.LEFT);
        assertEquals(4, Game.volume);
        // Music's own level field is read to confirm that the menu passed the change on to
        // Game.music.
        assertEquals(4, Phone.read(main.Music.class, Game.music, "level"));
        for (int i = 0; i < 7; i++) {
            Phone.press(Phone.LEFT);
        }
        assertEquals(0, Game.volume);
        assertEquals(0, Phone.read(main.Music.class, Game.music, "level"));
    }

    @Test
    public void instructionsCycleFourPagesAndGoBackToTheSameMenu() {
        Phone.open(1);
        InstructionScreen screen = Phone.shown(InstructionScreen.class);
        for (int page = 0; page < 5; page++) {
            // Five presses cover the four pages and one more, so page index 4 wraps to text 4 % 4
            // = 0. Only the first wrapped line is compared, as a prefix, because a page can wrap
            // into several lines.
            assertTrue(screen.lines[0], instructionText.texts[page % 4].startsWith(screen.lines[0]));
            Phone.press(Phone.POUND);
        }
        Phone.press(Phone.STAR);
        // assertSame checks that the menu object kept in Game.mainMenu is shown again, not a new
        // one.
        assertSame(Game.mainMenu, Phone.shown(MenuScreen2.class));
    }

    @Test
    public void theDemoTruckTakesThePageThreeCoins() {
        Phone.open(1);
        Phone.shown(InstructionScreen.class);
        Phone.press(Phone.POUND);
        // Two presses from the first page reach the third, the coin page.
        Phone.press(Phone.POUND);
        // The Vector is read once, and the lambda checks it until any Bonus in it turns inactive.
        final Vector coins = LevelBuilder.objects;
        Phone.waitUntil("a coin taken", () -> {
            for (int i = 0; i < coins.size(); i++) {
                if (!((Bonus) coins.elementAt(i)).active) {
                    return true;
                }
            }
            return false;
        });
        Phone.press(Phone.STAR);
    }

    @Test
    public void aboutScrollsAndStopsAtBothEnds() {
        Phone.open(5);
        MenuScreen about = Phone.shown(MenuScreen.class);
        MenuList lines = (MenuList) Phone.read(MenuScreen.class, about, "menu");
        // last is the highest first row the list allows: the item count minus the rows shown at
        // once.
        int last = about.items.length - lines.visibleCount;
        assertTrue("the text is longer than a page", last > 0);
        Phone.press(Phone.UP);
        // Up at the top leaves the page where it is.
        assertEquals(0, lines.getFirstVisible());
        Phone.press(Phone.DOWN);
        assertEquals(1, lines.getFirstVisible());
        for (int i = 0; i < about.items.length + 2; i++) {
            // items.length + 2 presses reach the end from any starting point.
            Phone.press(Phone.DOWN);
        }
        assertEquals(last, lines.getFirstVisible());
        Phone.press(Phone.UP);
        // One press up from the end moves the page back one row with the selection.
        assertEquals(last - 1, lines.getFirstVisible());
        Phone.press(Phone.STAR);
        assertSame(Game.mainMenu, Phone.shown(MenuScreen2.class));
    }

    @Test
    public void wrappingBreaksAtBarsAndBetweenWordsWithinTheWidth() {
        String text = "one|two three four five six seven eight nine ten eleven twelve||thirteen";
        // 180 is the width limit in pixels.
        String[] lines = StringUtils.wrap(text, 180, Game.font);
        assertEquals("one", lines[0]);
        // More than three lines shows that the long run of words was broken within the width.
        assertTrue(lines.length > 3);
        for (String line : lines) {
            // A line may exceed 180 by just under the width of an 'm', but no more.
            assertTrue(line, Game.font.stringWidth(line) < 180 + Game.font.charWidth('m'));
        }
        // no word is cut and the two bars make no empty line
        assertEquals(text.replace("||", " ").replace('|', ' '), String.join(" ", lines));
    }

    @Test
    public void topScoreShowsTheStoredRecordsBestFirst() {
        Phone.open(3);
        TopScoreScreen top = Phone.shown(TopScoreScreen.class);
        int stored = 0;
        for (int record : Game.settings.getRecords()) {
            stored += record == 0 ? 0 : 1;
        }
        // Relies on no earlier race in this run having stored a record.
        assertEquals("no race has stored a record yet", 0, stored);
        assertEquals(Arrays.asList("Top Score", "--:--", "--:--", "--:--", "--:--", "--:--", "Menu(*)", "", ""),
                Phone.texts(top));
        // 600 minus the race seconds: 475 is 125 s, 510 is 90 s
        Game.settings.setRecord(475);
        Game.settings.setRecord(510);
        // setRecord keeps the best first, so 510 lands above 475. The screen, read again without
        // reopening, shows both, with seconds not zero-padded: 90 s is 1:30 and 125 s is 2:5.
        assertEquals(Arrays.asList("1:30", "2:5", "--:--"), Phone.texts(top).subList(1, 4));
        Phone.press(Phone.STAR);
        assertSame(Game.mainMenu, Phone.shown(MenuScreen2.class));
    }

    @Test
    public void lockedChallengesRefuseAndPlayOpensTheTruckChoiceWithTheMode() {
        Phone.open(0);
        ChallengeScreen modes = Phone.shown(ChallengeScreen.class);
        assertTrue(Phone.texts(modes).containsAll(Arrays.asList("Challenge Mode", "Race Mode")));
        Phone.press(Phone.POUND);
        assertTrue(Phone.texts(modes).contains("Collect 100 gold "));
        // With one challenge unlocked, moving to the second brings the alert and leaves the
        // selection on 0.
        ChallengeScreen.unlockedLevels = 1;
        Phone.press(Phone.DOWN);
        // The alert is set through Display asynchronously, so the test waits for it instead of
        // checking at once.
        Phone.waitUntil("the alert", () -> AppMIDlet.display.getCurrent() instanceof Alert);
        assertEquals("It's locked!", ((Alert) AppMIDlet.display.getCurrent()).getString());
        // Setting the canvas back dismisses the alert, so presses reach the game again.
        AppMIDlet.display.setCurrent(AppMIDlet.canvas);
        assertEquals((byte) 0, Phone.read(ChallengeScreen.class, null, "subSelection"));

        ChallengeScreen.unlockedLevels = 2;
        Phone.press(Phone.DOWN);
        assertEquals((byte) 1, Phone.read(ChallengeScreen.class, null, "subSelection"));
        // With two unlocked, down reaches index 1, and Play now opens the truck choice with game
        // mode 1.
        Phone.press(Phone.POUND);
        Phone.shown(TruckSelectScreen.class);
        assertEquals(1, RaceScreen.gameMode);
        // Back from the truck choice returns to the challenge screen.
        Phone.press(Phone.STAR);
        Phone.shown(ChallengeScreen.class);

        // race mode: down picks it, play opens the truck choice in mode 3; back returns a level
        Phone.press(Phone.DOWN);
        Phone.press(Phone.POUND);
        assertTrue(Phone.texts(modes).contains("First truck to"));
        Phone.press(Phone.STAR);
        assertEquals(Arrays.asList("Challenge Mode", "Race Mode"), Phone.texts(modes).subList(0, 2));
        Phone.press(Phone.POUND);
        // The first Play shows the race description again, and the second opens the truck choice.
        Phone.press(Phone.POUND);
        Phone.shown(TruckSelectScreen.class);
        assertEquals(3, RaceScreen.gameMode);
    }

    @Test
    public void truckChoiceSlidesIgnoresKeysWhileMovingAndStartsTheRace() {
        Phone.open(0);
        Phone.shown(ChallengeScreen.class);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.POUND);
        // Same path as above: Race Mode, its description, then the truck choice.
        Phone.press(Phone.POUND);
        TruckSelectScreen trucks = Phone.shown(TruckSelectScreen.class);
        // the second press comes while the first slide runs, and is ignored
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        // Two frames let the first slide start but not finish, and selectedTruck has moved only
        // once.
        Phone.frames(2);
        assertEquals(1, Phone.read(TruckSelectScreen.class, trucks, "selectedTruck"));
        Phone.waitUntil("the end of the slide", () -> !(Boolean) Phone.read(TruckSelectScreen.class, trucks, "moving"));
        // After truck 1's slide ends, offset rests at -240.
        assertEquals(-240, Phone.read(TruckSelectScreen.class, trucks, "offset"));
        Phone.press(Phone.RIGHT);
        Phone.waitUntil("the end of the slide", () -> !(Boolean) Phone.read(TruckSelectScreen.class, trucks, "moving"));
        Phone.press(Phone.RIGHT);
        // The slide is not awaited here, yet selectedTruck is already 2 straight after the press.
        assertEquals(2, Phone.read(TruckSelectScreen.class, trucks, "selectedTruck"));
        Phone.press(Phone.POUND);
        Phone.shown(RaceScreen.class);
        assertEquals(2, RaceScreen.truckId);
        assertEquals(0, RaceScreen.rival1Truck);
        // With the player on truck 2, the rivals get trucks 0 and 1.
        assertEquals(1, RaceScreen.rival2Truck);
        // Leaves the race for the main menu.
        Phone.mainMenu();
    }
}
