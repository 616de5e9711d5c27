package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The five frames of a burst of sparks, loaded once on first use.
 */
final class Sparks {
    private static Image[] frames;

    private Sparks() {
    }

    /**
     * frame must be 0 to 4. The images load on the first draw, and a missing one draws nothing.
     */
    static void draw(Graphics g, int x, int y, int frame) {
        if (frames == null) {
            frames = new Image[5];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = ImageLoader.load("/sparks/" + i + ".png");
            }
        }
        ImageLoader.draw(g, frames[frame], x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
