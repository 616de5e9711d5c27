package unnamed;

import java.util.Vector;

/**
 * Fixed bonus point formations; each method appends the points of one
 * formation to the given vector.
 */
final class PointLayouts {
    /**
     * Layout 0: 3 points in one column at x, at heights 127, 157 and 187.
     */
    public static void addTopRow(Vector target, int spawnX, int baseY) {
        // baseY is ignored; heights are fixed.
        target.addElement(new Bonus(spawnX, 127));
        target.addElement(new Bonus(spawnX, 157));
        target.addElement(new Bonus(spawnX, 187));
    }

    /**
     * Layout 1: 3 points in one row at height 117, spaced 30 apart.
     */
    public static void addMiddleRow(Vector target, int spawnX, int baseY) {
        // baseY is ignored here as well.
        target.addElement(new Bonus(spawnX - 30, 117)); // left
        target.addElement(new Bonus(spawnX, 117));      // center
        target.addElement(new Bonus(spawnX + 30, 117)); // right
    }

    /**
     * Layout 2: 4 points in a square around (spawnX, baseY).
     */
    public static void addDiamond(Vector target, int spawnX, int baseY) {
        // Corners sit 15 pixels from the centre on each axis, making a 30-pixel square.
        target.addElement(new Bonus(spawnX - 15, baseY - 15));
        target.addElement(new Bonus(spawnX - 15, baseY + 15));
        target.addElement(new Bonus(spawnX + 15, baseY - 15));
        target.addElement(new Bonus(spawnX + 15, baseY + 15));
    }

    /**
     * Layout 3: 6 points in a grid (3 columns x 2 rows).
     */
    public static void addHexGrid(Vector target, int spawnX, int baseY) {
        // Columns are 30 apart and rows 30 apart, centred on (spawnX, baseY).
        target.addElement(new Bonus(spawnX - 30, baseY - 15)); // col0-upper
        target.addElement(new Bonus(spawnX - 30, baseY + 15)); // col0-lower
        target.addElement(new Bonus(spawnX, baseY - 15));      // col1-upper
        target.addElement(new Bonus(spawnX, baseY + 15));      // col1-lower
        target.addElement(new Bonus(spawnX + 30, baseY - 15)); // col2-upper
        target.addElement(new Bonus(spawnX + 30, baseY + 15)); // col2-lower
    }

}
