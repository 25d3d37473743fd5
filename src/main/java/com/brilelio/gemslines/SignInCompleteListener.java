package com.brilelio.gemslines;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

final class SignInCompleteListener implements com.google.android.gms.d.a_2<GoogleSignInAccount> {
    /**
     * A single stateless instance is shared by every sign-in.
     */
    public final static SignInCompleteListener instance = new SignInCompleteListener();

    @Override
    public final void a(com.google.android.gms.d.d_2<GoogleSignInAccount> task) {
        task.a();
    }
}
