package com.google.firebase.auth;

/** Stand-in for Firebase Auth: a credential from a sign-in provider. */
public class AuthCredential {
    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    String getProvider() {
        return provider;
    }

    String getToken() {
        return token;
    }
}
