package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a race clock given in milliseconds as m:ss, with the separator image between minutes and
 * seconds.
 */
final class SpeedIndicator {
    private static Image separator;

    private SpeedIndicator() {
    }

    static void draw(Graphics g, int millis, DigitFont digitFont, int x, int y) {
        if (separator == null) {
            separator = ImageLoader.load("/panel/dot.png");
        }
        // A time limit that has run out shows 0:00.
        int seconds = Math.max(millis, 0) / 1000;
        digitFont.draw(g, seconds / 60, x, y, Graphics.TOP | Graphics.LEFT);
        x += digitFont.numberWidth(seconds / 60);
        ImageLoader.draw(g, separator, x, y, Graphics.TOP | Graphics.LEFT);
        x += ImageLoader.width(separator);
        // The seconds are drawn as two single digits so a leading zero shows. Minutes are not
        // padded.
        digitFont.draw(g, seconds % 60 / 10, x, y, Graphics.TOP | Graphics.LEFT);
        digitFont.draw(g, seconds % 10, x + digitFont.numberWidth(0), y, Graphics.TOP | Graphics.LEFT);
    }
}
