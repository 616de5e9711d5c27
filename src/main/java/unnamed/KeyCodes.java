/*
 * Turns raw key codes into the game's actions with plain equality tests. The arrow, fire and
 * soft-key codes are negative, as MIDP gives negative codes to keys that have no character. STAR
 * and POUND are the Unicode values of '*' and '#'. Because the nine constants all differ, a code
 * passes at most one of the single-key tests.
 */
package unnamed;

/**
 * Tests on the phone's key codes.
 */
public final class KeyCodes {
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int LEFT = -3;
    private static final int RIGHT = -4;
    private static final int FIRE = -5;
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;
    private static final int STAR = 42;
    private static final int POUND = 35;

    /**
     * Never instantiated; only the static tests are used.
     */
    private KeyCodes() {
    }

    public static boolean isUp(int keyCode) {
        return keyCode == UP;
    }

    public static boolean isDown(int keyCode) {
        return keyCode == DOWN;
    }

    public static boolean isLeft(int keyCode) {
        return keyCode == LEFT;
    }

    public static boolean isRight(int keyCode) {
        return keyCode == RIGHT;
    }

    public static boolean isFire(int keyCode) {
        return keyCode == FIRE;
    }

    public static boolean isLeftSoftKey(int keyCode) {
        return keyCode == LEFT_SOFT;
    }

    public static boolean isRightSoftKey(int keyCode) {
        return keyCode == RIGHT_SOFT;
    }

    public static boolean isStarKey(int keyCode) {
        return keyCode == STAR;
    }

    public static boolean isPoundKey(int keyCode) {
        return keyCode == POUND;
    }

    /** The "Menu(*)" and "Back(*)" key */
    public static boolean isMenuKey(int keyCode) {
        // True for either of two different codes, so each screen that tests this accepts both keys
        // alike.
        return isStarKey(keyCode) || isLeftSoftKey(keyCode);
    }

    /** The "Play(#)" and "Next(#)" key */
    public static boolean isPlayKey(int keyCode) {
        // Since no constant is shared with isMenuKey, one code can never be both Menu and Play.
        return isPoundKey(keyCode) || isRightSoftKey(keyCode);
    }
}
