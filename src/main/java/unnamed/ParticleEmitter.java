package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A burst of points that fly apart, fall and fade out after a few frames.
 */
public final class ParticleEmitter {
    private static final int LIFE = 12;

    public int color;
    /** each: x, y, speed x, speed y, frames left */
    private final Vector particles = new Vector();

    public final void spawn(int x, int y, int count) {
        for (int i = 0; i < count; i++) {
            // Speed x is -4 to 4, and speed y is -6 to -2, so particles start upward. Each lives
            // 12 frames.
            particles.addElement(new int[] {x, y, Rand.nextInt(9) - 4, -2 - Rand.nextInt(5), LIFE});
        }
    }

    public final void update() {
        // Walking backwards lets removeElementAt drop a particle without skipping the next one.
        for (int i = particles.size() - 1; i >= 0; i--) {
            int[] p = (int[]) particles.elementAt(i);
            p[0] += p[2];
            p[1] += p[3];
            // Speed y grows by 1 every frame, so the rise slows and turns into a fall.
            p[3]++;
            if (--p[4] <= 0) {
                particles.removeElementAt(i);
            }
        }
    }

    public final void paint(Graphics g) {
        g.setColor(color);
        for (int i = 0; i < particles.size(); i++) {
            int[] p = (int[]) particles.elementAt(i);
            g.fillRect(p[0] - 1, p[1] - 1, 3, 3);
        }
    }
}
