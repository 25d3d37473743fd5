package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for Google Play services' GoogleSignIn (not the real library). Nobody is signed
 * in unless a test sets an account with setLastSignedInAccount.
 */
public final class GoogleSignIn {
    // Also read by the sign-in API and cleared by GoogleSignInClient.signOut
    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    /**
     * For tests: signs this account in, or signs out with null.
     */
    public static void setLastSignedInAccount(GoogleSignInAccount account) {
        lastSignedInAccount = account;
    }

    /**
     * Null when nobody is signed in.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * Ignores both arguments here; the library's getClient configures the client from them.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
