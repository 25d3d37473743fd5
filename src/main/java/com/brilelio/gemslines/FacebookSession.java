package com.brilelio.gemslines;

/**
 * The connected flag is separate from the SDK token, and logOutFacebook does not clear it.
 */
public final class FacebookSession {
    public static boolean facebookConnected;

    public static final void setFacebookConnected(boolean connected) {
        facebookConnected = connected;
    }

    public static final boolean getFacebookConnected() {
        return facebookConnected;
    }

    public static final void logOutFacebook() {
        com.facebook.AccessToken token = com.facebook.AccessToken.getCurrentAccessToken();
        // This uses the same test as hasFacebookSession. Logout happens only when it passes.
        if (token != null && !token.isExpired()) {
            com.facebook.login.LoginManager.getInstance().logOut();
        }

    }

    public static final boolean hasFacebookSession() {
        com.facebook.AccessToken token = com.facebook.AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }
}
