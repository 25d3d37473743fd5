package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Plain stand-in for Google Play services' GoogleSignInClient (not the real library). Silent
 * sign-in succeeds only with the account a test has set; signing out forgets that account.
 */
public final class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /**
     * The Intent starts no sign-in screen here. Its result reads as failed (see GoogleSignInApi).
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.lastSignedInAccount == null) {
            // Fails with IllegalStateException here; the library fails with an ApiException.
            return new Task<GoogleSignInAccount>(null, new IllegalStateException("Nobody is signed in"));
        }
        return new Task<GoogleSignInAccount>(GoogleSignIn.lastSignedInAccount, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return new Task<Void>(null, null);
    }
}
