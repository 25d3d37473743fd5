package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/**
 * Plain stand-in for Google Play services' GoogleSignInApi (not the real library). No sign-in
 * screen runs here, so the result Intent carries nothing: the result succeeds only when a test
 * has set a signed-in account (GoogleSignIn.setLastSignedInAccount), else it fails with a status
 * that has no message.
 */
public final class GoogleSignInApi {

    /**
     * Ignores data; the library reads the sign-in result from it.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(GoogleSignIn.lastSignedInAccount, new Status(null));
    }
}
