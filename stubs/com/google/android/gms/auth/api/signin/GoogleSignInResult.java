package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * Plain stand-in for Google Play services' GoogleSignInResult (not the real library): a sign-in
 * succeeded when it has an account.
 */
public final class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public Status getStatus() {
        return status;
    }
}
