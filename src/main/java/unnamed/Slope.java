/*
 * Straight ramp segment whose gradient, scaled by 100, gives heightAt the offset from the ground
 * line at any x.
 */
package unnamed;

public final class Slope {
    public int startX;

    public int startY;

    public int endX;

    public int endY;

    public int slope;

    public final int heightAt(int x) {
        return this.slope * (x - this.startX) / 100;
    }

    public Slope(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = 237;
        this.endX = endX;
        this.endY = endY;
        // E.g. endY 202 over 75 pixels gives -3500/75 = -46, and heightAt(startX + 75) = -34;
        // gradients are clamped to 10..500 in magnitude.
        this.slope = 100 * (this.endY - this.startY) / (this.endX - this.startX);
    
        if (Math.abs(this.slope) < 10)
            this.slope = this.slope >= 0 ? 10 : -10;
        if (Math.abs(this.slope) > 500)
            this.slope = this.slope >= 0 ? 500 : -500;
    }

}
