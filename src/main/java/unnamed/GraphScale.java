/*
 * Stores a line from (startX, startY) to the fixed baseline 237 as a slope times 100, and scales
 * offsets measured from endX by it.
 */
package unnamed;

public final class GraphScale {
    public int startX;
    public int startY;
    public int endX;
    public int baselineY;
    public int slope;

    public final int scaleOffset(int offset) {
        return this.slope * (offset - this.endX) / 100;
    }

    public GraphScale(int startX, int startY, int endX, int y) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.baselineY = 237;

        // For example, startY 137 over a 100-pixel span gives 100*100/100 = 100, so
        // scaleOffset(endX - 20) returns -20.
        this.slope = 100 * (this.baselineY - startY) / (endX - startX);

        // Clamp the slope magnitude to [10, 500]
        if (Math.abs(this.slope) < 10) {
            this.slope = this.slope < 0 ? -10 : 10;
        }
        if (Math.abs(this.slope) > 500) {
            this.slope = this.slope < 0 ? -500 : 500;
        }
    }
}
