package com.google.android.gms.auth.api.signin;

/**
 * Plain stand-in for Google Play services' GoogleSignInAccount (not the real library): a
 * signed-in account, with no details. A test makes one to sign in.
 */
public final class GoogleSignInAccount {
}
