package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import main.AppMIDlet;

/**
 * Shows a message in an alert over the game's canvas, until it is dismissed.
 */
public final class MessageBox {
    private MessageBox() {
    }

    /**
     * This returns at once. The display switches to the alert afterwards, not during this call.
     */
    public static void show(String title, String text) {
        Alert alert = new Alert(title, text, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        // Queued after any screen change asked for before, so the alert is not replaced by it; the
        // screen current then (the canvas) comes back when the alert is dismissed.
        AppMIDlet.display.setCurrent(alert);
    }
}
