/*
 * Controls one car on the track, leaving movement to a Player physics object. This class turns the
 * physics state and the obstacle being crossed into a facing index from 0 to 23, and runs a small
 * state machine: start hold, driving, crash, and blinking back in. It also draws the car sprite
 * with its two CarLayer companions, an explosion and a marker on the track map. update sends the
 * facing and the input flags into physics and then corrects the facing. render places and paints
 * the car and also advances the crash, blink and start timers, so those states end only as render
 * keeps being called. The shared images come from loadImages, which must run before any car is
 * built.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CarPlayer
{
    /**
     * When true, the car presses accelerate by itself in state 0 and gets the random facing nudges
     * at the end of update. When false, each recovery from a crash costs a life.
     */
    boolean enabled;
    /**
     * Built from the chosen car sheet with 78 by 78 frames. updateSpriteFrame sets its frame and
     * transform from angleIndex.
     */
    Sprite sprite;
    /**
     * Both layers are built from this car, with index 0 for this one and 1 for backLayer.
     * updatePosition moves them to the sprite's corner, and render paints them right after the
     * sprite.
     */
    CarLayer frontLayer;
    CarLayer backLayer;
    /**
     * Holds position, speed, height, maxSpeed and its own state value. update passes it the facing
     * and the brake and accelerate flags every call.
     */
    Player physics;
    /**
     * Starts at 3 in the constructor and in reset. It drops only when a car with enabled false
     * recovers from a crash, and the check there keeps this code from taking it below 0.
     */
    int lives;
    /**
     * Copy of physics.state, taken at the start of every steering pass. Values 0 to 3 pick the
     * correction table. The value from the last pass also gates the random nudges in update.
     */
    byte terrainType = 0;
    /**
     * 3 holds the car at the start, 0 is normal driving, 1 is a crash and 2 blinks the car back
     * in. update moves the car into 1. render alone moves it from 1 to 2, from 2 to 0 and from 3
     * to 0.
     */
    byte state    = 0;
    /**
     * Counts crash frames, after the wall flag is set, in which the absolute speedX is below 100.
     * It is not cleared when the speed rises again, so slow frames add up across the crash.
     */
    private int    stateTicks;
    /**
     * Explosion counters, tick and frameIndex, advanced only by render during a crash. Nothing
     * here resets them, so a later crash resumes the animation where the last one stopped.
     */
    private AnimationState effect;
    /**
     * Index from 0 to 2 into carImages and mapCarImages; it is also given to the Player
     * constructor.
     */
    private byte   carType;
    /**
     * Facing in 24 steps. Any value from 6 to 18 outside a crash starts one. The code keeps it in
     * 0 to 23 by adding 24 and taking the remainder after steps that can leave that range, so 0
     * minus 1 becomes 23.
     */
    public int     angleIndex;
    /**
     * brake and accelerate go only to physics. turnLeft and turnRight are read only in the
     * steering pass, when the physics state is 3 or 0. turbo picks the stronger set of random
     * nudges in update.
     */
    boolean brake;
    boolean accelerate;
    boolean turnRight;
    boolean turnLeft;
    boolean turbo;
    /**
     * Two rows of 24 values each, one value per facing index. The static block at the end fills
     * them, and they are read only through the two getters.
     */
    private static final int[][] positionOffsetsX;
    private static final int[][] positionOffsetsY;
    /**
     * Raised by every steering pass. The correction tables run only when it turns even, which is
     * every second pass, while turn inputs apply on every pass.
     */
    int tickCounter = 0;
    /**
     * Counts render calls in state 2. The car is drawn only on even counts from 8 to 24.
     */
    private int    fadeTicks;
    /**
     * Counts render calls in state 3. The hold ends on the 31st call, and reset puts it back to 0.
     */
    private int    endTicks;
    /**
     * Picks the spin direction in a crash: true turns the index down by one per update, false
     * turns it up. It is set on entry to a crash and cleared on recovery.
     */
    private boolean drifting;
    /**
     * During a crash, this is false until physics first reports a state other than 3. It gates the
     * spin stop at index 12, the explosion drawing and the whole recovery path in render.
     */
    boolean hitWall;
    /**
     * Set on entry to a crash when the car was moving fast. The crash spin turns the index only
     * while it is set, and it is cleared on recovery.
     */
    private boolean skidding;
    /**
     * Holds the speedX read at the end of each draw.
     */
    private int    lastSpeed;
    /**
     * The static image fields are shared by every car. carImages holds one sprite sheet per car
     * type.
     */
    private static Image[] carImages;
    /**
     * One small marker per car type, drawn over the map strip by drawHud.
     */
    private static Image[] mapCarImages;
    private static Image mapImage;
    /**
     * Four frames, cycled by render while a crash shows its explosion.
     */
    public static Image[] explosionFrames;
    
    /**
     * Fills every static image field. It must run before any constructor call, because the
     * constructor indexes carImages. Calling it again replaces the arrays, while already built
     * sprites keep the images they were given.
     */
    public static void loadImages()
    {
        int i = 0;
        CarPlayer.carImages = new Image[3];
        final String[] carFiles = { "/redCarNew.png", "/greenCarNew.png", "/blueCarNew.png" };
        while (i < CarPlayer.carImages.length) {
            CarPlayer.carImages[i] = ImageLoader.load(carFiles[i]);
            ++i;
        }
        int j = 0;
        CarPlayer.mapCarImages = new Image[3];
        final String[] mapCarFiles = { "/mapLine/srcar.png", "/mapLine/sgcar.png", "/mapLine/sbcar.png" };
        // The bound is carImages.length, which is also 3, so both arrays are filled one for one.
        while (j < CarPlayer.carImages.length) {
            CarPlayer.mapCarImages[j] = ImageLoader.load(mapCarFiles[j]);
            ++j;
        }
        CarPlayer.mapImage = ImageLoader.load("/mapLine/mapLine.png");
        CarPlayer.explosionFrames = new Image[4];
        for (int k = 0; k < CarPlayer.explosionFrames.length; ++k) {
            // Names are built from the index, so the four frames are loaded from /explosion/0.png
            // to /explosion/3.png.
            CarPlayer.explosionFrames[k] = ImageLoader.load("/explosion/" + k + ".png");
        }
    }
    
    /**
     * Drops the car sheets, the markers and the map strip, but leaves explosionFrames, so existing
     * cars can still draw explosions. Building a new car after this throws a NullPointerException
     * until loadImages runs again.
     */
    public static void unloadImages()
    {
        CarPlayer.carImages = null;
        CarPlayer.mapCarImages = null;
        CarPlayer.mapImage = null;
    }
    
    /**
     * Returns the car to its starting pose and to state 3, with its start hold counted from 0.
     * Fields such as fadeTicks, the crash flags and turbo are not cleared here.
     */
    public final void reset() {
        this.angleIndex = 0;
        this.sprite.setFrame(this.angleIndex);
        this.physics.speedX = 0;
        this.physics.speedY = 0;
        // height is set before posY because posY is derived from it: 237 minus 64 gives 173.
        this.physics.height = 64;
        this.physics.posX = 30;
        this.physics.posY = 237 - this.physics.height;
        // State 3 makes render hold the car in place for 31 frames before normal driving.
        this.state = 3;
        this.stateTicks = 0;
        this.endTicks = 0;
        this.brake = false;
        this.accelerate = false;
        this.turnRight = false;
        this.turnLeft = false;
        this.lives = 3;
    }
    
    /**
     * Runs one step of car logic. It clears inputs during a crash and sets auto acceleration, then
     * turns the spin and steps physics. It then checks whether the facing starts a crash, runs a
     * steering pass chosen by obstacle.kind, and finally applies random nudges for enabled cars.
     * The steering pass sets the sprite frame before the nudges, so a nudge shows only from the
     * next pass.
     */
    public final void update(final Obstacle obstacle) {
        // All four inputs are wiped on every crash update, so player input has no effect while
        // state is 1. Auto acceleration needs state 0, so it also stops.
        if (this.state == 1) {
            this.turnLeft = (this.turnRight = (this.brake = (this.accelerate = false)));
        }
        if (this.enabled) {
            if (this.state == 0) {
                this.accelerate = true;
            }
        }
        if (this.state == 1) {
            // The spin stops when the wall flag is set and the index is exactly 12. For example,
            // with hitWall true, an index of 11 still steps to 12 or 10, and an index of 12 then
            // stays.
            if (!this.hitWall || this.angleIndex != 12) {
                if (this.skidding) {
                    if (this.drifting) {
                        --this.angleIndex;
                    }
                    else {
                        ++this.angleIndex;
                    }
                }
            }
            // The spin can take 0 down to -1. Adding 24 before the remainder turns that into 23
            // rather than a negative index.
            this.angleIndex += 24;
            this.angleIndex %= 24;
        }
        // The third argument tells physics whether the car is crashing.
        this.physics.update(obstacle, this.angleIndex, this.state == 1, this.brake, this.accelerate);
        if (this.state == 1) {
            final Player physics = this.physics;
            // Integer damping by 5 percent per update, rounded toward zero: 1000 becomes 950, and
            // -19 becomes -18.
            physics.speedX = physics.speedX * 95 / 100;
            // hitWall turns true on the first crash update after physics leaves its state 3, and
            // stays true until recovery.
            if (!this.hitWall && this.physics.state != 3) {
                this.hitWall = true;
            }
        }
        // This check runs after physics and before this call's steering pass, so it tests the
        // facing left by the previous pass. A pass that reaches 6 leads to a crash on the next
        // update, while the steering below still runs this time.
        if (this.state != 1 && this.angleIndex >= 6 && this.angleIndex <= 18) {
            this.state = 1;
            this.hitWall = false;
            // Entering at 17 or 18 makes the spin run downward. For example, entry at 10 sets
            // drifting false, so a skidding car spins 10, 11, 12 and so on.
            if (this.angleIndex >= 17 && this.angleIndex <= 18) {
                this.drifting = true;
            }
            else {
                this.drifting = false;
            }
            // The bounds differ: speedX of exactly 500 sets skidding, but speedY must exceed 500.
            // A slow crash leaves the flag false, and the index then does not spin.
            if (Math.abs(this.physics.speedX) >= 500 || Math.abs(this.physics.speedY) > 500) {
                this.skidding = true;
            }
        }
        // Kind 0 uses steer. Kinds 1 and 2 run inline passes with their own tables. Kinds 3 and 4
        // run an inline pass only when the Obstacle2 state is 4, and steer otherwise. Each labeled
        // break skips the wrap, the turn inputs and the frame update, just like the return in
        // steer.
        steering:
        switch (obstacle.kind) {
            case 0: {
                this.steer();
                break;
            }
            case 1: {
                // Differs from steer in three places. State 1 also pushes 2 up, so the index
                // settles at 3. State 2 also steps 22 down, so it settles at 21. State 3 with
                // positive speedX steps 4 and 5 down with no random jump.
                this.terrainType = this.physics.state;
                if ((++this.tickCounter) % 2 == 0) {
                    switch (this.terrainType) {
                        case 0: {
                            switch (this.angleIndex) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    --this.angleIndex;
                                    break;
                                }
                                case 19:
                                case 20:
                                case 21:
                                case 22:
                                case 23: {
                                    ++this.angleIndex;
                                    break;
                                }
                            }
                            break;
                        }
                        // From 21 the sequence on even passes is 22, 23, 0, 1, 2, 3, and 3 then
                        // stays.
                        case 1: {
                            switch (this.angleIndex) {
                                case 0:
                                case 1:
                                case 2: {
                                    ++this.angleIndex;
                                    break;
                                }
                                case 4:
                                case 5: {
                                    --this.angleIndex;
                                    break;
                                }
                                case 19:
                                case 20:
                                case 21:
                                case 22: {
                                    ++this.angleIndex;
                                    break;
                                }
                                case 23: {
                                    this.angleIndex = 0;
                                    break;
                                }
                            }
                            break;
                        }
                        // The index walks down through 0 to 23 and 22, then stops at 21 because 21
                        // has no case.
                        case 2: {
                            switch (this.angleIndex) {
                                case 0: {
                                    this.angleIndex = 23;
                                    break;
                                }
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    --this.angleIndex;
                                    break;
                                }
                                case 22:
                                case 23: {
                                    --this.angleIndex;
                                    break;
                                }
                            }
                            break;
                        }
                        // The early exit sits inside the parity check, so on odd passes the turn
                        // inputs below still apply while speedY is negative.
                        case 3: {
                            if (this.physics.speedY < 0) {
                                break steering;
                            }
                            if (this.physics.speedX > 0) {
                                switch (this.angleIndex) {
                                    case 0: {
                                        this.angleIndex = 23;
                                        break;
                                    }
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22:
                                    case 23: {
                                        --this.angleIndex;
                                        break;
                                    }
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 14:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18: {
                                        --this.angleIndex;
                                        break;
                                    }
                                }
                            }
                            else {
                                switch (this.angleIndex) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 23: {
                                        this.angleIndex = 0;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                this.angleIndex += 24;
                this.angleIndex %= 24;
                // Turn inputs act on every pass, not just even ones, and their direction flips
                // with the sign of speedX. With both flags set, the two steps cancel.
                if (this.terrainType == 3) {
                    if (this.turnLeft) {
                        if (this.physics.speedX > 0) {
                            --this.angleIndex;
                            this.angleIndex += 24;
                            this.angleIndex %= 24;
                        }
                        else {
                            ++this.angleIndex;
                            this.angleIndex %= 24;
                        }
                    }
                    if (this.turnRight) {
                        if (this.physics.speedX > 0) {
                            ++this.angleIndex;
                            this.angleIndex %= 24;
                        }
                        else {
                            --this.angleIndex;
                            this.angleIndex += 24;
                            this.angleIndex %= 24;
                        }
                    }
                }
                else if (this.terrainType == 0) {
                    if (this.physics.speedX > 0) {
                        if (this.turnRight && this.angleIndex == 0) {
                            this.angleIndex = 1;
                        }
                    }
                    else if (this.turnRight && this.angleIndex == 0) {
                        this.angleIndex = 23;
                    }
                }
                this.updateSpriteFrame();
                break;
            }
            case 2: {
                // Same as kind 1 except in state 1. There 0 to 3 step up and 5 steps down while 4
                // has no case, so the index settles at 4. For example: 1, 2, 3, 4.
                this.terrainType = this.physics.state;
                if ((++this.tickCounter) % 2 == 0) {
                    switch (this.terrainType) {
                        case 0: {
                            switch (this.angleIndex) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    --this.angleIndex;
                                    break;
                                }
                                case 19:
                                case 20:
                                case 21:
                                case 22:
                                case 23: {
                                    ++this.angleIndex;
                                    break;
                                }
                            }
                            break;
                        }
                        case 1: {
                            switch (this.angleIndex) {
                                case 0:
                                case 1:
                                case 2:
                                case 3: {
                                    ++this.angleIndex;
                                    break;
                                }
                                case 5: {
                                    --this.angleIndex;
                                    break;
                                }
                                case 19:
                                case 20:
                                case 21:
                                case 22: {
                                    ++this.angleIndex;
                                    break;
                                }
                                case 23: {
                                    this.angleIndex = 0;
                                    break;
                                }
                            }
                            break;
                        }
                        case 2: {
                            switch (this.angleIndex) {
                                case 0: {
                                    this.angleIndex = 23;
                                    break;
                                }
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    --this.angleIndex;
                                    break;
                                }
                                case 22:
                                case 23: {
                                    --this.angleIndex;
                                    break;
                                }
                            }
                            break;
                        }
                        case 3: {
                            if (this.physics.speedY < 0) {
                                break steering;
                            }
                            if (this.physics.speedX > 0) {
                                switch (this.angleIndex) {
                                    case 0: {
                                        this.angleIndex = 23;
                                        break;
                                    }
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22:
                                    case 23: {
                                        --this.angleIndex;
                                        break;
                                    }
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 14:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18: {
                                        --this.angleIndex;
                                        break;
                                    }
                                }
                            }
                            else {
                                switch (this.angleIndex) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 23: {
                                        this.angleIndex = 0;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                this.angleIndex += 24;
                this.angleIndex %= 24;
                if (this.terrainType == 3) {
                    if (this.turnLeft) {
                        if (this.physics.speedX > 0) {
                            --this.angleIndex;
                            this.angleIndex += 24;
                            this.angleIndex %= 24;
                        }
                        else {
                            ++this.angleIndex;
                            this.angleIndex %= 24;
                        }
                    }
                    if (this.turnRight) {
                        if (this.physics.speedX > 0) {
                            ++this.angleIndex;
                            this.angleIndex %= 24;
                        }
                        else {
                            --this.angleIndex;
                            this.angleIndex += 24;
                            this.angleIndex %= 24;
                        }
                    }
                }
                else if (this.terrainType == 0) {
                    if (this.physics.speedX > 0) {
                        if (this.turnRight && this.angleIndex == 0) {
                            this.angleIndex = 1;
                        }
                    }
                    else if (this.turnRight && this.angleIndex == 0) {
                        this.angleIndex = 23;
                    }
                }
                this.updateSpriteFrame();
                break;
            }
            case 3:
            case 4: {
                // The cast throws a ClassCastException if an obstacle of kind 3 or 4 is not an
                // Obstacle2. With state 4 the pass differs from steer: state 1 only lifts 0, so 1
                // to 3 stay put, and state 2 leaves 22 and 23 alone, so the walk down from 0 stops
                // at 23.
                if (((Obstacle2) obstacle).state == 4) {
                    this.terrainType = this.physics.state;
                    if ((++this.tickCounter) % 2 == 0) {
                        switch (this.terrainType) {
                            case 0: {
                                switch (this.angleIndex) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5: {
                                        --this.angleIndex;
                                        break;
                                    }
                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22:
                                    case 23: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                }
                                break;
                            }
                            case 1: {
                                switch (this.angleIndex) {
                                    case 0: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 4:
                                    case 5: {
                                        --this.angleIndex;
                                        break;
                                    }
                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 23: {
                                        this.angleIndex = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                            case 2: {
                                switch (this.angleIndex) {
                                    case 0: {
                                        this.angleIndex = 23;
                                        break;
                                    }
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5: {
                                        --this.angleIndex;
                                        break;
                                    }
                                }
                                break;
                            }
                            case 3: {
                                if (this.physics.speedY < 0) {
                                    break steering;
                                }
                                if (this.physics.speedX > 0) {
                                    switch (this.angleIndex) {
                                        case 0: {
                                            this.angleIndex = 23;
                                            break;
                                        }
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 19:
                                        case 20:
                                        case 21:
                                        case 22:
                                        case 23: {
                                            --this.angleIndex;
                                            break;
                                        }
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13: {
                                            ++this.angleIndex;
                                            break;
                                        }
                                        case 14:
                                        case 15:
                                        case 16:
                                        case 17:
                                        case 18: {
                                            --this.angleIndex;
                                            break;
                                        }
                                    }
                                }
                                else {
                                    switch (this.angleIndex) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5: {
                                            ++this.angleIndex;
                                            break;
                                        }
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13: {
                                            ++this.angleIndex;
                                            break;
                                        }
                                        case 19:
                                        case 20:
                                        case 21:
                                        case 22: {
                                            ++this.angleIndex;
                                            break;
                                        }
                                        case 23: {
                                            this.angleIndex = 0;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    this.angleIndex += 24;
                    this.angleIndex %= 24;
                    if (this.terrainType == 3) {
                        if (this.turnLeft) {
                            if (this.physics.speedX > 0) {
                                --this.angleIndex;
                                this.angleIndex += 24;
                                this.angleIndex %= 24;
                            }
                            else {
                                ++this.angleIndex;
                                this.angleIndex %= 24;
                            }
                        }
                        if (this.turnRight) {
                            if (this.physics.speedX > 0) {
                                ++this.angleIndex;
                                this.angleIndex %= 24;
                            }
                            else {
                                --this.angleIndex;
                                this.angleIndex += 24;
                                this.angleIndex %= 24;
                            }
                        }
                    }
                    else if (this.terrainType == 0) {
                        if (this.physics.speedX > 0) {
                            if (this.turnRight && this.angleIndex == 0) {
                                this.angleIndex = 1;
                            }
                        }
                        else if (this.turnRight && this.angleIndex == 0) {
                            this.angleIndex = 23;
                        }
                    }
                    this.updateSpriteFrame();
                    break;
                }
                // Kinds 3 and 4 in any other Obstacle2 state, and any unknown kind falls through
                // the switch with no steering at all.
                this.steer();
                break;
            }
        }
        // The nudges run after the frame was set, in any car state, and move the index by at most
        // two steps per update. Each tested index sits at 0 to 5 or 19 to 23, so no wrap is needed
        // here.
        if (this.enabled) {
            if (this.turbo) {
                if (this.enabled) {
                    if (this.terrainType == 3 && this.turbo) {
                        // When Rand.nextInt(10) returns 3, 4 or 5 in physics state 3, indexes 0 to
                        // 2 step up and 4 or 5 step down, toward 3.
                        switch (Rand.nextInt(10)) {
                            case 3:
                            case 4:
                            case 5: {
                                switch (this.angleIndex) {
                                    case 0:
                                    case 1:
                                    case 2: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 4:
                                    case 5: {
                                        --this.angleIndex;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Only the first matching index is tested, and it moves one step when
                    // Rand.nextInt(5) returns 0, 1 or 2. 4 and 5 move toward 3, and 19 to 22 move
                    // toward 23. For example, 21 can become 22 here, but not 23 in the same
                    // update.
                    if (this.angleIndex == 4) {
                        switch (Rand.nextInt(5)) {
                            case 0:
                            case 1:
                            case 2: {
                                this.angleIndex = 3;
                                break;
                            }
                        }
                    }
                    else if (this.angleIndex == 5) {
                        switch (Rand.nextInt(5)) {
                            case 0:
                            case 1:
                            case 2: {
                                this.angleIndex = 4;
                                break;
                            }
                        }
                    }
                    else if (this.angleIndex == 22) {
                        switch (Rand.nextInt(5)) {
                            case 0:
                            case 1:
                            case 2: {
                                this.angleIndex = 23;
                                break;
                            }
                        }
                    }
                    else if (this.angleIndex == 21) {
                        switch (Rand.nextInt(5)) {
                            case 0:
                            case 1:
                            case 2: {
                                this.angleIndex = 22;
                                break;
                            }
                        }
                    }
                    else if (this.angleIndex == 20) {
                        switch (Rand.nextInt(5)) {
                            case 0:
                            case 1:
                            case 2: {
                                this.angleIndex = 21;
                                break;
                            }
                        }
                    }
                    else if (this.angleIndex == 19) {
                        switch (Rand.nextInt(5)) {
                            case 0:
                            case 1:
                            case 2: {
                                this.angleIndex = 20;
                                break;
                            }
                        }
                    }
                }
            }
            else {
                // Without turbo the pull is weaker. The state 3 nudge fires only when
                // Rand.nextInt(10) returns 5, and only 5 and 19 are pulled further in.
                if (this.enabled) {
                    if (this.terrainType == 3) {
                        switch (Rand.nextInt(10)) {
                            case 5: {
                                switch (this.angleIndex) {
                                    case 0:
                                    case 1:
                                    case 2: {
                                        ++this.angleIndex;
                                        break;
                                    }
                                    case 4:
                                    case 5: {
                                        --this.angleIndex;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    if (this.angleIndex == 5) {
                        switch (Rand.nextInt(5)) {
                            case 0:
                            case 1:
                            case 2: {
                                this.angleIndex = 4;
                                break;
                            }
                        }
                    }
                    else if (this.angleIndex == 19) {
                        switch (Rand.nextInt(5)) {
                            case 0:
                            case 1:
                            case 2: {
                                this.angleIndex = 20;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Default steering pass, also used by kinds 3 and 4 outside Obstacle2 state 4. It copies the
     * physics state and, on every second call, steps the index by that state's table. It then
     * wraps the index, applies turn inputs in states 3 and 0 and sets the sprite frame.
     */
    private void steer() {
        this.terrainType = this.physics.state;
        if ((++this.tickCounter) % 2 == 0) {
            switch (this.terrainType) {
                // Pulls the index to 0 from either side. From 3 it takes three even passes, which
                // is six calls.
                case 0: {
                    switch (this.angleIndex) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5: {
                            --this.angleIndex;
                            break;
                        }
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23: {
                            ++this.angleIndex;
                            break;
                        }
                    }
                    break;
                }
                // Settles at 2 or 3, because those two indexes have no case. From 21 the sequence
                // is 22, 23, 0, 1, 2.
                case 1: {
                    switch (this.angleIndex) {
                        case 0:
                        case 1: {
                            ++this.angleIndex;
                            break;
                        }
                        case 4:
                        case 5: {
                            --this.angleIndex;
                            break;
                        }
                        case 19:
                        case 20:
                        case 21:
                        case 22: {
                            ++this.angleIndex;
                            break;
                        }
                        case 23: {
                            this.angleIndex = 0;
                            break;
                        }
                    }
                    break;
                }
                // Settles at 22. For example, from 2 the sequence is 1, 0, 23, 22.
                case 2: {
                    switch (this.angleIndex) {
                        case 0: {
                            this.angleIndex = 23;
                            break;
                        }
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5: {
                            --this.angleIndex;
                            break;
                        }
                        case 23: {
                            --this.angleIndex;
                            break;
                        }
                    }
                    break;
                }
                // A negative speedY returns before the wrap, the turn inputs and the frame update.
                // This happens only on even calls.
                case 3: {
                    if (this.physics.speedY < 0) {
                        return;
                    }
                    // Indexes 0 to 3 and 19 to 23 walk down past 0, through 23 to 18. A facing
                    // from 6 to 18 starts a crash on the next update. Inside that band, 6 to 13
                    // step up and 14 to 18 step down, so they meet at 13 and 14.
                    if (this.physics.speedX > 0) {
                        switch (this.angleIndex) {
                            case 0: {
                                this.angleIndex = 23;
                                break;
                            }
                            case 1:
                            case 2:
                            case 3:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23: {
                                --this.angleIndex;
                                break;
                            }
                            // Below a speedX of 801, an index of 4 is held. Above it, the index
                            // moves to 5 when Rand.nextInt(5) returns 0 or 1, moves to 3 when it
                            // returns 4, and otherwise stays.
                            case 4: {
                                if (this.physics.speedX > 800) {
                                    switch (Rand.nextInt(5)) {
                                        case 0:
                                        case 1: {
                                            this.angleIndex = 5;
                                            break;
                                        }
                                        case 4: {
                                            this.angleIndex = 3;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            // Above a speedX of 800, a result of 0 moves the index to 6, which
                            // starts a crash on the next update. A result of 1 or 2 moves it back
                            // to 4.
                            case 5: {
                                if (this.physics.speedX > 800) {
                                    switch (Rand.nextInt(5)) {
                                        case 0: {
                                            this.angleIndex = 6;
                                            break;
                                        }
                                        case 1:
                                        case 2: {
                                            this.angleIndex = 4;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13: {
                                ++this.angleIndex;
                                break;
                            }
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18: {
                                --this.angleIndex;
                                break;
                            }
                        }
                    }
                    else {
                        // With speedX at 0 or below, 0 to 13 and 19 to 22 climb, 23 becomes 0, and
                        // 14 to 18 have no case. For example, 0 reaches 6 after six even passes,
                        // and that facing starts a crash on the next update.
                        switch (this.angleIndex) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5: {
                                ++this.angleIndex;
                                break;
                            }
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13: {
                                ++this.angleIndex;
                                break;
                            }
                            case 19:
                            case 20:
                            case 21:
                            case 22: {
                                ++this.angleIndex;
                                break;
                            }
                            case 23: {
                                this.angleIndex = 0;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        // The tables can raise 23 to 24. The wrap returns that to 0 before the index is compared
        // with 0 below.
        this.angleIndex += 24;
        this.angleIndex %= 24;
        if (this.terrainType == 3) {
            if (this.turnLeft) {
                if (this.physics.speedX > 0) {
                    --this.angleIndex;
                    this.angleIndex += 24;
                    this.angleIndex %= 24;
                }
                else {
                    ++this.angleIndex;
                    this.angleIndex %= 24;
                }
            }
            if (this.turnRight) {
                if (this.physics.speedX > 0) {
                    ++this.angleIndex;
                    this.angleIndex %= 24;
                }
                else {
                    --this.angleIndex;
                    this.angleIndex += 24;
                    this.angleIndex %= 24;
                }
            }
        }
        else if (this.terrainType == 0) {
            if (this.physics.speedX > 0) {
                if (this.turnRight && this.angleIndex == 0) {
                    this.angleIndex = 1;
                }
            }
            else if (this.turnRight && this.angleIndex == 0) {
                this.angleIndex = 23;
            }
        }
        // Runs on every pass except the early return, so the frame follows any turn input applied
        // just above.
        this.updateSpriteFrame();
    }
    
    // Each quarter of the 24 directions reuses the same six frames with a different transform.
    private void updateSpriteFrame() {
        // Wrapping first makes even an out-of-range index land in one of the four cases.
        this.angleIndex += 24;
        this.angleIndex %= 24;
        switch (this.angleIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                this.sprite.setTransform(Sprite.TRANS_NONE);
                this.sprite.setFrame(this.angleIndex);
                break;
            }
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                // For example, index 14 shows frame 2 rotated 180 degrees.
                this.sprite.setTransform(Sprite.TRANS_ROT270);
                // For example, index 8 shows frame 2 with the 270 degree rotation.
                this.sprite.setFrame(this.angleIndex - 6);
                break;
            }
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17: {
                this.sprite.setTransform(Sprite.TRANS_ROT180);
                this.sprite.setFrame(this.angleIndex - 12);
                break;
            }
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23: {
                // For example, index 23 shows frame 5 with the 90 degree rotation.
                this.sprite.setTransform(Sprite.TRANS_ROT90);
                this.sprite.setFrame(this.angleIndex - 18);
                break;
            }
        }
    }
    
    /**
     * Moves the sprite and both layers to one corner derived from the physics position. For
     * example, the start position of 30 and 173 gives 30 minus 45 and 173 minus 8, that is -15 and
     * 165.
     */
    private void updatePosition() {
        final int x = this.physics.posX - 39 - 6;
        final int y = this.physics.posY - 38 + 30;
        this.angleIndex += 24;
        this.angleIndex %= 24;
        this.sprite.setPosition(x, y);
        this.frontLayer.setPosition(x, y);
        this.backLayer.setPosition(x, y);
        // At index 12 only the sprite is lowered by 15 pixels, and the two layers keep the shared
        // corner.
        if (this.angleIndex == 12) {
            this.sprite.setPosition(this.sprite.getX(), this.sprite.getY() + 15);
        }
    }
    
    /**
     * Keeps the speedX of the frame just drawn in lastSpeed.
     */
    private void recordSpeed() {
        Math.abs(this.lastSpeed);
        Math.abs(this.lastSpeed);
        this.lastSpeed = this.physics.speedX;
    }
    
    /**
     * Draws the car for the current state and also runs the timers that end states 1, 2 and 3.
     * State 0 only draws, while state 2 draws on some calls and not others.
     */
    public final void render(final Graphics graphics) {
        switch (this.state) {
            case 0: {
                this.updatePosition();
                // Paint order is the sprite, then frontLayer, then backLayer, so backLayer ends up
                // on top.
                this.sprite.paint(graphics);
                this.frontLayer.paint(graphics);
                this.backLayer.paint(graphics);
                this.recordSpeed();
                break;
            }
            case 1: {
                this.updatePosition();
                this.sprite.paint(graphics);
                this.frontLayer.paint(graphics);
                this.backLayer.paint(graphics);
                this.recordSpeed();
                // The explosion and the recovery check wait for the wall flag set in update. Until
                // then a crash only draws the car.
                if (this.hitWall) {
                    final AnimationState animationState = this.effect;
                    final int carX = this.physics.posX;
                    final int carY = this.physics.posY;
                    // The frame advances on every second call and wraps modulo 4. For example,
                    // ticks 1 to 4 show frames 0, 1, 1, 2 after a fresh start.
                    ++animationState.tick;
                    if (animationState.tick % 2 == 0) {
                        ++animationState.frameIndex;
                    }
                    animationState.frameIndex %= CarPlayer.explosionFrames.length;
                    // The explosion is centred at posX plus 50 and posY plus 64, since 30 plus 34
                    // is 64. The half-width and half-height are subtracted before the call.
                    ImageLoader.draw(graphics, CarPlayer.explosionFrames[animationState.frameIndex], 50 + carX - CarPlayer.explosionFrames[animationState.frameIndex].getWidth() / 2, 30 + carY - CarPlayer.explosionFrames[animationState.frameIndex].getHeight() / 2 + 34, 3);
                    if (Math.abs(this.physics.speedX) < 100) {
                        ++this.stateTicks;
                        // Recovery needs a 16th slow frame, because 15 slow frames still break out
                        // here.
                        if (!(this.stateTicks > 15)) {
                            break;
                        }
                        // Leaving the crash faces the car to index 0 and clears every crash flag,
                        // so the next crash starts fresh. The next render begins the blink.
                        this.state = 2;
                        this.stateTicks = 0;
                        this.fadeTicks = 0;
                        this.angleIndex = 0;
                        this.hitWall = false;
                        this.drifting = false;
                        this.skidding = false;
                        // Only cars with enabled false lose a life, and only while lives is above
                        // 0.
                        if (!this.enabled) {
                            if (this.lives > 0) {
                                --this.lives;
                                break;
                            }
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            case 2: {
                // The car is drawn on calls 8, 10 and so on up to 24, nine draws in all, with
                // blank calls between, so it blinks. The draw at 24 returns to driving.
                if (this.fadeTicks >= 8 && this.fadeTicks <= 24 && this.fadeTicks % 2 == 0) {
                    this.updatePosition();
                    this.sprite.paint(graphics);
                    this.frontLayer.paint(graphics);
                    this.backLayer.paint(graphics);
                    this.recordSpeed();
                    if (this.fadeTicks == 24) {
                        this.state = 0;
                    }
                }
                // Counts every call, including the blank ones.
                ++this.fadeTicks;
                break;
            }
            case 3: {
                this.updatePosition();
                this.sprite.paint(graphics);
                this.frontLayer.paint(graphics);
                this.backLayer.paint(graphics);
                this.recordSpeed();
                // endTicks exceeds 30 on the 31st call, so the car is drawn 31 times at the start
                // before driving.
                ++this.endTicks;
                if (this.endTicks > 30) {
                    this.state = 0;
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Truncates the absolute speedX to a whole hundred and divides that by maxSpeed, from left to
     * right. For example, speedX -1250 and maxSpeed 20 give 12, then 1200, then 60. A maxSpeed of
     * 0 throws an ArithmeticException.
     */
    public final int getSpeed() {
        final int abs = Math.abs(this.physics.speedX);
        return abs / 100 * 100 / this.physics.maxSpeed;
    }
    
    /**
     * Draws the map strip and puts this car's marker at a scaled position along it. For example, a
     * map 240 wide with posX 1500 on a trackLength of 3000 puts the marker at x 120. Multiplying
     * before dividing keeps precision, and a trackLength of 0 throws an ArithmeticException.
     */
    public final void drawHud(final Graphics graphics, final int trackLength) {
        ImageLoader.draw(graphics, CarPlayer.mapImage, 0, 275, 20);
        ImageLoader.draw(graphics, CarPlayer.mapCarImages[this.carType], CarPlayer.mapImage.getWidth() * this.physics.posX / trackLength, 268, 20);
    }
    
    /**
     * Needs loadImages to have run. A carType outside 0 to 2 throws an
     * ArrayIndexOutOfBoundsException when the sheet is picked. It sets the same start pose and
     * inputs as reset, and leaves endTicks at its default of 0, so the first hold also lasts 31
     * frames.
     */
    public CarPlayer(final byte carType, final boolean enabled) {
        this.enabled = enabled;
        // Each frame is 78 by 78, and updateSpriteFrame uses frames 0 to 5.
        this.sprite = new Sprite(CarPlayer.carImages[carType], 78, 78);
        this.carType = carType;
        this.physics = new Player(carType);
        this.physics.speedX = 0;
        this.physics.speedY = 0;
        this.physics.height = 64;
        this.physics.posX = 30;
        this.physics.posY = 237 - this.physics.height;
        // Layers are built after physics and the sprite, and receive this car with index 0 or 1.
        this.frontLayer = new CarLayer(this, 0);
        this.backLayer = new CarLayer(this, 1);
        this.state = 3;
        this.effect = new AnimationState(this);
        this.stateTicks = 0;
        this.brake = false;
        this.accelerate = false;
        this.turnRight = false;
        this.turnLeft = false;
        this.lives = 3;
    }
    
    /**
     * Returns the shared array itself, so a write through it changes the table for every car.
     */
    static int[][] getPositionOffsetsX() {
        return CarPlayer.positionOffsetsX;
    }
    
    static int[][] getPositionOffsetsY() {
        return CarPlayer.positionOffsetsY;
    }
    
    static {
        // Each row holds 24 entries, one per facing index, and each table has two rows.
        positionOffsetsX = new int[][] { { 4, 10, 15, 21, 28, 33, 45, 46, 51, 56, 56, 56, 48, 44, 36, 30, 20, 13, 6, 4, -1, -5, -5, -4 }, { 45, 46, 50, 55, 56, 55, 52, 46, 39, 32, 27, 21, 25, 8, 2, -4, -3, 0, 3, 7, 15, 23, 29, 36 } };
        positionOffsetsY = new int[][] { { 53, 56, 60, 59, 53, 47, 45, 31, 27, 21, 12, 4, -6, -6, -9, -8, -6, 1, 4, 18, 29, 33, 43, 50 }, { 45, 32, 24, 17, 10, 2, -1, -3, -7, -5, 0, 5, 25, 21, 27, 36, 41, 48, 54, 58, 60, 58, 54, 48 } };
    }
}
