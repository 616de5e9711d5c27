/*
 * Collects a player's name and email, sends them with the stored score to a high-score web service
 * over HTTP, and fetches the global top ten for display. run() does the network work on a
 * background thread and picks its task by submitMode: commandAction sets 1 before starting a
 * submit thread, and startTask sets 0 to fetch. The fetch splits the response into records on "~~"
 * and stores names and scores into two static ten-entry tables, read through getTopNames and
 * getTopScores. Both network methods share responseStream and are synchronized on the form, so
 * while one runs the other cannot replace or close that stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import main.AppMIDlet;

public final class ScoreSubmitForm extends Form implements Runnable, CommandListener {
    private Command okCommand;
    private Command cancelCommand;

    private TextField nameField;
    private TextField emailField;

    private InputStream responseStream;
    /**
     * Set through setScore and sent as the score parameter; it stays empty until setScore is
     * called.
     */
    private static String scoreText = "";
    private static String playerName = "";
    private static String playerEmail = "";
    /**
     * Both arrays stay null until getTopNames or getTopScores creates them; parseScores fills them
     * through those two.
     */
    private static String[] topNames;
    private static String[] topScores;
    /**
     * A value of 0 makes run fetch the top ten and 1 makes it submit; any other value makes run do
     * nothing.
     */
    private byte submitMode;
    private static final String[] separators = {".", ",", "-"};

    public static void setScore(int score) {
        scoreText = String.valueOf(score);
    }

    /**
     * Always sets the mode to 0, the fetch mode, whatever b is.
     */
    public final void resetMode(byte b) {
        this.submitMode = 0;
    }

    /**
     * Whitespace-only text counts as not empty, so a name of one space passes and is later sent as
     * '_'.
     */
    private static boolean isNotEmpty(String s) {
        if (s == null || s.equals("")) return false;
        return true;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // Both fields must be filled; otherwise the form stays up and nothing is sent.
            if (!isNotEmpty(this.nameField.getString()) || !isNotEmpty(this.emailField.getString())) return;
            String name = this.nameField.getString();
            // '&' and '=' delimit query parameters and a raw space is not valid in a URL, so these
            // and '|' become '_'; for example, 'Ann Lee&Co' is sent as 'Ann_Lee_Co'.
            name = name.replace('&', '_');
            name = name.replace('=', '_');
            name = name.replace(' ', '_');
            name = name.replace('|', '_');
            String email = this.emailField.getString();
            email = email.replace('&', '_');
            email = email.replace('=', '_');
            email = email.replace(' ', '_');
            email = email.replace('|', '_');
            playerName = name;
            playerEmail = email;
            Thread thread = new Thread(this);
            // The mode must be set before start, because run reads it on the new thread.
            this.submitMode = 1;
            // The canvas comes back before the worker starts, so the MessageBox that reports the
            // result is shown over it even when the worker ends at once.
            AppMIDlet.display.setCurrent(AppMIDlet.canvas);
            thread.start();
        } else if (command == cancelCommand) {
            AppMIDlet.display.setCurrent(AppMIDlet.canvas);
        }
    }

    /**
     * Sends one GET request with name, score and email as query parameters. Any exception,
     * including a failed open or read, shows the alert instead of the success tip. The response
     * body is read to the end but not checked, so reaching the server counts as success.
     */
    private synchronized void submitScore() {
        HttpConnection connection = null;
        try {
            String url = new StringBuffer("http://scores.example/score/scoresubmission.asp?game=MonsterTruck7&name=")
                    .append(playerName).append("&score=").append(scoreText).append("&email=").append(playerEmail).toString();
            String response = "";
            connection = (HttpConnection) Connector.open(url);
            InputStream inputStream = connection.openInputStream();
            this.responseStream = inputStream;
            int b;
            for (; (b = inputStream.read()) != -1; ) {
                response = new StringBuffer(String.valueOf(response)).append((char) b).toString();
            }
            MessageBox.show("TIPS", "Submit success!");
        } catch (Exception e) {
            MessageBox.show("ALERT", "Can Not Connect The Server! Please Try Again!");
        } finally {
            if (connection != null) {
                try {
                    // Closing the connection leaves an open stream open, so the stream goes first.
                    if (this.responseStream != null) {
                        this.responseStream.close();
                    }
                    connection.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private synchronized void fetchHighScores() {
        HttpConnection connection = null;
        String response = "";
        try {
            String url = "http://scores.example/score/globalhighscore1.asp?game=MonsterTruck7&top=10";
            connection = (HttpConnection) Connector.open(url);
            InputStream inputStream = connection.openInputStream();
            this.responseStream = inputStream;
            connection.getType();
            // getLength returns -1 when the server sends no length, which sends the read down the
            // byte-by-byte branch.
            int length = (int) connection.getLength();
            connection.getResponseCode();

            if (length > 0) {
                byte[] data = new byte[length];
                // A single read may return fewer bytes than length, so it reads on until the array
                // is full or the stream ends.
                int count = 0;
                int n;
                while (count < length && (n = this.responseStream.read(data, count, length - count)) != -1) {
                    count += n;
                }
                for (int i = 0; i < data.length; i++) {
                    response = new StringBuffer(String.valueOf(response)).append((char) data[i]).toString();
                }
            } else {
                int b;
                while ((b = this.responseStream.read()) != -1) {
                    response = new StringBuffer(String.valueOf(response)).append((char) b).toString();
                }
            }
            // Parsing runs only after a complete read, so a failure before this point leaves the
            // tables as they were.
            parseScores(response);
        } catch (Exception e) {
            MessageBox.show("ALERT", "Can Not Connect The Server!");
        } finally {
            if (connection != null) {
                try {
                    // Closing the connection leaves an open stream open, so the stream goes first.
                    if (this.responseStream != null) {
                        this.responseStream.close();
                    }
                    connection.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Records past the tenth are ignored. A record that yields fewer than three fields leaves its
     * slot with the previous value, which is '---' and '0' on the first fetch. Field 1 is the name
     * and field 2 the score, so 'n.Bob,x-120' fills in Bob and 120.
     */
    private void parseScores(String s) {
        String[] records = StringUtils.split(s, "~~");
        for (int i = 0; i < records.length && i < 10; i++) {
            System.out.println(new StringBuffer("=").append(records[i]).toString());
            String[] fields = splitRecord(records[i]);
            if (fields.length >= 3) {
                System.out.println(new StringBuffer("name=").append(fields[1]).toString());
                getTopNames()[i] = fields[1];
                System.out.println(new StringBuffer("score=").append(fields[2]).toString());
                getTopScores()[i] = fields[2];
            }
        }
    }

    /**
     * Creates the ten name slots, filled with '---', on first use. Later calls return the same
     * array, which parseScores writes into.
     */
    public static String[] getTopNames() {
        if (topNames == null) {
            topNames = new String[10];
            for (int i = 0; i < topNames.length; i++) {
                topNames[i] = "---";
            }
        }
        return topNames;
    }

    /**
     * Works like getTopNames but for scores, setting each slot to the text '0'.
     */
    public static String[] getTopScores() {
        if (topScores == null) {
            topScores = new String[10];
            for (int i = 0; i < topScores.length; i++) {
                topScores[i] = "0";
            }
        }
        return topScores;
    }

    /**
     * Each call starts a new fetch thread; a second call while one is running waits on the form's
     * lock in fetchHighScores.
     */
    public final void startTask() {
        Thread thread = new Thread(this);
        this.submitMode = 0;
        thread.start();
    }

    public final void run() {
        switch (this.submitMode) {
            case 0:
                fetchHighScores();
                break;
            case 1:
                submitScore();
                break;
        }
    }

    public ScoreSubmitForm() {
        super("Submit your score");
        this.okCommand = new Command("OK", Command.SCREEN, 1);
        this.cancelCommand = new Command("Cancel", Command.BACK, 1);
        // The TextField maximum sizes cap the name at 10 characters and the email at 30.
        this.nameField = new TextField("Your name:", "", 10, TextField.ANY);
        this.emailField = new TextField("Your email:", "", 30, TextField.ANY);
        addCommand(this.okCommand);
        addCommand(this.cancelCommand);
        append(this.nameField);
        append(this.emailField);
        setCommandListener(this);
    }

    // Splits "a.b,c-d" into {a, b, d}; the part between ',' and '-' is skipped.
    private static String[] splitRecord(String str) {
        Vector results = new Vector();
        StringBuffer buffer = new StringBuffer(str);

        if (buffer.toString().indexOf(separators[0]) != -1) {
            results.addElement(buffer.toString().substring(0, buffer.toString().indexOf(separators[0])));
            buffer.delete(0, buffer.toString().indexOf(separators[0]) + 1);
        }
        if (buffer.toString().indexOf(separators[1]) != -1) {
            results.addElement(buffer.toString().substring(0, buffer.toString().indexOf(separators[1])));
            buffer.delete(0, buffer.toString().indexOf(separators[1]) + 1);
        }
        // Text between the comma and '-' is dropped. If there is no '-', that text is kept as the
        // last field, so 'a.b,c' gives {a, b, c}.
        if (buffer.toString().indexOf(separators[2]) != -1) {
            buffer.delete(0, buffer.toString().indexOf(separators[2]) + 1);
        }
        // An empty remainder adds nothing, so '' yields an empty array and 'Tom-500' yields only
        // {'500'}.
        if (buffer.length() != 0) {
            results.addElement(buffer.toString());
        }
        String[] arr = new String[results.size()];
        results.copyInto(arr);
        for (int i = 0; i < arr.length; i++) {
            System.out.println(new StringBuffer("res =").append(arr[i]).toString());
        }
        return arr;
    }
}
