/*
 * Receives the result of the silent Google sign-in started by GoogleGamesHelper.signInGoogle.
 */
package com.brilelio.gemslines;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class SignInCompleteListener implements OnCompleteListener<GoogleSignInAccount> {
    /**
     * The class has no fields, so one instance is shared by every sign-in request.
     */
    public final static SignInCompleteListener instance = new SignInCompleteListener();

    @Override
    public final void onComplete(Task<GoogleSignInAccount> task) {
        task.isSuccessful();
    }
}
