package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws whole numbers with the digit images prefix + "0.png" to prefix + "9.png".
 */
public final class DigitFont {
    private final Image[] digits = new Image[10];
    private int spacing;

    public DigitFont(String prefix) {
        for (int i = 0; i < digits.length; i++) {
            digits[i] = ImageLoader.load(prefix + i + ".png");
        }
    }

    /** Pixels added between two digits; negative values overlap them. */
    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final int numberWidth(int number) {
        String text = String.valueOf(number);
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Spacing is counted only between digits. For example, "123" with 8-pixel digits and
            // spacing 2 is 8 + 10 + 10 = 28.
            width += ImageLoader.width(glyph(text.charAt(i))) + (i > 0 ? spacing : 0);
        }
        return width;
    }

    /** Anchors as in Graphics: LEFT, HCENTER or RIGHT with TOP, VCENTER or BOTTOM. */
    public final void draw(Graphics g, int number, int x, int y, int anchor) {
        String text = String.valueOf(number);
        if ((anchor & Graphics.HCENTER) != 0) {
            // Integer division rounds an odd width down, so the number sits half a pixel left of
            // centre.
            x -= numberWidth(number) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= numberWidth(number);
        }
        // Each digit is drawn left-anchored from the computed start. Only the vertical part of
        // anchor is kept.
        int glyphAnchor = Graphics.LEFT | (anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM));
        for (int i = 0; i < text.length(); i++) {
            Image image = glyph(text.charAt(i));
            ImageLoader.draw(g, image, x, y, glyphAnchor);
            x += ImageLoader.width(image) + spacing;
        }
    }

    private Image glyph(char c) {
        // A minus sign has no image and takes no room.
        return c == '-' ? null : digits[c - '0'];
    }
}
