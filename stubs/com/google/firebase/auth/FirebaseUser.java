/*
 * Unlike Firebase, photo and email are always null and both flags false.
 */
package com.google.firebase.auth;

import android.net.Uri;

/** Stand-in for Firebase Auth: a signed-in user. */
public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String providerId;

    FirebaseUser(String uid, String displayName, String providerId) {
        this.uid = uid;
        this.displayName = displayName;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProviderId() {
        return providerId;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public boolean isEmailVerified() {
        return false;
    }

    public boolean isAnonymous() {
        return false;
    }
}
