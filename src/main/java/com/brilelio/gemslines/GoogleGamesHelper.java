package com.brilelio.gemslines;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class GoogleGamesHelper {

    /**
     * Signed in means a_2.a(context) returns an account.
     */
    public static final boolean isSignedIn(Context context) {
        return com.google.android.gms.auth.api.signin.a_2.a(context) != null;
    }

    /**
     * Sends the same gem count to all five gem achievements. It does nothing when no account is
     * signed in.
     */
    public static final void unlockGemAchievements(int numberOfGems, Context context, Activity activity) {
        if (isSignedIn(context)) {
            // The account is fetched again before each achievement call rather than reused.
            GoogleSignInAccount googleAccount = com.google.android.gms.auth.api.signin.a_2.a(context);
            com.google.android.gms.games.d_2.a(activity, googleAccount)
                    .a(context.getString(R.string.achievement_5_gems), numberOfGems);

            googleAccount = com.google.android.gms.auth.api.signin.a_2.a(context);
            com.google.android.gms.games.d_2.a(activity, googleAccount)
                    .a(context.getString(R.string.achievement_20_gems), numberOfGems);

            googleAccount = com.google.android.gms.auth.api.signin.a_2.a(context);
            com.google.android.gms.games.d_2.a(activity, googleAccount)
                    .a(context.getString(R.string.achievement_50_gems), numberOfGems);

            googleAccount = com.google.android.gms.auth.api.signin.a_2.a(context);
            com.google.android.gms.games.d_2.a(activity, googleAccount)
                    .a(context.getString(R.string.achievement_100_gems), numberOfGems);

            googleAccount = com.google.android.gms.auth.api.signin.a_2.a(context);
            com.google.android.gms.games.d_2.a(activity, googleAccount)
                    .a(context.getString(R.string.achievement_200_gems), numberOfGems);
        }
    }

    /**
     * Completion is handled by SignInCompleteListener.instance.
     */
    public static final void signInGoogle(Activity activity) {
        com.google.android.gms.auth.api.signin.a_2.a(activity, GoogleSignInOptions.g).b()
                .a(activity, (com.google.android.gms.d.a_2) SignInCompleteListener.instance);
    }
}
