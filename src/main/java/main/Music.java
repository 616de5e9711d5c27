package main;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's tune through MMAPI. play, start and stop pass their failures on to the caller.
 */
public final class Music {
    private String tune;
    private Player player;
    /** 0 to 5 */
    private int level;

    public final void load(String tune) {
        // Loading drops the current player, so the next start plays the new tune from its
        // beginning.
        close();
        this.tune = tune;
    }

    /** Plays the loaded tune from its start. */
    public final void play() throws IOException, MediaException {
        // Only one player is held: the earlier one is released before a new one is made.
        close();
        player = Manager.createPlayer(getClass().getResourceAsStream(tune), "audio/x-wav");
        player.realize();
        // The level may have been set before this player existed, so it is applied again now.
        setVolume(level);
        player.start();
    }

    /** Goes on where stop left the tune, or plays it again once the player has closed. */
    public final void start() throws IOException, MediaException {
        // A closed player can't be started again, so a new one is made.
        if (player == null || player.getState() == Player.CLOSED) {
            play();
        } else {
            player.start();
        }
    }

    public final void stop() throws MediaException {
        if (player != null) {
            player.stop();
        }
    }

    public final void setVolume(int level) {
        this.level = level;
        if (player != null) {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                // Levels 0 to 5 map onto VolumeControl's 0 to 100. For example, 3 gives 60 and 5
                // gives 100.
                control.setLevel(level * 20);
            }
        }
    }

    private void close() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
