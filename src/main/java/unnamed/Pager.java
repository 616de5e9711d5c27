package unnamed;

/**
 * A selection over a list shown a page at a time. Moving the selection scrolls the page with it
 * until the page reaches either end of the list, so both stay within the list.
 */
class Pager {
    private final int total;
    /** rows shown at once: the page size, or fewer when the list is shorter */
    final int visibleCount;
    private int firstVisible;
    private int selected;

    Pager(int total, int pageSize) {
        this.total = total;
        // For a short list, say 3 items with a page of 5, visibleCount is 3 and firstVisible stays
        // 0.
        this.visibleCount = Math.min(total, pageSize);
    }

    final int getFirstVisible() {
        return firstVisible;
    }

    final int getSelected() {
        return selected;
    }

    /** Returns the selected index. */
    final int moveUp() {
        // At the top nothing moves. Otherwise the page scrolls with the selection until
        // firstVisible reaches 0.
        if (selected > 0) {
            selected--;
            if (firstVisible > 0) {
                firstVisible--;
            }
        }
        return selected;
    }

    /** Returns the selected index. */
    final int moveDown() {
        if (selected < total - 1) {
            selected++;
            // With 10 items and a page of 4, nine downs give selected 9 and firstVisible 6. One up
            // then gives 8 and 5.
            if (firstVisible < total - visibleCount) {
                firstVisible++;
            }
        }
        return selected;
    }
}
