/*
 * Copies only uid, display name and provider into the returned user, leaving email, photo and both
 * flags unset.
 */
package pl.mk5.gdx.fireapp;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import pl.mk5.gdx.fireapp.auth.GdxFirebaseUser;
import pl.mk5.gdx.fireapp.auth.UserInfo;
import pl.mk5.gdx.fireapp.promises.FuturePromise;
import pl.mk5.gdx.fireapp.promises.Promise;

/** Stand-in for gdx-fireapp: the user that Firebase Auth signed in. */
public class GdxFIRAuth {
    private static final GdxFIRAuth instance = new GdxFIRAuth();

    public static GdxFIRAuth inst() {
        return instance;
    }

    public GdxFirebaseUser getCurrentUser() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        return GdxFirebaseUser.create(new UserInfo.Builder()
                .setUid(user.getUid())
                .setDisplayName(user.getDisplayName())
                .setProviderId(user.getProviderId())
                .build());
    }

    public Promise<Void> signOut() {
        FirebaseAuth.getInstance().signOut();
        FuturePromise<Void> promise = new FuturePromise<>();
        promise.doComplete(null);
        return promise;
    }
}
