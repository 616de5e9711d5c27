package main;

import javax.microedition.lcdui.Graphics;
import unnamed.BitmapFont;

/**
 * Painter: draws shared HUD components and background on a game Graphics context.
 * 
 * The draw methods are stateless (accept Graphics + data) so they can be used
 * by any screen without holding theme refs.
 */
public final class Painter {

    /** fill entire screen with a solid colour */
    public static void fillBackground(Graphics g, int colour) {
        // Covers a 240x300 area from the origin, the screen size assumed by every screen; larger
        // displays keep their remaining pixels.
        g.setColor(colour);
        g.fillRect(0, 0, 240, 300);
    }

    private Painter() {}

    /**
     * Draw the shared bottom bar (black strip with left, centre and right labels)
     * at the bottom of the screen.
     */
    public static void drawBottomBar(Graphics gc, BitmapFont font, int aligned,
                                     String label1, String label2, String label3) {
        if (font == null) return;
        // The strip height follows the font, so the labels always fit inside the bar.
        int barHeight = font.getHeight();

        // Black strip
        gc.setColor(0x00000000);
        // Top of the bar is the screen bottom (300) minus the font height, e.g. 300 - 16 = 284 for
        // a 16 pixel font.
        gc.fillRect(0, 300 - barHeight, 240, barHeight);

        // Left label
        font.drawText(gc, label1, 0, 300 - barHeight, 20);

        // Right label
        font.drawText(gc, label3, 240 - font.stringWidth(label3), 300 - barHeight, 20);

        // Centred label
        font.drawText(gc, label2, 120 - font.stringWidth(label2) / 2,
               300 - barHeight, 20);
    }

}
