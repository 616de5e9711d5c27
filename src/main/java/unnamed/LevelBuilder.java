/*
 * Lays out a level as a row of obstacle groups and collects the pickup layouts placed among them.
 * buildLevel builds n groups by stepping through eleven fixed patterns in turn, placing each
 * obstacle one previous width plus a small gap after the last. As it goes, PointLayouts adds
 * pickups into the shared static objects vector. After each group, the next one starts a random
 * gap past the last obstacle's bottomSlope.endX, and the x after the final group is left in nextX.
 * The helper builders that add pickups write into objects, which buildLevel replaces with a new
 * vector on each call.
 */
package unnamed;

import java.util.Vector;

public final class LevelBuilder {
    /**
     * Holds the x one gap past the last group of the latest buildLevel call; it is 250 if that
     * call had n of 0 or less.
     */
    public static int nextX = 0;
    /**
     * Reset to 0 by buildLevel, then raised by 3 for patterns 5, 7, 8 and 9 and by 4 for patterns
     * 6 and 10.
     */
    private static int offset = 0;

    /**
     * Holds the pickup layouts added by PointLayouts for the current level; buildLevel starts a
     * new vector on each call.
     */
    public static Vector objects;

    /**
     * Returns every obstacle of n groups in placement order, and n of 0 or less gives an empty
     * array. With n of 13 the patterns run 0 to 10 and then 0 and 1 again, because pattern wraps
     * modulo 11.
     */
    public static Obstacle[] buildLevel(int n) {
        offset = 0;
        objects = null;
        objects = new Vector();

        Vector obstacles = new Vector();
        int i = 0;
        int x = 250;
        int pattern = 0;
        Obstacle[] group = null;

        while (i++ < n) {
            switch (pattern) {
                case 0:
                    group = buildTriple(x);
                    break;
                case 1:
                    group = buildPair(x);
                    break;
                case 2: {
                    group = new Obstacle[2];
                    group[0] = Obstacle.create(x, 2);
                    int nx = x + group[0].width() + 10;
                    // The hex grid is placed at the same x where the next obstacle starts.
                    PointLayouts.addHexGrid(objects, nx, 117);
                    group[1] = Obstacle.create(nx, 1);
                    break;
                }
                case 3:
                    group = buildGapped(x);
                    break;
                case 4: {
                    group = new Obstacle[4];
                    group[0] = Obstacle.create(x, 2);
                    int nx4 = x + group[0].width() + 15;
                    PointLayouts.addHexGrid(objects, nx4, 157);
                    group[1] = Obstacle.create(nx4, 0);
                    int nx6 = nx4 + group[1].width() + 15;
                    PointLayouts.addTopRow(objects, nx6, 157);
                    group[2] = Obstacle.create(nx6, 0);
                    int nx8 = nx6 + group[2].width() + 15;
                    PointLayouts.addTopRow(objects, nx8, 157);
                    group[3] = Obstacle.create(nx8, 0);
                    break;
                }
                case 5:
                    group = buildTriplet(x);
                    offset += 3;
                    break;
                case 6: {
                    group = new Obstacle[4];
                    group[0] = Obstacle.create(x, 4);
                    int nx = x + group[0].width() + 5;
                    group[1] = Obstacle.create(nx, 4);
                    // Changes to x inside cases 6 to 10 have no lasting effect, because the loop
                    // after the switch recomputes x from the group's last obstacle.
                    x = nx + group[1].width() + 5;
                    group[2] = Obstacle.create(x, 4);
                    group[3] = Obstacle.create(x + group[2].width() + 5, 4);
                    offset += 4;
                    break;
                }
                case 7: {
                    group = new Obstacle[5];
                    group[0] = Obstacle.create(x, 2);
                    x += group[0].width() + 10;
                    PointLayouts.addHexGrid(objects, x, 117);
                    group[1] = Obstacle.create(x, 4);
                    x += group[1].width() + 10;
                    group[2] = Obstacle.create(x, 4);
                    x += group[2].width() + 10;
                    group[3] = Obstacle.create(x, 1);
                    x += group[3].width() + 10;
                    PointLayouts.addDiamond(objects, x, 117);
                    group[4] = Obstacle.create(x, 4);
                    offset += 3;
                    break;
                }
                case 8: {
                    group = new Obstacle[4];
                    group[0] = Obstacle.create(x, 2);
                    x += group[0].width() + 5;
                    PointLayouts.addDiamond(objects, x, 117);
                    group[1] = Obstacle.create(x, 4);
                    x += group[1].width() + 5;
                    group[2] = Obstacle.create(x, 4);
                    x += group[2].width() + 5;
                    group[3] = Obstacle.create(x, 4);
                    offset += 3;
                    break;
                }
                case 9: {
                    group = new Obstacle[5];
                    group[0] = Obstacle.create(x, 1);
                    x += group[0].width() + 10;
                    PointLayouts.addDiamond(objects, x, 117);
                    group[1] = Obstacle.create(x, 3);
                    x += group[1].width() + 10;
                    group[2] = Obstacle.create(x, 1);
                    x += group[2].width() + 5;
                    PointLayouts.addDiamond(objects, x, 117);
                    group[3] = Obstacle.create(x, 4);
                    x += group[3].width() + 5;
                    group[4] = Obstacle.create(x, 4);
                    offset += 3;
                    break;
                }
                case 10: {
                    group = new Obstacle[7];
                    group[0] = Obstacle.create(x, 0);
                    x += group[0].width() + 5;
                    PointLayouts.addDiamond(objects, x, 117);
                    group[1] = Obstacle.create(x, 4);
                    x += group[1].width() + 5;
                    group[2] = Obstacle.create(x, 1);
                    x += group[2].width() + 5;
                    PointLayouts.addDiamond(objects, x, 107);
                    group[3] = Obstacle.create(x, 4);
                    x += group[3].width() + 5;
                    group[4] = Obstacle.create(x, 2);
                    x += group[4].width() + 5;
                    PointLayouts.addDiamond(objects, x, 97);
                    group[5] = Obstacle.create(x, 4);
                    x += group[5].width() + 5;
                    group[6] = Obstacle.create(x, 4);
                    offset += 4;
                    break;
                }
                default:
                    break;
            }

            pattern = (pattern + 1) % 11;
            Obstacle groupObj;
            int k = 0;

            // Next group starts a random distance after the last obstacle of this one
            for (groupObj = null; k < group.length; k++) {
                groupObj = group[k];
                obstacles.addElement(groupObj);
                int lastIndex = group.length - 1;
                groupObj = group[lastIndex];
                x = groupObj.bottomSlope.endX + 150 + Rand.nextInt(150);
            }
        }

        nextX = x;
        Obstacle[] arr = new Obstacle[obstacles.size()];
        obstacles.copyInto(arr);
        objects.size();
        return arr;
    }

