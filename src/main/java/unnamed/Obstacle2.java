/*
 * Breakable obstacle with a five-state machine and shared frames. collides moves it from intact to
 * hit, or straight to crashing, depending on terrain, speed, steering and a random roll. update
 * counts timer to advance those states. draw picks intact, hit or wrecked artwork and overlays
 * sparks during the timed states. Each hit also adds 1 to the car's angleIndex.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Obstacle2 extends Obstacle {

    /**
     * Eighteen frames in two blocks of nine, one block each for kind 3 and kind 4. Within a block,
     * three variants each have intact, hit and wrecked images.
     */
    public static Image[] frames;

    byte state = 0; // 0=static, 1=hit, 2=after hit, 3=crashed with sparks, 4=wrecked
    private int timer;
    /**
     * The variant, 0 to 2, is fixed per instance and selects one of three looks.
     */
    private byte variant = (byte) Rand.nextInt(3);

    public static void loadFrames() {
        frames = new Image[6 * 3];
        for (int i = 0; i < frames.length; i++) {
            // The file name joins i / 3 and i % 3; for example, i = 10 loads "/obstacle/31.png".
            frames[i] = ImageLoader.load("/obstacle/" + (i / 3) + (i % 3) + ".png");
        }
    }

    public final void update() {
        switch (state) {
            case 0: {
            }
                break;
            case 1: { // in collision...
                timer++;
                // State 1 lasts ten updates, then settles in state 2 with timer back at 0, which
                // lets collides trigger again.
                if (timer == 10) {
                    state = 2;
                    timer = 0;
                }
            }
                break;
            case 2: {
            }
                break;
            case 3: { // more sparks
                timer++;
                // Timer is not reset on reaching state 4, so it stays at 10 and the timer == 0
                // checks in collides never pass again.
                if (timer == 10) {
                    state = 4;
                }
            }
                break;
        }
    }

    public final void draw(Graphics g) {
        switch (state) {
            case 0: {
                // The frame index is (kind - 3) * 9 + variant * 3 + n, where n is 0 for intact, 1
                // for hit and 2 for wrecked; for example, kind 4, variant 2, n 1 gives 16. Anchor
                // 33 is BOTTOM|HCENTER at y 237.
                ImageLoader.draw(g, frames[((kind - 3) * 9) + variant * 3],
                        topSlope.endX, 0xed, 33);
            }
                break;
            case 1: { // in collision...
                if (timer < 3) {
                    ImageLoader.draw(g, frames[((kind - 3) * 9) + variant * 3 + 1],
                            topSlope.endX, 0xed, 33);
                } else if (timer <= 15) { // hit + spark
                    ImageLoader.draw(g, frames[((kind - 3) * 9) + variant * 3 + 1],
                            topSlope.endX, 0xed, 33);
                    // The spark frame steps every 3 ticks from timer 3; for example, timer 9 gives
                    // frame 2.
                    Sparks.draw(g, topSlope.endX, topSlope.endY, ((timer - 3) / 3) % 5);
                }
            }
                break;
            case 2: {
                ImageLoader.draw(g, frames[((kind - 3) * 9) + variant * 3 + 1],
                        topSlope.endX, 0xed, 33);
            }
                break;
            case 3: { // more sparks
                if (timer < 3) {
                    // falls through to the final frame below
                } else if (timer <= 15) {
                    ImageLoader.draw(g, frames[((kind - 3) * 9) + variant * 3 + 2],
                            topSlope.endX, 0xed, 33);
                    // Three spark bursts 25 px apart use phase-shifted frames so they do not
                    // animate in step.
                    Sparks.draw(g, topSlope.endX, topSlope.endY, ((timer - 3) / 3) % 5);
                    Sparks.draw(g, topSlope.endX + 25, topSlope.endY, ((timer + 3) / 3) % 5);
                    Sparks.draw(g, topSlope.endX - 25, topSlope.endY, (timer / 3) % 5);
                    break;
                } else {
                    break;
                }
            }
            case 4: {
                ImageLoader.draw(g, frames[((kind - 3) * 9) + variant * 3 + 2],
                        topSlope.endX, 0xed, 33); // fixed in final pos
            }
                break;
        }
    }

    public final boolean collides(CarPlayer car) {
        boolean collision = false;
        int carX = car.physics.posX;
        int carY = car.physics.posY;
        // The crash path needs terrain 3, the car below y 156 and |speedX| >= 350. States 0 and 2
        // jump to 3, and angleIndex grows even when the state does not change.
        if (car.terrainType == 3 && carY > 156) {
            if (containsX(carX)) {
                if (Math.abs(car.physics.speedX) >= 350) { // crash
                    switch (state) {
                        case 0:
                            state = 3;
                            collision = true;
                            break;
                        case 1:
                            break;
                        case 2:
                            state = 3;
                            collision = true;
                            break;
                    }

                    car.angleIndex += 1;
                }
            }
        } else if (car.terrainType == 2 || car.terrainType == 1) {
            // With the car enabled, four of the five Rand values hit. Returning here skips the
            // steering check below, even on a miss.
            if (car.enabled && containsX(carX) && this.timer == 0) {
                switch (Rand.nextInt(5)) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        switch (state) {
                            case 0:
                                state = 1;
                                collision = true;
                                break;
                            case 1:
                                break;
                            case 2:
                                state = 3;
                                collision = true;
                                break;
                        }
                        car.angleIndex += 1;
                        break;
                    case 4:
                        // miss
                        break;
                }
                return collision;
            }
            // This can only pass when the car is not enabled. Turning right into the obstacle then
            // hits it without a random roll.
            if (containsX(carX) && car.turnRight && this.timer == 0) {
                switch (state) {
                    case 0:
                        state = 1;
                        collision = true;
                        break;
                    case 1:
                        break;
                    case 2:
                        state = 3;
                        collision = true;
                        break;
                }
                car.angleIndex += 1;
            }
        }
        return collision;
    }

    public Obstacle2(Slope topSlope, GraphScale bottomSlope, byte kind) {
        super(topSlope, bottomSlope, kind);
        state = 0;
        timer = 0;
    }
}
