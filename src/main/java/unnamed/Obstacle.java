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
                    // Peaks rise 35, 60 and 75 pixels for kinds 0, 1 and 2, with widths of 150,
                    // 180 and 210.
                    Slope rising = new Slope(spawnX, 237, spawnX + 75, (237 - 35));
                    GraphScale falling = new GraphScale(spawnX + 75, (237 - 35), spawnX + 150, 237);
                    return new SignObstacle(rising, falling, (byte) 0);
                }
            case 1:
                {
                    Slope rising = new Slope(spawnX, 237, spawnX + 90, (237 - 60));
                    GraphScale falling = new GraphScale(spawnX + 90, (237 - 60), spawnX + 180, 237);
                    return new SignObstacle(rising, falling, (byte) 1);
                }
            case 2:
                {
                    Slope rising = new Slope(spawnX, 237, spawnX + 110, (237 - 75));
                    GraphScale falling = new GraphScale(spawnX + 110, (237 - 75), spawnX + 210, 237);
                    return new SignObstacle(rising, falling, (byte) 2);
                }
            case 3:
                {
                    Slope rising = new Slope(spawnX, 237, spawnX + 50, (237 - 5));
                    GraphScale falling = new GraphScale(spawnX + 50, (237 - 5), spawnX + 100, 237);
                    return new Obstacle2(rising, falling, (byte) 3);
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
     * @param rising rising slope
     * @param falling falling slope
     * @param type obstacle type
     */
    public Obstacle(Slope rising, GraphScale falling, byte type) {
        this.kind = type;
        this.topSlope = rising;
        this.bottomSlope = falling;
    }

}
