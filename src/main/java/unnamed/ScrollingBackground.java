/*
 * Tiles one image across a row at a settable y and shifts the tiles sideways, wrapping any tile
 * that leaves the 240 px width to the far end of the row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackground {

    private Image image;
    private int[] tileX;
    private int tileWidth;
    private int tileCount;
    public final int initialY;
    private int y;

    public ScrollingBackground(String tileImagePath, int startY) {
        image = ImageLoader.load(tileImagePath);
        tileWidth = ImageLoader.width(image);
        ImageLoader.height(image);
        // Enough tiles to span 240 px with spare ones for scrolling: a 100 px tile gives 2 + 2 =
        // 4. The image width must not be 0.
        tileCount = 240 / tileWidth + ((240 == tileWidth) ? 1 : 2);
        tileX = new int[tileCount];
        for (int i = 0; i < tileX.length; i++) {
            tileX[i] = i * tileWidth;
        }
        this.y = this.initialY = startY;
    }

    public final void scroll(int dx) {
        for (int i = 0; i < tileX.length; i++) {
            // Moving left, a tile wholly past the left edge jumps right by the row length; moving
            // right, a tile at or past x 240 jumps left; the tile is then shifted by dx.
            if (dx > 0 || tileX[i] + tileWidth > 0) {
                if (dx <= 0 || tileX[i] < 240) {
                    tileX[i] += dx;
                    continue;
                }
                tileX[i] -= tileCount * tileWidth;
            } else {
                tileX[i] += tileCount * tileWidth;
            }
            tileX[i] += dx;
        }
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < tileX.length; i++) {
            g.drawImage(image, tileX[i], y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
