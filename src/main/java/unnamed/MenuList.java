package unnamed;

/**
 * Scrolling pager over the text lines of a MenuScreen.
 */
final class MenuList extends Pager {
    final MenuScreen menu;

    public MenuList(MenuScreen menu, int items, int pageSize) {
        // The page size is always 9; the pageSize argument is ignored.
        super(items, 9);
        this.menu = menu;
    }

}
