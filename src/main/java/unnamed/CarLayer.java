package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One wheel of a truck: the front (0) or the back (1), drawn at the offset that the truck's angle
 * gives it from the truck's position.
 */
final class CarLayer {
    private static Image wheel;

    private final CarPlayer car;
    private final int which;
    private int x;
    private int y;

    CarLayer(CarPlayer car, int which) {
        // One wheel image is shared by every wheel. If it is missing, paint draws nothing.
        if (wheel == null) {
            wheel = ImageLoader.load("/wheel.png");
        }
        this.car = car;
        this.which = which;
    }

    final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    final void paint(Graphics g) {
        // The offset tables are indexed [which][angleIndex], so which must be 0 or 1.
        ImageLoader.draw(g, wheel, x + CarPlayer.getPositionOffsetsX()[which][car.angleIndex],
                y + CarPlayer.getPositionOffsetsY()[which][car.angleIndex], Graphics.HCENTER | Graphics.VCENTER);
    }
}
