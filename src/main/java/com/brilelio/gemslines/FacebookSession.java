package com.brilelio.gemslines;

/**
 * The connected flag is separate from the SDK token, and logOutFacebook does not clear it.
 */
public final class FacebookSession {
    private static boolean facebookConnected;

    public static final void setFacebookConnected(boolean connected) {
        facebookConnected = connected;
    }

    public static final boolean getFacebookConnected() {
        return facebookConnected;
    }

    public static final void logOutFacebook() {
        com.facebook.a_2 token = com.facebook.a_2.a();
        boolean active = false;
        // This uses the same test as hasFacebookSession. Logout happens only when it passes.
        if (token != null && !token.l()) {
            active = true;
        }
        if (active) {
            com.facebook.login.m.a().b();
        }

    }

    public static final boolean hasFacebookSession() {
        com.facebook.a_2 token = com.facebook.a_2.a();
        return token != null && !token.l();
    }
}
