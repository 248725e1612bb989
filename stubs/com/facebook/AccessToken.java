package com.facebook;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK: the access token a login returns. The stand-in remembers whose
 * token it is, as Facebook's server would, so that a service given the token can find the player.
 */
public class AccessToken {
    private static final Map<String, String> userNames = new HashMap<>();
    private final String token;

    public AccessToken(String token, String userName) {
        this.token = token;
        synchronized (userNames) {
            userNames.put(token, userName == null ? "" : userName);
        }
    }

    public String getToken() {
        return token;
    }

    /** The name of the player the token was issued to, or null for a token never issued. */
    public static String getUserName(String token) {
        synchronized (userNames) {
            return userNames.get(token);
        }
    }
}
