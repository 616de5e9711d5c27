/*
 * Decorative obstacle that draws one of three shared frames chosen by kind and never reports a
 * collision.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SignObstacle extends Obstacle {

    public static Image[] frames;

    public final void draw(Graphics g) {
        ImageLoader.draw(g, frames[kind], topSlope.endX, 0xed, 33);
    }

    public final boolean collides(CarPlayer car) {
        return false;
    }

    public static void loadFrames() {
        // Frames load once; kind must be 0 to 2 to index them.
        if (frames == null) {
            frames = new Image[3];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = ImageLoader.load("/obstacle/" + "m" + i + ".png");
            }
        }
    }

    public SignObstacle(Slope topSlope, GraphScale bottomSlope, byte kind) {
        super(topSlope, bottomSlope, kind);
    }

    public final void update() {
    }

}
