package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Plain stand-in for the Facebook SDK's LoginResult (not the real SDK): the token of a successful
 * login.
 */
public final class LoginResult {
    private final AccessToken accessToken;

    /**
     * Carries no granted or denied permissions.
     */
    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
