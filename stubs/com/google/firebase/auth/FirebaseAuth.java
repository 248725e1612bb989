package com.google.firebase.auth;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Auth: signs in the player a Facebook token was issued to and keeps that
 * user as the current one until sign-out. A token Facebook never issued is refused.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String userName = AccessToken.getUserName(credential.getToken());
        if (userName == null) {
            return Task.forException(new IllegalArgumentException("The supplied auth credential is invalid"));
        }
        currentUser = new FirebaseUser(credential.getProvider() + ":" + credential.getToken(), userName,
                credential.getProvider());
        return Task.forResult(new AuthResult(currentUser));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
