/*
 * Holds the state that every screen reads through static fields: three fonts, the sound switch and
 * volume, the music player, the saved settings and one field per screen. init builds the fonts and
 * settings first, then restores the unlocked challenge count, loads the intro tune and only then
 * shows the splash screen. Everything the screens read from these fields is therefore in place
 * before the first of them appears.
 */
package main;

import unnamed.BitmapFont;
import unnamed.ChallengeScreen;
import unnamed.GameCanvas;
import unnamed.InstructionScreen;
import unnamed.LeaderboardScreen;
import unnamed.MenuScreen;
import unnamed.MenuScreen2;
import unnamed.RaceScreen;
import unnamed.ResultScreen;
import unnamed.ScoreSubmitForm;
import unnamed.SplashScreen;
import unnamed.TopScoreScreen;
import unnamed.TruckSelectScreen;

/**
 * The game's canvas and the state its screens share: fonts, sound, saved settings and the screens,
 * each created the first time it is shown.
 */
public final class Game extends GameCanvas {
    public static BitmapFont font;
    public static BitmapFont dimFont;
    public static BitmapFont selectedFont;

    /**
     * Starts false, the Java default, until something sets it.
     */
    public static boolean soundOn;
    public static Music music;
    public static final String introTune = "/intro.wav";
    /** 0 to 5 */
    public static int volume = 3;

    public static Settings settings;

    public static MenuScreen2 mainMenu;
    public static MenuScreen menuScreen;
    public static ChallengeScreen challengeScreen;
    public static InstructionScreen instructionScreen;
    public static TopScoreScreen topScoreScreen;
    public static LeaderboardScreen leaderboardScreen;
    public static TruckSelectScreen truckSelectScreen;
    public static RaceScreen raceScreen;
    public static ResultScreen resultScreen;
    public static ScoreSubmitForm scoreSubmitForm;

    public void init() {
        font = new BitmapFont(0xffffff);
        dimFont = new BitmapFont(0x999999);
        // selectedFont starts as the same object as font, so it draws in white until it is
        // reassigned.
        selectedFont = font;
        settings = new Settings();
        // A passed challenge saves the number of challenges it unlocks.
        String mode = settings.get("mode");
        if (mode != null) {
            // A stored value that is not a number makes parseInt throw NumberFormatException out
            // of init.
            ChallengeScreen.unlockedLevels = Integer.parseInt(mode);
        }
        music = new Music();
        // load only closes any earlier player and keeps the path; nothing plays until play or
        // start is called.
        music.load(introTune);
        // Music keeps the level and scales it by 20 for VolumeControl once a player exists, so the
        // default 3 becomes 60.
        music.setVolume(volume);
        GameCanvas.setScreen(new SplashScreen());
    }
}
