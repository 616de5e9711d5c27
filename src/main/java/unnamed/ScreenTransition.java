/*
 * Draws one frame of an animated change between two screen images per call and reports when the
 * animation has finished. A static frame counter runs from 16 down to 0; advanceFrame, called at
 * the end of every effect, decrements it, returns true once it drops below 0, then resets it to 16
 * and picks a random effect for the next transition. A caller can pick an effect with setEffect
 * before a transition; otherwise the random pick stands. Cases 0 to 14 paint clipped pieces of
 * beforeScreen over what g already holds, growing with each frame, and cases 15 and 16 slide both
 * images over a black fill. All geometry assumes a 240x300 area.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenTransition {
    /**
     * Selects the case drawTransition runs; values from 17 up hit the default case, which returns
     * true at once without touching frame.
     */
    private static byte effect = 0;
    /**
     * Random picks fall in 0 to 16, one per case of drawTransition.
     */
    private static byte effectCount = 17;
    private static int frame = 16; // counts down to -1 while a transition runs
    /**
     * The cells that the random-cell effect has not drawn yet in this transition.
     */
    private static Vector waitVector = new Vector();

    static {
        // An effect is chosen when the class loads, so the first transition has one even if
        // setEffect is never called.
        chooseRandomEffect();
    }

    private static void chooseRandomEffect() {
        effect = (byte) (Math.abs(new Random().nextInt()) % effectCount);
    }

    /**
     * Read on every drawTransition call; advanceFrame replaces it with a random pick when a
     * transition ends, so a chosen effect must be set again before each transition.
     */
    public static void setEffect(byte value) {
        effect = value;
    }

    /**
     * Called once per frame; with frame counting 16 down to 0, most effects take 17 calls,
     * returning false on the first 16 and true on the last.
     */
    public static boolean drawTransition(Graphics g, Image beforeScreen, Image afterScreen) {
        int numBlocks, k, iw, ih;
        switch (effect) {
            case 0:
                // Two strips grow inward from the left and right edges; (16-frame)*240/32 reaches
                // 120 at frame 0, so they meet in the middle.
                numBlocks = ((16 - frame) * 240) >> 5;
                g.setClip(0, 0, numBlocks, 300);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(240 - numBlocks, 0, numBlocks, 300);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 1:
                // One strip centred on x 120 widens to the full 240 px, since the shift here is 4
                // rather than 5.
                numBlocks = ((16 - frame) * 240) >> 4;
                g.setClip(120 - (numBlocks >> 1), 0, numBlocks, 300);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 2:
                // The vertical form of case 0: top and bottom bands reach 150 px each.
                numBlocks = ((16 - frame) * 300) >> 5;
                g.setClip(0, 0, 240, numBlocks);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 300 - numBlocks, 240, numBlocks);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 3:
                // A horizontal band centred on y 150 grows to the full 300 px.
                numBlocks = ((16 - frame) * 300) >> 4;
                g.setClip(0, 150 - (numBlocks >> 1), 240, numBlocks);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 4:
                // halve(3840, 4) gives 240 at frame 0; the same size is used for a vertical band
                // centred on x 120 and a horizontal band centred on y 150, forming a growing
                // cross.
                iw = halve((16 - frame) * 240, 4);
                g.setClip(120 - (iw >> 1), 0, iw, 300);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 150 - (iw >> 1), 240, iw);
                // MIDP treats anchor 0 as TOP|LEFT, so this draws like the other calls.
                g.drawImage(beforeScreen, 0, 0, 0);
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 5:
                // Four corner rectangles grow toward the centre, up to 120x150 each when 16-frame
                // reaches 16.
                iw = ((16 - frame) * 240) >> 5;
                ih = ((16 - frame) * 300) >> 5;
                g.setClip(0, 0, iw, ih);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 300 - ih, iw, ih);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(240 - iw, 0, iw, ih);
                g.drawImage(beforeScreen, 0, 0, 0);
                g.setClip(240 - iw, 300 - ih, iw, ih);
                g.drawImage(beforeScreen, 0, 0, 0);
                frame--;
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 6:
                // Eight bands whose bottom edges sit at 300k/8 (37, 75, ... 300) grow upward to 37
                // px, since 16*300>>7 is 37.
                ih = ((16 - frame) * 300) >> 7;
                for (k = 1; k < 9; k++) {
                    g.setClip(0, ((300 * k) >> 3) - ih, 240, ih);
                    g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 7:
                // The vertical form of case 6: eight columns ending at 30k px grow leftward to 30
                // px wide.
                iw = ((16 - frame) * 240) >> 7;
                for (k = 1; k < 9; k++) {
                    g.setClip(((240 * k) >> 3) - iw, 0, iw, 300);
                    g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 8:
                // At frame 0, iw is 120 and iw2 is 150; four horizontal bands ending at 75, 150,
                // 225 and 300 grow upward, while iw3 starts at 150 and shrinks to 0 for the grid
                // cells.
                iw = halve((16 - frame) * 240, 5);
                int iw2 = halve((16 - frame) * 300, 5);
                int iw3 = halve(300 * frame, 5);
                for (k = 1; k < 5; k++) {
                    g.setClip(0, ((300 * k) >> 2) - iw2, 240, iw2);
                    g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                // Each k maps to column k>>2 and row k&3; the cell's right edge sits at 60, 120,
                // 180 or 240 and its top at 75 times the row.
                for (k = 0; k < 16; k++) {
                    g.setClip(((240 * ((k >> 2) + 1)) >> 2) - iw, 75 * (k & 3), iw, iw3);
                    g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 9:
                // A 4x4 grid at 60 by 75 px spacing, each cell growing from its top-left corner;
                // halve(3840, 6) is 60 and halve(4800, 6) is 75, so the cells fill the area at
                // frame 0.
                iw = halve((16 - frame) * 240, 6);
                iw2 = halve((16 - frame) * 300, 6);
                for (k = 0; k < 16; k++) {
                    g.setClip((240 * (k >> 2)) >> 2, (300 * (k & 3)) >> 2, iw, iw2);
                    g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 10:
                // A border closes in: top and bottom bands grow 9 px per frame, left and right
                // bands 7 px per frame.
                g.setClip(0, 0, 240, 9 * (16 - frame));
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 300 - ((9 * (16 - frame))), 240, 9 * (16 - frame));
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 7 * (16 - frame), 300);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(240 - (7 * (16 - frame)), 0, 7 * (16 - frame), 300);
                g.drawImage(beforeScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 11:
                k = 0;
                // A 37 px tall diagonal band of 1 px columns, each one pixel lower than the last;
                // its starting y is (frame-8)*37, going from 296 at frame 16 through 0 at frame 8
                // to -296 at frame 0, so the band rises 37 px per frame.
                ih = ((frame - 8) * 37) + k;
                // From frame 8 up the band starts low, so columns run left to right until one
                // would start at or below y 300; below frame 8 they run right to left from x 240
                // until a column lies wholly above the top.
                if (frame >= 8) {
                    while (k <= 240
                            && ih + k < 300) {
                        g.setClip(k, ih + k, 1, 37);
                        g.drawImage(beforeScreen, 0, 0,
                                Graphics.TOP | Graphics.LEFT);
                        k++;
                    }
                } else {
                    k = 240;
                    while (k >= 0
                            && ih + k > -37) {
                        g.setClip(k, ih + k, 1, 37);
                        g.drawImage(beforeScreen, 0, 0,
                                Graphics.TOP | Graphics.LEFT);
                        k--;
                    }
                }
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 12:
                g.setClip(0, 0, 240, 150);
                // The top half slides in from the right and the bottom half from the left, 15 px
                // per frame, reaching x 0 at frame 0.
                g.drawImage(beforeScreen, 240 - (((16 - frame) * 240) >> 4), 0,
                        Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 150, 240, 150);
                g.drawImage(beforeScreen, (((16 - frame) * 240) >> 4) - 240, 0,
                        Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 13:
                // Three 100 px bands: the outer ones slide in from the right, the middle one from
                // the left.
                g.setClip(0, 0, 240, 100);
                g.drawImage(beforeScreen, 240 - (((16 - frame) * 240) >> 4), 0,
                        Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 100, 240, 100);
                g.drawImage(beforeScreen, (((16 - frame) * 240) >> 4) - 240, 0,
                        Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 200, 240, 100);
                g.drawImage(beforeScreen, 240 - (((16 - frame) * 240) >> 4), 0,
                        Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 14:
                k = 240;
                ih = 300;
                iw = halve(k, 4);
                iw2 = halve(ih, 4);
                // Sixteen random cells out of a 16x16 grid of 15x19 px are drawn each frame, taken
                // from the cells not drawn yet, so the first 16 frames draw every cell once; the
                // pool is filled again on the first frame and once it is empty.
                int[] iPkt = new int[16];
                int iCount = 256;
                if (frame == 16 || waitVector.isEmpty()) {
                    waitVector.removeAllElements();
                    for (k = 0; k < iCount; k++) {
                        waitVector.addElement(new Integer(k));
                    }
                }
                // Each frame takes 16 entries, so the 256 cells last exactly 16 frames and the
                // pool never holds fewer than takeRandomElements needs.
                takeRandomElements(iPkt, waitVector);
                for (k = 0; k < iPkt.length; k++) {
                    // The cell index's high four bits pick the column and the low four the row:
                    // index 90 gives column 5 at x 75 and row 10 at y 190.
                    g.setClip(0 + ((iPkt[k] >> 4) * iw),
                            0 + ((iPkt[k] & 15) * iw2), iw, iw2);
                    g.drawImage(beforeScreen, 0, 0,
                            Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 15:
                Image bkImage = afterScreen;
                Image fgImage = beforeScreen;
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 300);
                g.setClip(0, 0, 240, 300);
                // xMax = 2*(16-frame)^2 grows faster each frame and is capped at 240: frame 10
                // gives 72, and frame 5 gives 242, drawn as 240.
                int iMod = (16 - frame) * 2;
                int xMax = iMod * (16 - frame);
                // afterScreen moves right out of view while beforeScreen follows 240 px behind it,
                // so together they cover the whole width at every step.
                g.drawImage(bkImage, xMax >= 240 ? 240 : xMax, 0,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(fgImage, (xMax >= 240 ? 240 : xMax) - 240, 0,
                        Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            case 16:
                bkImage = afterScreen;
                fgImage = beforeScreen;
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 300);
                g.setClip(0, 0, 240, 300);
                iMod = (16 - frame) * 2;
                xMax = iMod * (16 - frame);
                // The mirror of case 15: afterScreen leaves to the left while beforeScreen enters
                // from the right edge.
                g.drawImage(bkImage, -(xMax >= 240 ? 240 : xMax), 0,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(fgImage, 240 - (xMax >= 240 ? 240 : xMax), 0,
                        Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 240, 300);
                return advanceFrame();
            default:
                return true;
        }
    }

    private static boolean advanceFrame() {
        // The pre-decrement makes the call that takes frame from 0 to -1 report completion; the
        // reset readies the next transition.
        if (--frame < 0) {
            frame = 16;
            chooseRandomEffect();
            return true;
        }
        return false;
    }

    // Fills target with values removed at random positions from pool.
    private static Vector takeRandomElements(int[] target, Vector pool) {
        // pool must hold at least target.length elements, because a size of 0 makes the modulo
        // divide by zero.
        for (int i = 0; i < target.length; i++) {
            // Masking the sign bit keeps the index non-negative before the modulo.
            int index = (new Random().nextInt() & 0x7fffffff) % pool.size();
            target[i] = ((Integer) pool.elementAt(index)).intValue();
            pool.removeElementAt(index);
        }
        return pool;
    }

    /**
     * Halves n the given number of times, rounding each odd value up: halve(300, 4) goes 150, 75,
     * 38, 19, where 300>>4 would give 18.
     */
    private static int halve(int n, int half) {
        for (int i = 0; i < half; i++) {
            n = ((n & 1) != 0) ? ((n >> 1) + 1) : (n >> 1);
        }

        return n;
    }

}
