/*
 * Draws a five-layer parallax scene each frame. paint scrolls the sky, two hill layers and an
 * advert strip by half the given offset and the ground by the full offset, then paints them back
 * to front inside a 240×300 clip. The advert strip is a TiledBackground whose tiles move from one
 * edge to the other and step through its frame images as they do. While the scene moves, the
 * ground is raised one pixel on some frames, timed by a frame counter kept across calls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Background {
    private TiledBackground adLayer;
    private ScrollingBackground groundLayer;
    private ScrollingBackground farHills;
    private ScrollingBackground nearHills;
    private ScrollingBackground skyLayer = new ScrollingBackground("/bg/sky.png", 0);
    private int frame;

    public Background() {
        this.farHills = new ScrollingBackground("/bg/guanzhong.png", 50);
        this.nearHills = new ScrollingBackground("/bg/guanzhongqiang.png", 147);
        this.adLayer = new TiledBackground("/bg/ad", 6, 128, 200);
        this.groundLayer = new ScrollingBackground("/bg/ground.png", 202);
    }

    /**
     * offset is the signed scroll amount for this frame. Integer halving means an offset of 1 or
     * -1 moves the back layers by 0 while the ground still moves.
     */
    final void paint(Graphics graphics, int offset) {
        this.skyLayer.scroll(offset / 2);
        this.farHills.scroll(offset / 2);
        this.nearHills.scroll(offset / 2);

        int scrollStep = offset / 2;
        // Tiles that scrolled off one side are moved to the other side with the next frame image
        for (int i = 0; i < this.adLayer.visibleImages.length; i++) {
            if (scrollStep <= 0 && this.adLayer.tileOffsets[i] + this.adLayer.visibleImages[i].getWidth() <= 0) {
                this.adLayer.currentFrame++;
                this.adLayer.currentFrame %= this.adLayer.frameCount;
                this.adLayer.visibleImages[i] = this.adLayer.frames[this.adLayer.currentFrame];
                this.adLayer.tileOffsets[i] += this.adLayer.tileSize * this.adLayer.visibleTiles;
            } else if (scrollStep > 0 && this.adLayer.tileOffsets[i] >= 240) {
                this.adLayer.currentFrame++;
                this.adLayer.currentFrame %= this.adLayer.frameCount;
                this.adLayer.visibleImages[i] = this.adLayer.frames[this.adLayer.currentFrame];
                this.adLayer.tileOffsets[i] -= this.adLayer.tileSize * this.adLayer.visibleTiles;
            }
            this.adLayer.tileOffsets[i] += scrollStep;
        }

        this.groundLayer.scroll(offset);

        // Ground shakes while moving, faster at high speed
        if (Math.abs(offset) > 0) {
            if (Math.abs(offset) >= 200) {
                // With frame>>1, frames 0 and 1 raise the ground and frames 2 and 3 do not when
                // the speed is 200 or more; below that, only frames 0 and 1 of each 8 raise it.
                // When offset is 0, Y keeps whatever it was last set to.
                this.groundLayer.setY(((this.frame >> 1) % 2 == 0) ? (this.groundLayer.initialY - 1) : this.groundLayer.initialY);
            } else {
                this.groundLayer.setY(((this.frame >> 1) % 4 == 0) ? (this.groundLayer.initialY - 1) : this.groundLayer.initialY);
            }
        }

        this.frame++;

        graphics.setClip(0, 0, 240, 300);
        this.skyLayer.paint(graphics);
        this.farHills.paint(graphics);
        this.nearHills.paint(graphics);

        for (int t = 0; t < this.adLayer.visibleImages.length; t++) {
            int tileOffset = this.adLayer.tileOffsets[t];
            int clipWidth = this.adLayer.visibleImages[t].getWidth();
            if (tileOffset < 240 && tileOffset + clipWidth > 0) {
                ImageLoader.draw(graphics, this.adLayer.visibleImages[t], this.adLayer.tileOffsets[t], this.adLayer.tileY, 36);
            }
        }

        this.groundLayer.paint(graphics);
    }
}
