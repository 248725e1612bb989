/*
 * Runs the game's top level. create loads the shared batch, skin, preferences and looping music,
 * then opens the splash screen. Every later move goes through changeScreen, which swaps the
 * screen, sets the banner and disposes the old screen. login and moveToLevelSummary start requests
 * whose callbacks post work back to the render thread before they touch preferences or screens.
 * Sound effects are loaded when first used and then cached. Effects and music follow preference
 * flags that are read again on each call.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.jalnetor.game.adapter.FirebaseAdapter;
import com.jalnetor.game.dto.PlayerSummaryDto;
import com.jalnetor.game.platform.PlaformService;
import com.jalnetor.game.ui.AppExitDialog;
import com.jalnetor.game.ui.ErrorDialog;
import com.jalnetor.game.ui.GameSound;
import com.jalnetor.game.ui.PreferencesKeys;

import java.util.HashMap;
import java.util.Map;

import pl.mk5.gdx.fireapp.auth.GdxFirebaseUser;
import pl.mk5.gdx.fireapp.functional.BiConsumer;
import pl.mk5.gdx.fireapp.functional.Consumer;

/**
 * The game: owns the shared batch, skin and sounds and moves between screens. Screens are changed
 * only on libGDX's render thread; results from other threads (timers, sign-in and database
 * callbacks) are handed over with Gdx.app.postRunnable.
 */
public class BouncingBallsGame extends Game implements IBounceBallsGame {
    // A 480 x 800 virtual screen, with 100 map units per Box2D unit.
    private static final float VIRTUAL_WIDTH = 480;
    private static final float VIRTUAL_HEIGHT = 800;
    private static final float PPM = 100;
    /**
     * Used by the sign-in error handler only when the failure carries no message of its own.
     */
    private static final String SIGN_IN_FAILED = "Sign in failed. Please try again.";

    private final PlaformService plaformService;
    private final FirebaseAdapter adapter = FirebaseAdapter.getInstance();
    /**
     * Filled by getSound, so each GameSound is loaded at most once and then kept until dispose.
     */
    private final Map<GameSound, Sound> sounds = new HashMap<>();
    private SpriteBatch batcher;
    private Skin skin;
    private Music music;
    private Preferences prefs;
    /**
     * Kept only while one home screen is showing; changeScreen clears it so a new home screen gets
     * a dialog bound to itself.
     */
    private AppExitDialog appExitDialog;

    public BouncingBallsGame(PlaformService plaformService) {
        this.plaformService = plaformService;
    }

    @Override
    public void create() {
        batcher = new SpriteBatch();
        // The skin's styles use libGDX's built-in font, added before the JSON that names it.
        skin = new Skin(new TextureAtlas(Gdx.files.internal("skin/uiskin.atlas")));
        skin.add("default-font", new BitmapFont());
        skin.load(Gdx.files.internal("skin/uiskin.json"));
        // Preferences must exist before stopOrPlayMusic and play, which read their flags from
        // them.
        prefs = Gdx.app.getPreferences(PreferencesKeys.myprefKey.toString());
        adapter.configure();
        music = Gdx.audio.newMusic(Gdx.files.internal(GameSound.BACKGROUND.toString()));
        music.setLooping(true);
        // The music object is made above first, because this call plays or stops it.
        stopOrPlayMusic();
        changeScreen(new SplashScreen(this));
    }

    /**
     * Shows the next screen and disposes the one it replaces. The banner shows on every screen but
     * the level.
     */
    private void changeScreen(BaseScreen next) {
        // Taken before setScreen replaces it; it is null on the first call, from create.
        BaseScreen previous = getCurrentScreen();
        // The cached exit dialog belongs to the screen being left.
        appExitDialog = null;
        // libGDX's Game.setScreen hides the old screen and shows the new one.
        setScreen(next);
        plaformService.showAds(!(next instanceof GameScreen), false);
        // Disposed only after setScreen has hidden it, so the old screen is never hidden after its
        // resources are gone.
        if (previous != null) {
            previous.dispose();
        }
    }

    @Override
    public SpriteBatch getBatcher() {
        return batcher;
    }

    @Override
    public Skin getSkin() {
        return skin;
    }

    @Override
    public float getVirtualWidth() {
        return VIRTUAL_WIDTH;
    }

    @Override
    public float getVirtualHeight() {
        return VIRTUAL_HEIGHT;
    }

    @Override
    public float getPPM() {
        return PPM;
    }

    @Override
    public float getBox2dDimen(float mapUnits) {
        // For example, a 96-unit step is 0.96 Box2D units with PPM 100.
        return mapUnits / PPM;
    }

    @Override
    public boolean isFullScreen() {
        return Gdx.graphics.isFullscreen();
    }

    @Override
    public BaseScreen getCurrentScreen() {
        // Every screen is set through changeScreen, which takes a BaseScreen, so this cast holds.
        return (BaseScreen) getScreen();
    }

    @Override
    public PlaformService getPlaformService() {
        return plaformService;
    }

    @Override
    public void moveToHomeScreen() {
        changeScreen(new HomeScreen(this));
    }

    @Override
    public void moveToGameScreen() {
        changeScreen(new GameScreen(this));
    }

