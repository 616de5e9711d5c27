package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The race countdown: a backdrop and a strip of its three digits side by side.
 */
final class IntroImages {
    final Image backdrop = ImageLoader.load("/countdown/backdrop.png");
    /**
     * Both load when the object is made. A missing file leaves its field null.
     */
    final Image digits = ImageLoader.load("/countdown/digits.png");
}
