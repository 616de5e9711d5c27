package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Ground obstacle made of a rising and a falling slope.
 */
public abstract class Obstacle {
    public Slope topSlope;

    public GraphScale bottomSlope;

    public byte kind;

    public abstract void update();

    public abstract void draw(Graphics graphics);

    public abstract boolean collides(CarPlayer carPlayer);

    /**
     * Width of the obstacle from leading to trailing edge.
     */
    public final int width() {
        // Assumes the falling slope ends after the rising slope starts, as create builds it.
        return this.bottomSlope.endX - this.topSlope.startX;
    }

    /**
     * Check if a world X coordinate falls within this obstacle's bounds.
     */
    public final boolean containsX(int x) {
        // Both edges are inclusive.
        if (x < this.topSlope.startX || x > this.bottomSlope.endX)
            return false;
        return true;
    }

    /**
     * Check if this obstacle overlaps the visible screen region.
     */
    public final boolean overlaps(int cameraX, int y) {
        // The visible window is from -cameraX + y to 240 pixels further on; the obstacle is culled
        // only when it lies wholly on one side.
        if (this.bottomSlope.endX < -cameraX + y)
            return false;
        if (this.topSlope.startX > -cameraX + y + 240)
            return false;
        return true;
    }

    /**
     * Low bump, 5 pixels high (type 4).
     */
    private static Obstacle2 createDefault(int i) {
        // The Slope constructor forces its start to the ground line, whatever y is passed.
        Slope rising = new Slope(i, 237, i + 45, 232);
        GraphScale falling = new GraphScale(i + 45, 232, i + 90, 237);
        return new Obstacle2(rising, falling, (byte) 4);
    }

    /**
     * Create an obstacle shape by type; unknown types fall back to the low bump.
     *
     * @param spawnX world X spawn position
     * @param type obstacle shape type
     * @return new Obstacle subclass instance
     */
    public static Obstacle create(int spawnX, int type) {
        
        switch (type) {
            case 0:
                {
                    int segStartX = spawnX;
                    // Peaks rise 35, 60 and 75 pixels for kinds 0, 1 and 2, with widths of 150,
                    // 180 and 210.
                    Slope seg1Right = new Slope(spawnX, 237, segStartX + 75, (237 - 35));
                    GraphScale seg2Left = new GraphScale(segStartX + 75, (237 - 35), segStartX + 150, 237);
                    SignObstacle rightSign = new SignObstacle(seg1Right, seg2Left, (byte) 0);
                    return rightSign;
                }
            case 1:
                {
                    int segStartX = spawnX;
                    Slope seg1Right = new Slope(spawnX, 237, segStartX + 90, (237 - 60));
                    GraphScale seg2Left = new GraphScale(segStartX + 90, (237 - 60), segStartX + 180, 237);
                    SignObstacle rightSign = new SignObstacle(seg1Right, seg2Left, (byte) 1);
                    return rightSign;
                }
            case 2:
                {
                    int segStartX = spawnX;
                    Slope seg1Right = new Slope(spawnX, 237, segStartX + 110, (237 - 75));
                    GraphScale seg2Left = new GraphScale(segStartX + 110, (237 - 75), segStartX + 210, 237);
                    SignObstacle rightSign = new SignObstacle(seg1Right, seg2Left, (byte) 2);
                    return rightSign;
                }
            case 3:
                {
                    int segStartX = spawnX;
                    Slope seg1Right = new Slope(spawnX, 237, segStartX + 50, (237 - 5));
                    GraphScale seg2Left = new GraphScale(segStartX + 50, (237 - 5), segStartX + 100, 237);
                    Obstacle2 rightSign = new Obstacle2(seg1Right, seg2Left, (byte) 3);
                    return rightSign;
                }
            case 4:
                return Obstacle.createDefault(spawnX);
        }
        // Any type outside 0 to 4 gives the low bump.
        return Obstacle.createDefault(spawnX);
    }

    /**
     * Create an obstacle with explicit geometry and type.
     *
     * @param segment1Right rising slope
     * @param segment2Left falling slope
     * @param type obstacle type
     */
    public Obstacle(Slope segment1Right, GraphScale segment2Left, byte type) {
        this.kind = type;
        this.topSlope = segment1Right;
        this.bottomSlope = segment2Left;
    }

}
