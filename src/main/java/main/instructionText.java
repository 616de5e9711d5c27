package main;

/**
 * The four instruction pages; '|' breaks a line.
 */
public final class instructionText {
    public static final String[] texts = {
        "Controls|Right: accelerate|Left: brake and reverse|Up and Down: tilt the truck|Soft key: pause",
        "In the air|Tilt the truck with Up and Down so that it lands on its wheels. Tilted too far, it crashes and you lose a life.",
        "Coins|Drive through the coins to collect them. Each coin is worth 10 points.",
        "Cars|Land on a car at speed, or tilt up while you drive over it, to break it. Each hit is worth 10 points."
    };

    private instructionText() {
    }
}
