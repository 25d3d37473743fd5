/*
 * Keeps a static account recovery flag and wraps the Facebook SDK's current access token for
 * logout and session checks.
 */
package com.brilelio.gemslines;

/**
 * The account recovery flag is separate from the SDK token, and logOutFacebook does not clear it.
 */
public final class FacebookSession {
    public static boolean recoveringAccount;

    public static final void setRecoveringAccount(boolean recovering) {
        recoveringAccount = recovering;
    }

    public static final boolean getRecoveringAccount() {
        return recoveringAccount;
    }

    /**
     * Logs out only while a current token exists and has not expired; with no token or an expired
     * one the call does nothing.
     */
    public static final void logOutFacebook() {
        com.facebook.AccessToken token = com.facebook.AccessToken.getCurrentAccessToken();
        if (token != null && !token.isExpired()) {
            com.facebook.login.LoginManager.getInstance().logOut();
        }

    }

    public static final boolean hasFacebookSession() {
        com.facebook.AccessToken token = com.facebook.AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }
}
