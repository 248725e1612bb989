/*
 * Drives the home, guide, leaderboard and settings screens through taps, frames and activity
 * results, as a player would. Seeded data goes in through GdxFIRDatabase paths and the app's
 * Preferences. The tests then check which screen is current, which labels show, and what was
 * written back. Sign-in goes through the activity: the login request is started for a result, and
 * the test answers it with the shadow activity's receiveResult.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.jalnetor.game.dto.ScoreDto;
import com.jalnetor.game.ui.GameSound;
import com.jalnetor.game.ui.PagedScrollPane;
import com.jalnetor.game.ui.PreferencesKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import pl.mk5.gdx.fireapp.GdxFIRDatabase;

/**
 * The screens and dialogs outside the level, driven through the app as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static Preferences prefs() {
        // The same named Preferences the app reads and writes, so values put here are what the
        // screens show.
        return Gdx.app.getPreferences(PreferencesKeys.myprefKey.toString());
    }

    private static void set(String path, Object value) {
        // Seeds the database at a path before the app reads it. The value is a number, a string or
        // a ScoreDto.
        GdxFIRDatabase.inst().inReference(path).setValue(value);
    }

    /** The label with this text on the page in view. */
    private static Label visibleLabel(GameDriver driver, String text) {
        // Only the label whose left edge, in stage coordinates, falls in 0 to 480 counts. Each
        // guide page is 480 wide, so with page 2 in view, page 1's NEXT sits at a negative x and
        // page 3's at 960 or more, and both are skipped.
        for (Actor actor : GameDriver.actors(driver.stage())) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
                float x = actor.localToStageCoordinates(new Vector2()).x;
                if (x >= 0 && x < 480) {
                    return (Label) actor;
                }
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheStoredScores() {
        GameDriver driver = GameDriver.startAtHome();
        prefs().putInteger(PreferencesKeys.totalScore.toString(), 1234).putInteger(PreferencesKeys.maxPoints.toString(), 77).flush();
        // Rebuilding the home screen makes it read the preferences put just above; the screen that
        // was already showing keeps its old values.
        driver.game.moveToHomeScreen();
        driver.frame();
        assertNotNull(driver.label("1234"));
        assertNotNull(driver.label("77"));
        driver.tap(driver.image("rateus.png"));
        // Robolectric records the activity the rate button started, without opening it.
        Intent store = shadowOf(driver.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
    }

    @Test
    public void playWhenSignedOutSignsInStoresTheTotalsAndShowsTheGuideFirst() {
        // The user key joins the provider with the token that the login below returns, so the app
        // finds these totals once Cy is signed in.
        GameDriver driver = GameDriver.startAtHome();
        set("/users/facebook.com:token-cy/totalScore", 300);
        set("/users/facebook.com:token-cy/maxPoints", 90);
        set("/users/facebook.com:token-cy/levelFinished", 2);

        // A cancelled sign-in shows the error and stays home.
        driver.tap(driver.image("ball-play.png"));
        ShadowActivity activity = shadowOf(driver.launcher);
        // Answers the login screen with RESULT_CANCELED, which LoginManager's registered callback
        // turns into onCancel.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        driver.frames(3);
        assertTrue(driver.game.getScreen() instanceof HomeScreen);
        assertNotNull(driver.label("Sign in failed. Please try again."));

        driver.tap(driver.label("OK"));
        // The dialog is taken off over several frames, so the test waits for its OK label to go
        // before tapping play again.
        driver.runUntil(() -> driver.label("OK") == null, 2000);
        driver.tap(driver.image("ball-play.png"));
        Intent login = activity.getNextStartedActivityForResult().intent;
        // RESULT_OK with a token is a successful login, and the extra user name becomes the
        // player's name.
        activity.receiveResult(login, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "token-cy").putExtra(LoginManager.EXTRA_USER_NAME, "Cy"));
        driver.frames(3);
        assertTrue(driver.game.getScreen() instanceof HelpScreen);
        // The server's totals were copied into local preferences, and the level to play starts at
        // 1.
        assertEquals(300, prefs().getInteger(PreferencesKeys.totalScore.toString()));
        assertEquals(90, prefs().getInteger(PreferencesKeys.maxPoints.toString()));
        assertEquals(2, prefs().getInteger(PreferencesKeys.levelFinished.toString()));
        assertEquals(1, prefs().getInteger(PreferencesKeys.currentLevel.toString()));

        driver.game.moveToHomeScreen();
        driver.frame();
        driver.tap(driver.image("ball-play.png"));
        driver.frames(2);
        assertTrue(driver.game.getScreen() instanceof GameScreen);
        // Once signed in, play opens the level at once, with no new login request and no guide.
        assertEquals(null, activity.getNextStartedActivityForResult());
    }

    @Test
    public void guidePagesForwardAndBackAndPlaysFromTheLastPage() {
        GameDriver driver = GameDriver.startAtHome();
        // Signs in directly, skipping the login activity.
        GameDriver.signIn("token-dee", "Dee");
        driver.tap(driver.image("ball-play.png"));
        driver.frames(2);
        assertTrue(driver.game.getScreen() instanceof HelpScreen);
        PagedScrollPane pages = (PagedScrollPane) GameDriver.actors(driver.stage()).stream()
                .filter(actor -> actor instanceof PagedScrollPane).findFirst().get();

        driver.tap(visibleLabel(driver, "NEXT"));
        // NEXT scrolls by one page width, 480. The visual scroll moves over time, so the test
        // waits for it to arrive.
        driver.runUntil(() -> pages.getVisualScrollX() == 480, 3000);
        driver.tap(visibleLabel(driver, "NEXT"));
        driver.runUntil(() -> pages.getVisualScrollX() == 960, 3000);
        driver.tap(visibleLabel(driver, "BACK"));
        driver.runUntil(() -> pages.getVisualScrollX() == 480, 3000);

        // A drag that stops between pages settles on the nearest one.
        InputProcessor input = Gdx.input.getInputProcessor();
        // Starting on page 2 (scroll 480), the finger moves 140 px left, which pushes the scroll
        // toward 620. That is less than half a page, so the pane must settle back on 480.
        input.touchDown(300, 400, 0, 0);
        for (int x = 280; x >= 160; x -= 20) {
            input.touchDragged(x, 400, 0);
            driver.frame();
            GameDriver.sleep(50);
        }
        input.touchUp(160, 400, 0, 0);
        driver.runUntil(() -> pages.getScrollX() == 480 && pages.getVisualScrollX() == 480, 3000);

        // Jumps to scroll 11 × 480, page 12, without animation, since updateVisualScroll makes the
        // visual position match at once.
        pages.setScrollX(11 * 480);
        pages.updateVisualScroll();
        driver.frame();
        driver.tap(driver.image("ball-play.png"));
        driver.frames(2);
        assertTrue(driver.game.getScreen() instanceof GameScreen);
    }

    @Test
    public void leaderboardListsThePlayersAndAFailureShowsTheError() {
        GameDriver driver = GameDriver.startAtHome();
        String[] names = {"Ann", "Ben", "Cat", "Dan", "Eli", "Fox", "Gil", "Hal", "Ivy", "Jon", "Kim", "Lou"};
        // Twelve players, so two drop off a top-ten list: Eli with 7 and Ivy with 3 are the
        // lowest.
        int[] bestScores = {12, 950, 44, 310, 7, 800, 65, 1200, 3, 500, 77, 20};
        for (int i = 0; i < names.length; i++) {
            set("/singlelevelusers/scores/u" + i, new ScoreDto(names[i], bestScores[i]));
        }
        set("/singlelevelusers/users/highscore", 1200);
        driver.tap(driver.image("Menu_btn.png"));
        driver.frames(2);
        assertTrue(driver.game.getScreen() instanceof PlayerScreen);
        // The ten highest, ranked highest first.
        assertTrue(driver.describe(), driver.describe().contains("1., Hal, 1200, 2., Ben, 950, 3., Fox, 800, "
                + "4., Jon, 500, 5., Dan, 310, 6., Kim, 77, 7., Gil, 65, 8., Cat, 44, 9., Lou, 20, 10., Ann, 12"));
        assertNull(driver.label("Eli"));
        assertNull(driver.label("Ivy"));
        assertNotNull(driver.label("Highscore: 1200"));
        // Turned to landscape, the extended view stays centred on its world.
        driver.game.resize(800, 480);
        Viewport view = driver.stage().getViewport();
        assertEquals(view.getWorldWidth() / 2, view.getCamera().position.x, 0.01f);
        assertEquals(view.getWorldHeight() / 2, view.getCamera().position.y, 0.01f);
        driver.game.resize(480, 800);

        driver.launcher.onBackPressed();
        driver.frames(2);
        assertTrue(driver.game.getScreen() instanceof HomeScreen);

        set("/singlelevelusers/users/highscore", "unreadable");
        driver.tap(driver.image("Menu_btn.png"));
        driver.frames(2);
        assertTrue(driver.game.getScreen() instanceof HomeScreen);
        assertTrue(driver.describe().contains("Can't read String"));
    }

    @Test
    public void settingsAreStoredAndSignOutReturnsHome() {
        GameDriver driver = GameDriver.startAtHome();
        GameDriver.signIn("token-gus", "Gus");
        driver.tap(driver.image("setting_btn.png"));
        driver.frames(2);
        // A CheckBox holds its text as a child Label, so the label's parent is the box itself.
        CheckBox normal = (CheckBox) driver.label("Normal").getParent();
        CheckBox tough = (CheckBox) driver.label("Tough").getParent();
        assertTrue(normal.isChecked());

        // Choosing Tough stores it and unchecks Normal. Tapping the checked Tough again at 292
        // leaves it checked, so one choice stays selected.
        driver.tap(tough);
        assertEquals("Tough", prefs().getString(PreferencesKeys.toughness.toString()));
        assertTrue(tough.isChecked());
        assertFalse(normal.isChecked());
        driver.tap(tough);
        assertTrue(tough.isChecked());

        // The game's private music field, read by reflection to see whether it plays.
        Music music = ReflectionHelpers.getField(driver.game, "music");
        assertTrue(music.isPlaying());
        driver.tap(driver.label("Music"));
        assertFalse(prefs().getBoolean(PreferencesKeys.music.toString()));
        assertFalse(music.isPlaying());
        driver.tap(driver.label("Sound FXs"));
        assertFalse(prefs().getBoolean(PreferencesKeys.soundFxs.toString()));

        driver.tap(driver.image("sign_out_btn.png"));
        driver.frames(2);
        assertTrue(driver.game.getScreen() instanceof HomeScreen);
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void noEffectPlaysWithSoundFxsOff() {
        GameDriver driver = GameDriver.startAtHome();
        // Gdx.audio's Android SoundPool, whose Robolectric shadow records each sound played.
        SoundPool soundPool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        List<?> played = ReflectionHelpers.getField(shadowOf(soundPool), "playedSounds");
        GameScreen level = driver.startLevel();
        level.startOrPlayloopSound(true, "bat1", GameSound.BAT_SOUND);
        level.startOrPlayloopSound(true, "bat2", GameSound.BAT_SOUND);
        driver.game.playSound(GameSound.TAKECOIN);
        // Three calls, two recorded plays; this count is the baseline for the check after sound
        // effects are switched off.
        assertEquals(2, played.size());

        // Only the preference changes, so the calls below must read it at the time they play.
        prefs().putBoolean(PreferencesKeys.soundFxs.toString(), false).flush();
        driver.game.playSound(GameSound.TAKECOIN);
        level.startOrPlayloopSound(true, "bat3", GameSound.BAT_SOUND);
        assertEquals(2, played.size());
    }
}
