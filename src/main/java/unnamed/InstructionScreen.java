/*
 * Animated instruction pages. Each of four modes wraps a text block and builds a short demo track
 * on which a self-accelerating car drives. update picks the obstacle under the car and lets it
 * react. render scrolls the world so the car stays at anchorX, wraps the car back once it passes
 * trackEnd, adds bonuses and particles in mode 2, and then prints the visible text lines. The play
 * key advances the static mode and rebuilds the page through setupMode.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InstructionScreen extends GameScreen {

    private TextPager pager;
    String[] lines;
    private Image background;
    private CarPlayer player;
    private Obstacle activeObstacle;
    private Obstacle[] obstacles;
    private static byte mode;
    /**
     * Screen x at which the car appears, because the world is shifted by anchorX - posX each
     * frame.
     */
    private int anchorX = 70;
    private int trackEnd = 0;
    private int frame;
    private ParticleEmitter particles;

    private void setupMode() {
        // Text is wrapped to 180 px and a fresh pager is built, so every mode change starts at the
        // first text line.
        lines = StringUtils.wrap(main.instructionText.texts[mode], 180, main.Game.font);
        pager = new TextPager(this, 
                lines.length, 9); // 9 lines
        
        switch (mode) {
            case 0:
                obstacles = LevelBuilder.buildSingle(100);
                // trackEnd lies 480 px past LevelBuilder.nextX as read after building; render
                // wraps the car once it passes this point.
                trackEnd = LevelBuilder.nextX + 480;
                activeObstacle = obstacles[0];
                player.physics.posX = 50;
                break;
            case 1:
                obstacles = LevelBuilder.buildSingle(100);
                trackEnd = LevelBuilder.nextX + 480;
                activeObstacle = obstacles[0];
                player.physics.posX = 50;
                break;
            case 2:
                // The shared objects Vector is replaced before building, so render, which casts
                // every element to Bonus, sees only this track's entries.
                LevelBuilder.objects = new Vector();
                obstacles = LevelBuilder.buildDefaultGapped(100);
                trackEnd = LevelBuilder.nextX + 480;
                activeObstacle = obstacles[0];
                // The emitter is created once and kept across mode changes until unload.
                if (particles == null) {
                    particles = new ParticleEmitter();
                }
                player.physics.posX = 50;
                break;
            case 3:
                obstacles = LevelBuilder.buildDefaultTriplet(100);
                trackEnd = LevelBuilder.nextX + 480;
                activeObstacle = obstacles[0];
                // Obstacle2 frames are loaded here rather than in load; unload clears them along
                // with the sign frames.
                Obstacle2.loadFrames();
                player.physics.posX = 50;
                break;        
        }
    }

    public final void load() {
        background = ImageLoader.load("/mbg.png");        
        mode = 0;
        CarPlayer.loadImages();
        SignObstacle.loadFrames();
        player = new CarPlayer((byte) 0, true);
        // accelerate stays set, so the car drives itself with no key input.
        player.accelerate = true;
        
        setupMode();
    }

    public final void unload() {
    	particles = null;
        background = null;
        pager = null;
        lines = null;
        SignObstacle.frames = null;
        Obstacle2.frames = null;
        CarPlayer.unloadImages();
        player = null;
        activeObstacle = null;
        obstacles = null;
    }

    public final void update() {
    	for (int i = 0; i < obstacles.length; i++) {
            // The first obstacle whose x-range holds the car becomes active and gets the collision
            // check. If none matches, the previous one stays active for player.update.
            if (obstacles[i].containsX(player.physics.posX)) {
                activeObstacle = obstacles[i];
                activeObstacle.collides(player);
                break;
            }
        }
        player.update(activeObstacle);
        frame++;
    }

    public final void render(Graphics g) {
        ImageLoader.draw(g, background, 0, 0, 20);
        main.Game.font.drawText(g, "Instruction", 120, 100, 17);
        g.setClip(20, 0, 200, 300);

        switch (mode) {
            case 0:
            case 1:
                // Translating by anchorX - posX puts world x = posX at screen x 70; for example,
                // posX 300 shifts the scene by -230. The -30 lifts the scene, and the matching
                // translate afterwards restores the origin for the text.
                g.translate(anchorX - player.physics.posX, -30);
                for (int i = 0; i < obstacles.length; i++) {
                    if ( obstacles[i].overlaps(anchorX, player.physics.posX)) {
                        obstacles[i].draw(g);
                    }
                    // update() advances obstacle timers, so obstacle animations tick only while
                    // this screen renders.
                    obstacles[i].update();
                }
                player.render(g);
                g.translate(-anchorX + player.physics.posX, 30);
                // Passing trackEnd sends the car to -trackEnd, so it re-enters from far left. For
                // example, with trackEnd 1000 the car jumps from 1001 to -1000.
                if (player.physics.posX > trackEnd) {
                    player.physics.posX = -trackEnd;
                }
                break;
            case 2:
                g.translate(anchorX - player.physics.posX, -30);
                for (int i = 0; i < obstacles.length; i++) {
                    if ( obstacles[i].overlaps(anchorX, player.physics.posX)) {
                        obstacles[i].draw(g);
                    }
                    obstacles[i].update();
                }
                if (particles != null) {
                    particles.update();
                    particles.color = 0xFFFF00;
                    particles.paint(g);
                }
                for (int i = 0; i < LevelBuilder.objects.size(); i++) {
                    Bonus b = (Bonus) LevelBuilder.objects.elementAt(i);
                    if (b.isInView(anchorX, player.physics.posX)) {
                        b.draw(g, (frame / 5) % 4);
                        // A collected bonus is switched off so it stops drawing and cannot collide
                        // again, and four particles burst near it.
                        if (b.collidesWith(player)) {
                            b.active = false;
                            particles.spawn(b.worldX +10, b.worldY -20, 4);
                        }
                    }
                }
                player.render(g);
                g.translate(-anchorX + player.physics.posX, 30);
                if (player.physics.posX > trackEnd) {
                    player.physics.posX = -trackEnd;
                }
                break;
            case 3:
                g.translate(anchorX - player.physics.posX, -30);
                for (int i = 0; i < obstacles.length; i++) {
                    if ( obstacles[i].overlaps(anchorX, player.physics.posX)) {
                        obstacles[i].draw(g);
                    }
                    obstacles[i].update();
                }
                player.render(g);
                g.translate(-anchorX + player.physics.posX, 30);
                if (player.physics.posX > trackEnd) {
                    player.physics.posX = -trackEnd;
                }
                break;
        }

        // The clip widens back to the full 240-px width before the text is drawn.
        g.setClip(0, 0, 240, 300);

        // Shows at most visibleCount lines, starting from the pager's first visible one. Each line
        // is 16 px (<< 4) below the previous, with the first at y 222.
        for (int i = pager.getFirstVisible(); i < pager.getFirstVisible() + pager.visibleCount
                && i < lines.length; i++) {
            main.Game.font.drawText(
                    g,
                    lines[i].trim(),
                    120,
                    102 + ((i - pager.getFirstVisible()) << 4) + 120,
                    Graphics.TOP | Graphics.HCENTER);
        }
        
        main.Painter.drawBottomBar(g, main.Game.font, 0, "Menu(*)",
                "", "Next(#)");
    }

    public final void onShow() {
    }

    public final void handleKeyRelease(int key) {
    }

    public final void handleKey(int key) {        
        if (KeyCodes.isMenuKey(key)) {
            if (main.Game.mainMenu == null) {
                main.Game.mainMenu = new MenuScreen2();
            }
            GameCanvas.setScreen(main.Game.mainMenu);
            ScreenTransition.setEffect((byte) 15);
            return;
        }

        if (KeyCodes.isPlayKey(key)) {
            // cycle to the next instruction page
            mode = (byte) (++mode % 4);
            setupMode();
            return;
        }
    }
}
