/*
 * Holds one tip image at a time, chosen by index from six paths, and draws it centred at (120,
 * 150); the image for index 0 is loaded at construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TipView {

    private Image tipImage;
    private byte tipIndex;
    private final String[] tipPaths;

    {
        tipPaths = new String[]{
            "/tips/collected.png",
            "/tips/destroyed.png",
            "/tips/chall_win.png",
            "/tips/chall_over.png",
            "/tips/go_won.png",
            "/tips/go_lost.png"
        };
    }

    public TipView() {
        tipIndex = 0;
        tipImage = ImageLoader.load(tipPaths[tipIndex]);
    }

    public final void setTip(byte index) {
        // Valid indices are 0 to 5; setting the current index again skips the reload.
        if (this.tipIndex == index) {
            return;
        }
        this.tipIndex = index;
        tipImage = null;
        tipImage = ImageLoader.load(tipPaths[index]);
    }

    public final void paint(Graphics g){
        ImageLoader.draw(g, tipImage, 120, 150, Graphics.HCENTER | Graphics.VCENTER);
    }
}
