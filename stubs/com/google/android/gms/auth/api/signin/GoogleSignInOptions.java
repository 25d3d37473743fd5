package com.google.android.gms.auth.api.signin;

/**
 * Plain stand-in for Google Play services' GoogleSignInOptions (not the real library): only the
 * default games sign-in options, which carry nothing.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }
}
