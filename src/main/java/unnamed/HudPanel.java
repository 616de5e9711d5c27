/*
 * Draws the race HUD over a 240 by 300 area: the time, three life slots, an animated speed bar,
 * the score and, depending on RaceScreen.gameMode, a lap counter or a coins or cars count. The
 * owning screen pushes values in through setState and then calls paint. The speed bar does not
 * jump to the pushed target; it moves one unit toward it per paint call, so how fast it animates
 * depends on how often paint runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudPanel
{
    private int scoreValue;
    private int speedTarget;
    /**
     * Animated bar value that paint steps toward speedTarget; setState never writes it, so a new
     * target is reached gradually.
     */
    private int speedCurrent;
    private int lives;
    private int lapValue;
    private int totalLaps;

    /**
     * Public because RaceScreen reads it back to compute the lap-mode record; it holds
     * milliseconds, elapsed in lap mode and remaining in the other modes.
     */
    public int time;
    private DigitFont digitFont;
    private Image timeLabel;
    private Image speedBarBack;
    private Image speedBarFill;
    private Image speedLabel;
    private Image lapLabel;
    private Image scoreLabel;
    private Image lostLifeIcon;
    private Image lifeIcon;
    private Image tenIcon;
    private Image carsLabel;
    private Image coinsLabel;
    private int coinsDisplayed;
    private int carsDisplayed;

    public HudPanel()
    {
        digitFont = new DigitFont("/panel/");
        digitFont.setSpacing(-1);

        timeLabel = ImageLoader.load("/panel/ttime.png");
        speedLabel = ImageLoader.load("/panel/tspeed.png");
        speedBarBack = ImageLoader.load("/panel/sp0.png");
        speedBarFill = ImageLoader.load("/panel/sp1.png");
        scoreLabel = ImageLoader.load("/panel/tscore.png");
        lifeIcon = ImageLoader.load("/panel/life.png");
        lostLifeIcon = ImageLoader.load("/panel/x.png");
        tenIcon = ImageLoader.load("/panel/10.png");
        lapLabel = ImageLoader.load("/panel/tlap.png");
        carsLabel = ImageLoader.load("/panel/tcars.png");
        coinsLabel = ImageLoader.load("/panel/tcoins.png");

        reset();
    }

    public final void reset()
    {
        scoreValue = 0;
        speedTarget = 0;
        speedCurrent = 0;
        // Three matches the three life slots that paint always draws.
        lives = 3;
        lapValue = 0;
        totalLaps = 0;
        time = 0;
        coinsDisplayed = 0;
        carsDisplayed = 0;
    }

    public final void setState(int score, int target, int lifeCount, int time, int totalLaps, int lap, int coins, int cars)
    {
        scoreValue = score;
        speedTarget = target;
        lives = lifeCount;
        this.time = time;
        this.totalLaps = totalLaps;
        lapValue = lap;
        coinsDisplayed = coins;
        carsDisplayed = cars;
    }

    public final void paint(Graphics g)
    {
        int y = 0;

        ImageLoader.draw(g, timeLabel, 14, y, 20);
        SpeedIndicator.draw(g, time, digitFont, 10, y + timeLabel.getHeight());

        // All three slots are drawn first, then the lost-life mark is painted over the leftmost
        // ones: with lives at 1, the loop below covers slots 0 and 1.
        for (int i = 0; i < 3; i++) {
            ImageLoader.draw(g, lifeIcon, i * lifeIcon.getWidth(), 300, 36);
        }
        for (int i = 0; i < 3 - lives; i++) {
            ImageLoader.draw(g, lostLifeIcon, i * lifeIcon.getWidth(), 300, 36);
        }

        ImageLoader.draw(g, speedLabel, 240 / 2, y, 17);
        ImageLoader.draw(g, speedBarBack, 240 / 2, y + speedLabel.getHeight(), 17);

        if (speedCurrent > speedTarget) {
            speedCurrent--;
        } else if (speedCurrent < speedTarget) {
            speedCurrent++;
        }

        // The clip width is speedCurrent percent of the bar, so at 50 with an 80 pixel bar only
        // the left 40 pixels of the fill image show. The clip is put back to the full 240 by 300
        // area right after the fill is drawn.
        g.setClip(240 / 2 - speedBarBack.getWidth() / 2, y + speedLabel.getHeight(), speedCurrent * speedBarBack.getWidth() / 100, speedBarBack.getHeight());
        ImageLoader.draw(g, speedBarFill, 240 / 2, y + speedLabel.getHeight() + 1, 17);
        g.setClip(0, 0, 240, 300);

        switch (RaceScreen.gameMode) {
            case RaceScreen.MODE_LAPS:
                int lapY = 300 - ImageLoader.height(lapLabel) - 4;
                // Right-aligns the row of lap label, 8 pixel gap, lap number, separator icon and
                // total laps, leaving 8 pixels free at the right edge.
                int lapX = 240 - (digitFont.numberWidth(lapValue) + (ImageLoader.width(lapLabel) + 8) + ImageLoader.width(tenIcon) + digitFont.numberWidth(totalLaps)) - 8;

                ImageLoader.draw(g, lapLabel, lapX, lapY, 20);
                lapX += ImageLoader.width(lapLabel) + 8;
                digitFont.draw(g, lapValue, lapX, lapY, 20);
                lapX += digitFont.numberWidth(lapValue);
                ImageLoader.draw(g, tenIcon, lapX, lapY, 20);
                lapX += ImageLoader.width(tenIcon);
                digitFont.draw(g, totalLaps, lapX, lapY, 20);
                break;
            case RaceScreen.MODE_COLLECT:
                // Room for a three-digit number is reserved by measuring 888, so the label stays
                // in place as the count changes.
                int coinsX = 240 - (digitFont.numberWidth(888) + ImageLoader.width(coinsLabel));
                ImageLoader.draw(g, coinsLabel, coinsX, 296, 36);
                digitFont.draw(g, coinsDisplayed, coinsX + ImageLoader.width(coinsLabel) + 4, 284, 20);
                break;
            case RaceScreen.MODE_CARS:
                int carsX = 240 - (digitFont.numberWidth(888) + ImageLoader.width(carsLabel));
                ImageLoader.draw(g, carsLabel, carsX, 296, 36);
                digitFont.draw(g, carsDisplayed, carsX + ImageLoader.width(carsLabel), 284, 20);
                break;
        }

        ImageLoader.draw(g, scoreLabel, 232, y, 24);
        digitFont.draw(g, scoreValue, 232 - scoreLabel.getWidth() / 2, y + scoreLabel.getHeight(), 17);
    }
}
