package unnamed;

public final class SoundController {

    SoundPlayer player = new SoundPlayer();

    /**
     * Ignores repeat and volume; it always loads with 450 and plays once.
     */
    public final void play(int soundId, int repeat, int volume) {
        player.load(soundId, 450);
        player.play((byte) 1, 1, null);
    }
}
