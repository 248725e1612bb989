/*
 * Declares the platform hooks the game calls: ads, share, exit, and a Facebook sign-in that
 * returns a promise of a Firebase user.
 */
package com.jalnetor.game.platform;

import pl.mk5.gdx.fireapp.auth.GdxFirebaseUser;
import pl.mk5.gdx.fireapp.promises.Promise;

public interface PlaformService {
    public void showAds(boolean show, boolean loadonly);
    public void share();
    public void exitApp();
    public Promise<GdxFirebaseUser> facebookSignIn();
}
