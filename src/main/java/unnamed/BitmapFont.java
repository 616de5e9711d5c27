package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text font. Its glyph images are missing, so it draws with the phone's font in its
 * own colour.
 */
public final class BitmapFont {
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private final int colour;

    public BitmapFont(int colour) {
        this.colour = colour;
    }

    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        // Font and colour are set on every call, since the Graphics keeps whatever was set last.
        g.setFont(font);
        g.setColor(colour);
        g.drawString(text, x, y, anchor);
    }

    public final int getHeight() {
        return font.getHeight();
    }

    /**
     * Widths come from the same phone font that drawText uses, so layouts match what is drawn.
     */
    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public final int charWidth(char c) {
        return font.charWidth(c);
    }
}
