/*
 * Wraps nothing but the user information.
 */
package pl.mk5.gdx.fireapp.auth;

/** Stand-in for gdx-fireapp: a signed-in user. */
public class GdxFirebaseUser {
    private final UserInfo userInfo;

    private GdxFirebaseUser(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static GdxFirebaseUser create(UserInfo userInfo) {
        return new GdxFirebaseUser(userInfo);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
