package com.facebook;

import java.util.Date;

/**
 * Plain stand-in for the Facebook SDK's AccessToken (not the real SDK). Nobody is logged in: the
 * current token is null until LoginManager's test login or a test's setCurrentAccessToken call
 * sets one.
 */
public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Date expires;

    /**
     * expires may be null for a token that never expires.
     */
    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Also a test setter: tests pass a token to act as logged in, or null to log out.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Only sets the field; the SDK also caches the token and notifies trackers.
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}
