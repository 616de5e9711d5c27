/*
 * Shares one unseeded java.util.Random, so random results differ between runs.
 */
package unnamed;

import java.util.Random;

public final class Rand {
    private static final Random random = new Random();

    private Rand() {
    }

    /** 0 to n - 1 */
    public static int nextInt(int n) {
        return random.nextInt(n);
    }
}
