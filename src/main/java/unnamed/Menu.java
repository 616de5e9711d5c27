package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The race's pause menu; RaceScreen acts on the selected item.
 */
final class Menu {
    final Image background = ImageLoader.load("/mbg.png");
    final String[] items = {"Resume", "Restart", "Main menu", "Exit"};
    /**
     * Index into items: 0 Resume, 1 Restart, 2 Main menu, 3 Exit.
     */
    int selected;
    final RaceScreen owner;

    Menu(RaceScreen owner) {
        this.owner = owner;
    }
}