    /**
     * Builds three type-0 obstacles 5 pixels apart, with a middle row of pickups at the start of
     * the second and third obstacles.
     */
    private static Obstacle[] buildTriple(int x) {
        Obstacle[] group = new Obstacle[3];
        for (int i = 0; i < group.length; i++) {
            group[i] = Obstacle.create(x, 0);
            x += group[i].width() + 5;
            if (i < 2) {
                PointLayouts.addMiddleRow(objects, x, 117);
            }
        }
        return group;
    }

    /**
     * Builds two type-1 obstacles 20 pixels apart, with one middle row at the second obstacle's x.
     */
    private static Obstacle[] buildPair(int x) {
        Obstacle[] group = new Obstacle[2];
        for (int i = 0; i < group.length; i++) {
            group[i] = Obstacle.create(x, 1);
            x += group[i].width() + 20;
            if (i == 0) {
                PointLayouts.addMiddleRow(objects, x, 117);
            }
        }
        return group;
    }

    /**
     * Builds a type-1 then a type-0 obstacle 20 pixels apart, with a hex grid at the second
     * obstacle's x.
     */
    private static Obstacle[] buildGapped(int x) {
        Obstacle[] group = new Obstacle[2];
        group[0] = Obstacle.create(x, 1);
        x += group[0].width() + 20;
        PointLayouts.addHexGrid(objects, x, 117);
        group[1] = Obstacle.create(x, 0);
        return group;
    }

    /**
     * Builds three type-3 obstacles 10 pixels apart, with no pickups.
     */
    private static Obstacle[] buildTriplet(int x) {
        Obstacle[] group = new Obstacle[3];
        group[0] = Obstacle.create(x, 3);
        x += group[0].width() + 10;
        group[1] = Obstacle.create(x, 3);
        x += group[1].width() + 10;
        group[2] = Obstacle.create(x, 3);
        return group;
    }

    /**
     * Builds one type-0 obstacle at x, without pickups.
     */
    public static Obstacle[] buildSingle(int x) {
        Obstacle[] group = new Obstacle[1];
        for (int i = 0; i < group.length; i++) {
            group[i] = Obstacle.create(x, 0);
            x += group[i].width() + 20;
        }
        return group;
    }

    /**
     * Builds the gapped pair starting at x 100 and adds its hex grid to objects.
     */
    public static Obstacle[] buildDefaultGapped(int x) {
        return buildGapped(100);
    }

    /**
     * Builds the type-3 triplet starting at x 100.
     */
    public static Obstacle[] buildDefaultTriplet(int x) {
        return buildTriplet(100);
    }
}
