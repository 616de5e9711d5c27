/*
 * Runs the score server as a separate Java process on a free port and sends the game's HTTP to it
 * by making it the JVM's proxy. The tests then submit and fetch scores through the game's own
 * screens and submit form. The server keeps scores in memory for its whole run, so a score
 * submitted in a test shows up in the scorecard later in that test. One test points the proxy at a
 * freshly released port to see both connection alerts, and another serves a scorecard from an
 * in-process HttpServer in two parts. Parsing is also checked by calling the form's private
 * methods by reflection.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import main.AppMIDlet;
import main.Game;

/** Submit score and Global Scorecard against the score server stand-in (stubs/ScoreServer.java). */
public class ScoreTest {
    private static Process server;
    private static int port;

    @BeforeClass
    public static void startTheServerAndTheGame() throws Exception {
        // A socket on port 0 gets a port from the system; it is closed at once so the server can
        // bind it.
        port = freePort();
        // The server runs from its source file with this JVM's java launcher, its errors mixed
        // into its output.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java",
                String.valueOf(port)).redirectErrorStream(true).start();
        // it says its port once it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        Phone.toMainMenu(false);
    }

    @AfterClass
    public static void stopTheServer() {
        server.destroy();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The game's http goes to this port of this machine. */
    private static void scoreServerAt(int port) {
        // Every plain http request of this JVM goes through this address and port as a proxy,
        // whatever host its URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static String alert() {
        Phone.waitUntil("an alert", () -> AppMIDlet.display.getCurrent() instanceof Alert);
        String text = ((Alert) AppMIDlet.display.getCurrent()).getString();
        // The canvas is put back so the next key presses reach the game.
        AppMIDlet.display.setCurrent(AppMIDlet.canvas);
        return text;
    }

    /** Finishes a race-mode race and opens the submit form from the result screen. */
    private static ScoreSubmitForm submitFormAfterARace() {
        RaceScreen race = Phone.race(RaceScreen.MODE_LAPS);
        Phone.write(RaceScreen.class, race, "lapCount", 3);
        Phone.pastTheEnd(race);
        Phone.shown(ResultScreen.class);
        Phone.press(Phone.POUND);
        // # on the result screen opens the form as its own displayable.
        Phone.waitUntil("the form", () -> AppMIDlet.display.getCurrent() == Game.scoreSubmitForm);
        return Game.scoreSubmitForm;
    }

    private static void fill(ScoreSubmitForm form, String name, String email) {
        ((TextField) Phone.read(ScoreSubmitForm.class, form, "nameField")).setString(name);
        ((TextField) Phone.read(ScoreSubmitForm.class, form, "emailField")).setString(email);
    }

    private static void command(ScoreSubmitForm form, String field) {
        // Commands are fired straight into commandAction with the form's private command fields,
        // as a chosen soft key would.
        form.commandAction((Command) Phone.read(ScoreSubmitForm.class, form, field), form);
    }

    @Test
    public void aSubmittedScoreComesBackInTheGlobalScorecard() {
        scoreServerAt(port);
        ScoreSubmitForm form = submitFormAfterARace();
        // The best record is taken as the score the form will send.
        int score = Game.settings.getRecords()[0];
        // Cancel goes back to the canvas, still on the result screen, where # opens the same form
        // again.
        command(form, "cancelCommand");
        Phone.waitUntil("cancel back to the game", () -> AppMIDlet.display.getCurrent() == AppMIDlet.canvas);
        Phone.press(Phone.POUND);
        Phone.waitUntil("the form again", () -> AppMIDlet.display.getCurrent() == form);
        fill(form, "Al Bo", "");
        // With the email empty, OK must leave the form showing.
        command(form, "okCommand");
        Phone.frames(3);
        assertSame("an empty field keeps the form up", form, AppMIDlet.display.getCurrent());
        fill(form, "Al Bo", "al@example.org");
        command(form, "okCommand");
        assertEquals("Submit success!", alert());

        // Item 4 of the main menu is the Global Scorecard, which fetches the top list.
        Phone.open(4);
        LeaderboardScreen board = Phone.shown(LeaderboardScreen.class);
        // The space in the submitted name comes back as an underscore.
        Phone.waitUntil("the list", () -> "Al_Bo".equals(ScoreSubmitForm.getTopNames()[0]));
        int seconds = 600 - score;
        List<String> texts = Phone.texts(board);
        int row = texts.indexOf("Al_Bo");
        // The time after the name is 600 minus the score as minutes:seconds with no padding; a
        // score of 517 is 83 s, drawn "1:23", and 65 s would be "1:5".
        assertEquals(seconds / 60 + ":" + seconds % 60, texts.get(row + 1));
        // The second row has no entry yet: its rank with "---" and "--:--".
        assertEquals(Arrays.asList("2", "---", "--:--"), texts.subList(row + 2, row + 5));
        Phone.press(Phone.STAR);
        Phone.shown(MenuScreen2.class);
    }

    @Test
    public void withTheServerDownBothShowTheConnectionAlert() throws Exception {
        // A port released a moment ago has no listener, so both requests fail to connect.
        scoreServerAt(freePort());
        // A failed fetch must leave the cached top names as they were.
        String[] names = ScoreSubmitForm.getTopNames().clone();
        Phone.open(4);
        Phone.shown(LeaderboardScreen.class);
        assertEquals("Can Not Connect The Server!", alert());
        assertArrayEquals(names, ScoreSubmitForm.getTopNames());
        Phone.press(Phone.STAR);

        ScoreSubmitForm form = submitFormAfterARace();
        fill(form, "Cy", "cy@example.org");
        command(form, "okCommand");
        assertEquals("Can Not Connect The Server! Please Try Again!", alert());
        Phone.press(Phone.STAR);
        Phone.shown(MenuScreen2.class);
    }

    @Test
    public void aScorecardThatArrivesInTwoPiecesIsReadWhole() throws Exception {
        // Two records; the first 10 bytes, "1.First,x-", go out first and the rest after about 300
        // ms.
        byte[] body = "1.First,x-590~~2.Second,x-580".getBytes("US-ASCII");
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            // The length is declared up front, so the client knows the body isn't complete after
            // the first part.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body, 0, 10);
            out.flush();
            Phone.frames(5);
            out.write(body, 10, body.length - 10);
            out.close();
        });
        slow.start();
        try {
            scoreServerAt(slow.getAddress().getPort());
            Phone.open(4);
            Phone.shown(LeaderboardScreen.class);
            Phone.waitUntil("the second record", () -> "Second".equals(ScoreSubmitForm.getTopNames()[1]));
            assertEquals("First", ScoreSubmitForm.getTopNames()[0]);
            assertEquals("580", ScoreSubmitForm.getTopScores()[1]);
            Phone.press(Phone.STAR);
        } finally {
            slow.stop(0);
            // the other tests start from an empty list
            Phone.write(ScoreSubmitForm.class, null, "topNames", null);
            Phone.write(ScoreSubmitForm.class, null, "topScores", null);
        }
    }

    @Test
    public void recordsSplitIntoRankNameAndScoreAndOnlyTheFirstTenAreKept() throws Exception {
        Method split = ScoreSubmitForm.class.getDeclaredMethod("splitRecord", String.class);
        split.setAccessible(true);
        // A record splits at '.', ',' and '-', and the part between ',' and '-' is dropped; with
        // nothing after '-' only two fields come back.
        assertArrayEquals(new String[] {"3", "Bob", "480"}, (String[]) split.invoke(null, "3.Bob,skipped-480"));
        assertArrayEquals(new String[] {"3", "Bob"}, (String[]) split.invoke(null, "3.Bob,skipped-"));

        Method parse = ScoreSubmitForm.class.getDeclaredMethod("parseScores", String.class);
        parse.setAccessible(true);
        // Twelve records: Ann, "Short" with no score, then P3 to P12 with scores 597 down to 588.
        StringBuilder body = new StringBuilder("1.Ann,x-590~~2.Short,x-");
        for (int i = 3; i <= 12; i++) {
            body.append("~~").append(i).append(".P").append(i).append(",x-").append(600 - i);
        }
        // a fetch can end before the scorecard has drawn the list once
        Phone.write(ScoreSubmitForm.class, null, "topNames", null);
        Phone.write(ScoreSubmitForm.class, null, "topScores", null);
        parse.invoke(new ScoreSubmitForm(), body.toString());
        String[] names = ScoreSubmitForm.getTopNames();
        String[] scores = ScoreSubmitForm.getTopScores();
        assertEquals("Ann", names[0]);
        assertEquals("590", scores[0]);
        assertEquals("a short record leaves its row alone", "---", names[1]);
        // Only ten rows are kept: P10 is the last, and P11 and P12 are dropped.
        assertEquals("P10", names[9]);
        assertEquals(10, names.length);
    }
}