    @Override
    public void moveToLevelSummary() {
        adapter.getTop10Players(0, new Consumer<PlayerSummaryDto>() {
            @Override
            public void accept(final PlayerSummaryDto summaryDto) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        changeScreen(new PlayerScreen(summaryDto, BouncingBallsGame.this));
                    }
                });
            }
        }, errorHandler(null));
    }

    /**
     * Opens ErrorDialog on the current screen with the failure's message, or with defaultMessage
     * when the failure has none.
     */
    private BiConsumer<String, Throwable> errorHandler(final String defaultMessage) {
        // Each call builds a new handler that keeps its own defaultMessage.
        return new BiConsumer<String, Throwable>() {
            @Override
            public void accept(final String message, Throwable error) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog goes on whichever screen is current when the runnable runs,
                        // which may not be the screen that made the request.
                        new ErrorDialog(BouncingBallsGame.this, getCurrentScreen(),
                                message != null ? message : defaultMessage).open();
                    }
                });
            }
        };
    }

    @Override
    public void login(boolean forceSignIn) {
        // With forceSignIn false and a session already present, sign-in is skipped and play starts
        // at once. With forceSignIn true, sign-in always runs.
        if (!forceSignIn && adapter.isUserLoggedIn()) {
            play();
            return;
        }
        plaformService.facebookSignIn().then(new Consumer<GdxFirebaseUser>() {
            @Override
            public void accept(GdxFirebaseUser user) {
                // createUser reports the player's stored best points, total score and finished
                // levels through these callbacks, and each value is copied into local preferences.
                adapter.createUser(user, new FirebaseAdapter.TotalScoreAndLevelCallBack() {
                    @Override
                    public void maxPoints(final int points) {
                        storeInteger(PreferencesKeys.maxPoints, points);
                    }

                    @Override
                    public void finalScore(int finalScore) {
                        storeInteger(PreferencesKeys.totalScore, finalScore);
                    }

                    @Override
                    public void levelFinished(int levels) {
                        storeInteger(PreferencesKeys.levelFinished, levels);
                    }
                });
                // play is posted right after createUser is called and does not wait for its
                // callbacks, so the next screen may open before the stored values arrive.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        play();
                    }
                });
            }
        }).fail(errorHandler(SIGN_IN_FAILED));
    }

    /**
     * Each value is written and flushed on the render thread as it arrives.
     */
    private void storeInteger(final PreferencesKeys key, final int value) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                prefs.putInteger(key.toString(), value).flush();
            }
        });
    }

    /**
     * The guide is shown the first time, the level after that.
     */
    private void play() {
        // The flag is false when it is missing, so the help screen shows on the first play.
        if (prefs.getBoolean(PreferencesKeys.helpVisited.toString(), false)) {
            moveToGameScreen();
        } else {
            // The flag is stored and flushed before HelpScreen opens, so later plays skip help
            // even if this one is left early.
            prefs.putBoolean(PreferencesKeys.helpVisited.toString(), true).flush();
            changeScreen(new HelpScreen(this));
        }
    }

    private boolean isSoundFxsOn() {
        // Effects are on when the flag has never been stored.
        return prefs.getBoolean(PreferencesKeys.soundFxs.toString(), true);
    }

    private Sound getSound(GameSound gameSound) {
        Sound sound = sounds.get(gameSound);
        // The sound file is loaded on the first request for this GameSound.
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal(gameSound.toString()));
            sounds.put(gameSound, sound);
        }
        return sound;
    }

    @Override
    public void playSound(GameSound sound) {
        if (isSoundFxsOn()) {
            getSound(sound).play();
        }
    }

    @Override
    public void playSoundInLoop(GameSound sound) {
        if (isSoundFxsOn()) {
            // The loop keeps going until stopSound is called for the same GameSound.
            getSound(sound).loop();
        }
    }

    @Override
    public void stopSound(GameSound sound) {
        // The preference is not checked here, so a loop started before effects were turned off can
        // still be stopped. A sound never played is loaded just to stop it.
        getSound(sound).stop();
    }

    @Override
    public void stopOrPlayMusic() {
        // Music is on when the flag has never been stored.
        if (prefs.getBoolean(PreferencesKeys.music.toString(), true)) {
            music.play();
        } else {
            music.stop();
        }
    }

    /**
     * Called by the launcher on the UI thread. Back on the home screen asks whether to quit;
     * elsewhere the current screen handles it.
     */
    public void handleBack() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The screen is checked inside the runnable, on the render thread, so it matches
                // the screen that is current when the back press is handled.
                if (getScreen() instanceof HomeScreen) {
                    if (appExitDialog == null) {
                        appExitDialog = new AppExitDialog(BouncingBallsGame.this, getCurrentScreen());
                    }
                    appExitDialog.open();
                } else if (getScreen() != null) {
                    getCurrentScreen().handleBack();
                }
            }
        });
    }

    @Override
    public void exitApp() {
        plaformService.exitApp();
    }

    @Override
    public void dispose() {
        // libGDX's Game.dispose only hides the current screen, so the screen is disposed here as
        // well.
        super.dispose();
        if (getScreen() != null) {
            getScreen().dispose();
        }
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
        music.dispose();
        skin.dispose();
        batcher.dispose();
    }
}
