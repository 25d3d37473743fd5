/*
 * Wraps Google Play Games: checks for a signed-in Google account, adds gems to five achievements
 * and starts a silent sign-in. Achievement updates are skipped entirely when no account is signed
 * in, so they count only after signInGoogle or an earlier sign-in has succeeded.
 */
package com.brilelio.gemslines;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;

public final class GoogleGamesHelper {

    /**
     * Signed in means GoogleSignIn.getLastSignedInAccount(context) returns an account.
     */
    public static final boolean isSignedIn(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    /**
     * Each of the five achievements is incremented by the same numberOfGems, so one call with 3
     * adds 3 steps to every one of them; the account is fetched again before each client is built.
     */
    public static final void unlockGemAchievements(int numberOfGems, Context context, Activity activity) {
        if (isSignedIn(context)) {
            GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(context);
            Games.getAchievementsClient(activity, googleAccount)
                    .increment(context.getString(R.string.achievement_5_gems), numberOfGems);

            googleAccount = GoogleSignIn.getLastSignedInAccount(context);
            Games.getAchievementsClient(activity, googleAccount)
                    .increment(context.getString(R.string.achievement_20_gems), numberOfGems);

            googleAccount = GoogleSignIn.getLastSignedInAccount(context);
            Games.getAchievementsClient(activity, googleAccount)
                    .increment(context.getString(R.string.achievement_50_gems), numberOfGems);

            googleAccount = GoogleSignIn.getLastSignedInAccount(context);
            Games.getAchievementsClient(activity, googleAccount)
                    .increment(context.getString(R.string.achievement_100_gems), numberOfGems);

            googleAccount = GoogleSignIn.getLastSignedInAccount(context);
            Games.getAchievementsClient(activity, googleAccount)
                    .increment(context.getString(R.string.achievement_200_gems), numberOfGems);
        }
    }

    /**
     * Tries sign-in without UI using the games defaults; passing the activity ties the completion
     * listener to that activity's lifecycle.
     */
    public static final void signInGoogle(Activity activity) {
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn()
                .addOnCompleteListener(activity, SignInCompleteListener.instance);
    }
}
