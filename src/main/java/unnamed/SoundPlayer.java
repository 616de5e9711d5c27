package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The finish celebration that SoundController starts: rockets rise from where they were loaded and
 * burst into sparks.
 */
final class SoundPlayer {
    private static final int RISE = 12;

    /** each: x, y, the height it bursts at */
    private final Vector rockets = new Vector();
    private final ParticleEmitter bursts = new ParticleEmitter();
    private boolean playing;

    /** Adds a rocket at (x, y). */
    final void load(int x, int y) {
        // A rocket bursts at a y of 60 to 119. Smaller y is higher on the screen.
        rockets.addElement(new int[] {x, y, 60 + Rand.nextInt(60)});
    }

    /** Sets off the loaded rockets when mode is not 0. */
    final void play(byte mode, int count, Object listener) {
        // With mode 0, advance does nothing, so rockets and sparks stay where they are but are
        // still painted.
        playing = mode != 0;
    }

    final void advance(int steps) {
        if (!playing) {
            return;
        }
        // Several steps can be run in one call. The sparks also advance once per step.
        for (int step = 0; step < steps; step++) {
            // Walking backwards lets a burst rocket be removed without skipping the next one.
            for (int i = rockets.size() - 1; i >= 0; i--) {
                int[] rocket = (int[]) rockets.elementAt(i);
                // A rocket at y 300 bursting at 100 takes 17 steps, since 300 - 12 × 17 = 96.
                rocket[1] -= RISE;
                if (rocket[1] <= rocket[2]) {
                    bursts.spawn(rocket[0], rocket[1], 16);
                    rockets.removeElementAt(i);
                }
            }
            bursts.update();
        }
    }

    final void paint(Graphics g) {
        g.setColor(0xffffff);
        for (int i = 0; i < rockets.size(); i++) {
            int[] rocket = (int[]) rockets.elementAt(i);
            g.fillRect(rocket[0] - 1, rocket[1], 3, 6);
        }
        bursts.color = 0xffcc00;
        bursts.paint(g);
    }
}
