package unnamed;

public final class Player {
    public int posX;

    public int posY;

    public int speedX;

    public int speedY;

    public int height;

    public int prevSpeedY;

    private byte prevState;
    
    public byte state; // 0 flat ground, 1 on top slope, 2 on bottom slope, 3 airborne

    // Acceleration / physics tuning (varies by variant - see constructor)
    private int flatAccel; // acceleration on flat ground
    private int uphillAccel; // acceleration when driving up a slope
    private int downhillAccel; // acceleration when driving down a slope

    public int maxSpeed; // max forward speed (in units of 100)

    private int maxReverseSpeed; // max backward speed (in units of 100)
    private int launchSpeed; // speed threshold for leaving a slope into the air
    private int launchFactor; // percentage of horizontal speed turned into lift

    /**
     * Update player physics for one frame.
     */
    public final void update(Obstacle obstacle, int angleIndex, boolean coasting, boolean isLeftPressed, boolean isRightPressed) {
        // topSlope rises from the obstacle's start, bottomSlope falls back to the ground
        Slope rightRamp = obstacle.topSlope;
        GraphScale leftRamp = obstacle.bottomSlope;

        // --- integrate position ---
        this.posX += this.speedX / 100;
        // Speeds are kept in hundredths of a pixel per frame, so a speedX of 250 moves 2 pixels;
        // the remainder is dropped every frame.
        this.posY += this.speedY / 100;

        // attach Y when on a slope (slope heights are offsets relative to the ground line)
        if (this.state == 1) {
            // on top slope
            this.posY = (237 + rightRamp.heightAt(this.posX)) - this.height;
        } else if (this.state == 2) {
            // on bottom slope
            this.posY = (237 + leftRamp.scaleOffset(this.posX)) - this.height;
        }

        // never sink below the ground
        if (this.posY > 237 - this.height) this.posY = 237 - this.height;

        // --- state transitions: determine if player has landed or launched ---
        int obstacleType = obstacle.kind;
        // Rising slope is tested first, so where both slopes' ranges could match, state 1 wins.
        if (this.posX > rightRamp.startX && this.posX < rightRamp.endX && this.posY >= (237 + rightRamp.heightAt(this.posX)) - this.height) {
            // player is on the rising slope
            this.state = 1;
            // Held at 100 while on a slope, so the next frame moves posY by exactly 1 before the
            // snap overwrites it.
            this.speedY = 100;

            // landing from the air at speed: angle-dependent damping
            if (this.speedX > 100 && (obstacleType == 0 || obstacleType == 1 || obstacleType == 2)
                    && this.prevState == 3) {
                switch (angleIndex) {
                    case 0:
                        this.speedX = (this.speedX * 6) / 10;
                        break;
                    case 1:
                        this.speedX = (this.speedX * 7) / 10;
                        break;
                    case 2:
                    case 4:
                        this.speedX = (this.speedX * 9) / 10;
                        break;
                    case 3:
                        break;
                    case 5:
                        this.speedX = (this.speedX * 8) / 10;
                        break;
                    default:
                        // Unlisted angles reverse and halve speed, e.g. 400 becomes -200, so the
                        // car bounces back.
                        this.speedX = -this.speedX * 5 / 10;
                        break;
                }
                // extra damping near the peak, by obstacle type
                if (obstacleType == 0 && this.posX > rightRamp.endX - 10) {
                    this.speedX = (this.speedX * 2) / 3;
                } else if (obstacleType == 1 && this.posX > rightRamp.endX - 15) {
                    this.speedX = (this.speedX * 2) / 3;
                } else if (obstacleType == 2 && this.posX > rightRamp.endX - 20) {
                    this.speedX = (this.speedX * 2) / 3;
                }
            }
        } else if (this.posX > leftRamp.startX && this.posX < leftRamp.endX && this.posY >= (237 + leftRamp.scaleOffset(this.posX)) - this.height) {
            // on the falling slope
            this.state = 2;
            this.speedY = 100;

            // Mirror of the rising-slope case for backward landings; the angles checked
            // here differ from the ones above.
            if (this.speedX < -100 && (obstacleType == 0 || obstacleType == 1 || obstacleType == 2)
                    && this.prevState == 3) {
                switch (angleIndex) {
                    case 0:
                        this.speedX = (this.speedX * 6) / 10;
                        break;
                    case 19:
                        this.speedX = (this.speedX * 8) / 10;
                        break;
                    case 20:
                    case 22:
                        this.speedX = (this.speedX * 9) / 10;
                        break;
                    case 21:
                        break;
                    case 23:
                        this.speedX = (this.speedX * 7) / 10;
                        break;
                    default:
                        this.speedX = -this.speedX * 5 / 10;
                        break;
                }
                if (obstacleType == 0 && this.posX < leftRamp.startX + 10) {
                    this.speedX = (this.speedX * 2) / 3;
                } else if (obstacleType == 1 && this.posX < leftRamp.startX + 15) {
                    this.speedX = (this.speedX * 2) / 3;
                } else if (obstacleType == 2 && this.posX < leftRamp.startX + 20) {
                    this.speedX = (this.speedX * 2) / 3;
                }
            }
        } else if (this.prevState == 1 && (this.posY - this.height) <= Math.min(rightRamp.startY, rightRamp.endY)
                && Math.abs(this.speedX) > this.launchSpeed && Math.abs(rightRamp.slope) > 30) {
            // launch airborne from the rising slope
            this.state = 3;
            // Lift scales with horizontal speed: at speedX 500 and launchFactor 80, speedY = -400,
            // i.e. 4 pixels up per frame.
            this.speedY = -Math.abs(this.speedX) * this.launchFactor / 100;
        } else if (this.prevState == 2 && (this.posY - this.height) <= Math.min(leftRamp.startY, leftRamp.baselineY)
                && Math.abs(this.speedX) > this.launchSpeed && Math.abs(leftRamp.slope) > 30) {
            // launch airborne from the falling slope
            this.state = 3;
            this.speedY = -Math.abs(this.speedX) * this.launchFactor / 100;
        } else if (this.posY < 237 - this.height) {
            // in the air
            this.state = 3;
            // Gravity adds 1 pixel per frame per frame.
            this.speedY = this.speedY + 100;
        } else if (this.prevState == 3 && Math.abs(this.speedY) > 300) {
            // hard landing: bounce with angle-dependent damping
            switch (angleIndex) {
                case 0:
                case 1:
                case 23:
                    // Integer division makes the bounce die out, e.g. 900 -> -300 -> 100, which is
                    // then too slow to bounce.
                    this.speedY = -this.speedY / 3;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    this.speedY = -this.speedY / 4;
                    break;
                default:
                    this.speedY = -this.speedY / 5;
                    break;
            }
            // State stays airborne so the bounce is integrated as flight on the next frame.
            this.state = 3;
        } else {
            // on flat ground
            this.speedY = 100;
            this.state = 0;
        }

        // --- forward/backward input handling by ground state ---
        switch (this.state) {
            case 0:
                if (isLeftPressed) {
                    this.speedX -= this.flatAccel;
                    // Speed caps are stored in whole pixels, so they are scaled by 100 to match
                    // speedX.
                    if (this.speedX < -this.maxReverseSpeed * 100) this.speedX = -this.maxReverseSpeed * 100;
                }
                if (isRightPressed) {
                    this.speedX += this.flatAccel;
                    if (this.speedX > this.maxSpeed * 100) this.speedX = this.maxSpeed * 100;
                }
                // gradual friction when no input
                if (!isLeftPressed && !isRightPressed) {
                    // Friction removes 10 per frame and leaves any speed within plus or minus 10
                    // in place, so the car may creep slowly.
                    if (this.speedX > 10) this.speedX -= 10;
                    else if (this.speedX < -10) this.speedX += 10;
                }
                break;
            case 1:
                // on the rising slope
                if (isLeftPressed) {
                    this.speedX -= this.downhillAccel;
                    if (this.speedX < -this.maxReverseSpeed * 100) this.speedX = -this.maxReverseSpeed * 100;
                }
                if (isRightPressed) {
                    this.speedX += this.uphillAccel;
                    if (this.speedX > this.maxSpeed * 100) this.speedX = this.maxSpeed * 100;
                }
                // roll back when coasting on a steep slope
                if (!isLeftPressed && !isRightPressed && !coasting && Math.abs(rightRamp.slope) > 50) {
                    // Roll-back grows with steepness: slope 100 gives 5 + 5 = 10 per frame.
                    this.speedX -= 5 + Math.abs(rightRamp.slope / 20);
                }
                break;
            case 2:
                // on the falling slope
                if (isLeftPressed) {
                    this.speedX -= this.uphillAccel;
                    if (this.speedX < -this.maxReverseSpeed * 100) this.speedX = -this.maxReverseSpeed * 100;
                }
                if (isRightPressed) {
                    this.speedX += this.downhillAccel;
                    if (this.speedX > this.maxSpeed * 100) this.speedX = this.maxSpeed * 100;
                }
                // The falling-slope drift reads the rising slope's gradient.
                if (!isLeftPressed && !isRightPressed && !coasting && Math.abs(rightRamp.slope) > 50) {
                    this.speedX += 5 + Math.abs(rightRamp.slope / 20);
                }
                break;
            default:
                break;
        }

        // The state is saved last, so next frame's landing and launch checks see this frame's
        // outcome.
        this.prevSpeedY = this.speedY;
        this.prevState = this.state;
    }

    /**
     * @param variant tuning variant 0, 1 or 2
     */
    public Player(byte variant) {
        this.prevState = 0;
        this.state = 0;

        // An unknown variant leaves every tuning value at 0, so the player cannot accelerate.
        switch (variant) {
            case 0:
                this.flatAccel = 25;
                this.uphillAccel = 15;
                this.downhillAccel = 150;
                this.maxSpeed = 100 / 10;   // = 10
                this.maxReverseSpeed = 80 / 10;    // = 8
                this.launchSpeed = 300;
                this.launchFactor = 80;
                break;
            case 1:
                this.flatAccel = 15;
                this.uphillAccel = 10;
                this.downhillAccel = 100;
                this.maxSpeed = 120 / 10;   // = 12
                this.maxReverseSpeed = 100 / 10;   // = 10
                this.launchSpeed = 300;
                this.launchFactor = 100;
                break;
            case 2:
                this.flatAccel = 20;
                this.uphillAccel = 15;
                this.downhillAccel = 200;
                this.maxSpeed = 120 / 10;   // = 12
                this.maxReverseSpeed = 100 / 10;   // = 10
                this.launchSpeed = 300;
                this.launchFactor = 80;
                break;
        }
    }
}
