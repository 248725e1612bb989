/*
 * Runs the Android launcher under Robolectric through GameDriver and checks the platform side of
 * the game: the banner's place and visibility across screens, the share chooser, the quit dialog
 * on back, and the Facebook sign-in result. Each test starts its own driver, which draws frames
 * and taps actors through the game's input. Most tests wait for the home screen before acting.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import pl.mk5.gdx.fireapp.auth.GdxFirebaseUser;

/**
 * The launcher and its platform calls, as the game makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * Finds the banner by position: the content view's first child is the root layout, and the
     * banner is that root's second child, so a change in the launcher's view order breaks this
     * cast.
     */
    private static AdView banner(AndroidLauncher launcher) {
        ViewGroup layout = (ViewGroup) launcher.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) layout.getChildAt(0);
        return (AdView) root.getChildAt(1);
    }

    @Test
    public void launchShowsSplashThenHomeWithTheBannerOverTheGame() {
        GameDriver driver = GameDriver.start();
        // After the first drawn frame the splash shows, and the banner is expected visible and
        // pinned to the bottom before any showAds call.
        driver.frame();
        assertTrue(driver.game.getScreen() instanceof SplashScreen);
        AdView banner = banner(driver.launcher);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);

        // Home must follow the splash within 8 s; its Total Score label shows it was built.
        driver.runUntil(() -> driver.game.getScreen() instanceof HomeScreen, 8000);
        assertNotNull(driver.label("Total Score"));
    }

    @Test
    public void bannerMovesToTheTopAndHidesInPlay() {
        GameDriver driver = GameDriver.startAtHome();
        AdView banner = banner(driver.launcher);
        // After a frame has run, showAds(true, true) is expected to pin the banner to the top and
        // clear the bottom rule.
        driver.launcher.showAds(true, true);
        driver.frame();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertTrue(params.getRules()[RelativeLayout.ALIGN_PARENT_TOP] != 0);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // Entering play hides the banner; going home and drawing one frame shows it again.
        driver.startLevel();
        assertEquals(View.GONE, banner.getVisibility());
        driver.game.moveToHomeScreen();
        driver.frame();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        GameDriver driver = GameDriver.startAtHome();
        driver.tap(driver.image("share.png"));
        Intent chooser = shadowOf(driver.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(driver.launcher.getString(com.djsoft.bbounce.R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(AndroidLauncher.PLAYSTORE_LINK));
    }

    @Test
    public void backOnHomeAsksToQuitAndYesClosesTheActivity() {
        GameDriver driver = GameDriver.startAtHome();
        driver.launcher.onBackPressed();
        // Thirty frames give the quit dialog time to appear before its buttons are looked up.
        driver.frames(30);
        assertNotNull(driver.image("No.png"));
        driver.tap(driver.image("No.png"));
        // No is expected to hide the dialog, waited for here until its image is gone, and to leave
        // the activity running.
        driver.runUntil(() -> driver.image("No.png") == null, 2000);
        assertFalse(driver.launcher.isFinishing());

        driver.launcher.onBackPressed();
        driver.frames(30);
        driver.tap(driver.image("Yes.png"));
        driver.frame();
        assertTrue(driver.launcher.isFinishing());
    }

    /**
     * Starts a Facebook sign-in, answers the login activity it launches with the given result, and
     * returns what the promise delivered: the user on success or the string failed.
     */
    private static List<Object> signIn(GameDriver driver, int resultCode, Intent data) {
        List<Object> outcome = new ArrayList<>();
        driver.launcher.facebookSignIn()
                .then((GdxFirebaseUser user) -> outcome.add(user))
                .fail((message, error) -> outcome.add("failed"));
        ShadowActivity activity = shadowOf(driver.launcher);
        Intent login = activity.getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        activity.receiveResult(login, resultCode, data);
        return outcome;
    }

    @Test
    public void facebookSignInCompletesWithTheUserOrFailsWhenCancelled() {
        GameDriver driver = GameDriver.start();
        Intent data = new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "token-bob")
                .putExtra(LoginManager.EXTRA_USER_NAME, "Bob");
        List<Object> outcome = signIn(driver, Activity.RESULT_OK, data);
        assertEquals("Bob", ((GdxFirebaseUser) outcome.get(0)).getUserInfo().getDisplayName());

        // A cancel and any other code that is not RESULT_OK both count as failure.
        assertEquals("failed", signIn(driver, Activity.RESULT_CANCELED, null).get(0));
        assertEquals("failed", signIn(driver, Activity.RESULT_FIRST_USER, null).get(0));
    }
}
