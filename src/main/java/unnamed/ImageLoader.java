package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads images from the class path; drawing and measuring accept a missing (null) image.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** Returns null when the resource can't be read. */
    public static Image load(String path) {
        try {
            // A missing resource throws IOException. It comes back as null, which draws nothing
            // and measures 0.
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static void draw(Graphics g, Image image, int x, int y, int anchor) {
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    public static int width(Image image) {
        return image == null ? 0 : image.getWidth();
    }

    public static int height(Image image) {
        return image == null ? 0 : image.getHeight();
    }
}
