package unnamed;

/**
 * The crash explosion's frame counter for one truck.
 */
final class AnimationState {
    int tick;
    int frameIndex;

    /**
     * The car is not kept. Both counters start at 0.
     */
    AnimationState(CarPlayer car) {
    }
}
