package main;

/**
 * The four instruction pages, four lines at most each; '|' breaks a line.
 */
public final class instructionText {
    /**
     * Indexed by page, 0 to 3. The instruction screen goes back to page 0 after page 3.
     */
    public static final String[] texts = {
        "Right: accelerate|Left: brake, reverse|Up, Down: tilt the truck|Soft key: pause",
        "Up and Down tilt the truck in the air. Land on the wheels: tilted too far, it crashes.",
        "Drive through the coins to collect them. Each coin is worth 10 points.",
        "Jump onto a car at speed, or tilt up as you drive over it, to break it. 10 points a hit."
    };

    private instructionText() {
    }
}
