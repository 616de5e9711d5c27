/*
 * Builds a strip of 128-pixel tiles wide enough to cover a 240-pixel screen, loading six numbered
 * frames from the given path prefix and filling the visible tiles from the first frames at evenly
 * spaced offsets.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class TiledBackground
{
    final int tileY;
    final int tileSize;
    final int frameCount;
    final int visibleTiles;
    Image[] frames;
    Image[] visibleImages;
    int[] tileOffsets;
    int currentFrame;

    private void refreshTiles()
    {
        for (int i = 0; i < visibleImages.length; i++) {
            visibleImages[i] = frames[i];
            tileOffsets[i] = tileSize * i;
            // Tile i takes frame i at x 128 * i, giving 0, 128 and 256; currentFrame advances once
            // per tile, reaching 3 after this fill.
            currentFrame = ++currentFrame % frameCount;
        }
    }

    public TiledBackground(String framePrefix, int x, int y, int speed)
    {
        frameCount = 6;
        tileSize = 128;
        // 240 / 128 gives 1, and because 240 differs from 128, two more are added, giving 3 tiles.
        visibleTiles = 240 / tileSize + (240 == tileSize ? 1 : 2);
        tileY = 200;
        frames = new Image[frameCount];

        for (int i = 0; i < frames.length; i++) {
            frames[i] = ImageLoader.load(new StringBuffer(String.valueOf(framePrefix)).append(i).append(".png").toString());
        }

        visibleImages = new Image[visibleTiles];
        tileOffsets = new int[visibleTiles];

        refreshTiles();
    }
}
