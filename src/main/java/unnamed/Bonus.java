/*
 * Collectible coin placed in world coordinates. It reports whether it lies in the visible 240-px
 * window, tests a point against the player car's box, and draws one of four shared animation
 * frames while active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bonus {

    private static Image[] images;

    boolean active;
    int worldX;
    int worldY;

    /**
     * The visible window is [playerX - anchorX, playerX - anchorX + 240], inclusive. For example,
     * anchorX 70 and playerX 500 give 430..670.
     */
    public final boolean isInView(int anchorX, int playerX) {
        if (worldX >= -anchorX + playerX && worldX <= -anchorX + playerX + 240) {
            return true;
        }
        return false;
    }

    public final boolean collidesWith(CarPlayer car) {
        if (active) {
            int l1 = car.sprite.getX();
            int t1 = car.sprite.getY();
            int r1 = car.sprite.getX() + 78;
            int b1 = car.sprite.getY() + 78;

            // The tested point is offset 10 px up and left of the coin's position. The comparisons
            // are strict, so a point exactly on an edge is no hit.
            int l2 = worldX - 10;
            int t2 = worldY - 10;

            // point-in-rectangle test against the truck's 78x78 box
            if (l1 < l2 && r1 > l2 && t1 < t2 && b1 > t2) {
                return true;
            }
        }
        return false;
    }

    public final void draw(Graphics g, int frame) {
        if (active) {
            ImageLoader.draw(g, images[frame], worldX, worldY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public Bonus(int worldX, int worldY) {
        // Frames load once into the static array and are shared by every instance.
        if (images == null) {
            images = new Image[4];
            for (int i = 0; i < images.length; i++) {
                images[i] = ImageLoader.load("/bonus/" + "b" + (i + 1) + ".png");
            }
        }
        active = true;
        this.worldX = worldX;
        this.worldY = worldY;
    }
}
