/*
 * Only uid and display name can be read back; email, photo, provider and both flags are stored by
 * the builder but have no getter here.
 */
package pl.mk5.gdx.fireapp.auth;

/** Stand-in for gdx-fireapp: what is known of a signed-in user. */
public class UserInfo {
    private String uid;
    private String displayName;
    private String email;
    private String photoUrl;
    private String providerId;
    private boolean isEmailVerified;
    private boolean isAnonymous;

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static class Builder {
        private final UserInfo userInfo = new UserInfo();

        public Builder setUid(String uid) {
            userInfo.uid = uid;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            userInfo.displayName = displayName;
            return this;
        }

        public Builder setEmail(String email) {
            userInfo.email = email;
            return this;
        }

        public Builder setPhotoUrl(String photoUrl) {
            userInfo.photoUrl = photoUrl;
            return this;
        }

        public Builder setProviderId(String providerId) {
            userInfo.providerId = providerId;
            return this;
        }

        public Builder setIsEmailVerified(boolean isEmailVerified) {
            userInfo.isEmailVerified = isEmailVerified;
            return this;
        }

        public Builder setIsAnonymous(boolean isAnonymous) {
            userInfo.isAnonymous = isAnonymous;
            return this;
        }

        public UserInfo build() {
            return userInfo;
        }
    }
}
