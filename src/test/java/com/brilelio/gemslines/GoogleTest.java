/*
 * Exercises GoogleActivity and GoogleGamesHelper under Robolectric. Sign-in is driven by setting
 * GoogleSignIn's last signed-in account and by feeding activity results to the shadow activity.
 * Screen state is read from the button label and button visibility, and started intents are
 * matched by request code and extras. The @After sign-out clears the account, so a signed-in state
 * never leaks into the next test.
 */
package com.brilelio.gemslines;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.internal.j;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The Google screen and the Play Games helpers. */
@RunWith(RobolectricTestRunner.class)
public class GoogleTest {

    @After
    public void signOut() {
        GoogleSignIn.setLastSignedInAccount(null);
    }

    private static String label(Activity activity) {
        // The screen switches this label between the connect text and the connected text.
        return ((TextView) activity.findViewById(R.id.google_button_text)).getText().toString();
    }

    @Test
    public void googleScreenSignsInShowsAchievementsAndLeaderboardAndSignsOut() {
        // Cleared before the screen is built, so it opens signed out.
        GoogleSignIn.setLastSignedInAccount(null);
        MainActivity home = TestSupport.startHome();
        home.findViewById(R.id.home_bouton_google).performClick();
        // The controller is kept so the test can replay pause and resume after sign-in.
        ActivityController<GoogleActivity> controller =
                Robolectric.buildActivity(GoogleActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        GoogleActivity google = controller.get();
        assertEquals(google.getString(R.string.main_fb_connexion), label(google));
        assertEquals(View.INVISIBLE, google.findViewById(R.id.google_objectifs_button).getVisibility());

        // Sign-in fails (nobody signs in here): the failure dialog
        google.findViewById(R.id.google_button).performClick();
        IntentForResult signIn = shadowOf(google).getNextStartedActivityForResult();
        assertEquals(123, signIn.requestCode);
        // Answering request 123 with RESULT_CANCELED, while no account is set, makes the screen
        // show its failure dialog with the fb_non_disponible text.
        shadowOf(google).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(google.getString(R.string.fb_non_disponible),
                ((TextView) failure.findViewById(android.R.id.message)).getText().toString());
        failure.dismiss();

        // Signed in: back on the screen, the achievements and leaderboard open
        google.findViewById(R.id.google_button).performClick();
        signIn = shadowOf(google).getNextStartedActivityForResult();
        // The account is set before the OK result arrives. Pause and resume then let the screen
        // show the signed-in state checked below.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount());
        shadowOf(google).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertEquals(google.getString(R.string.google_connecte), label(google));
        assertEquals(View.VISIBLE, google.findViewById(R.id.google_classement_button).getVisibility());
        google.findViewById(R.id.google_objectifs_button).performClick();
        // Achievements open with request code 9003 and the leaderboard with 9004. The leaderboard
        // intent names the scores leaderboard in its LEADERBOARD_ID extra.
        assertEquals(9003, shadowOf(google).getNextStartedActivityForResult().requestCode);
        google.findViewById(R.id.google_classement_button).performClick();
        IntentForResult leaderboard = shadowOf(google).getNextStartedActivityForResult();
        assertEquals(9004, leaderboard.requestCode);
        assertEquals(google.getString(R.string.leaderboard_scores),
                leaderboard.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

        // Signing out asks first
        google.findViewById(R.id.google_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming starts the sign-out; idle() runs what it posted before the state is checked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(GoogleGamesHelper.isSignedIn(google));
        assertEquals(google.getString(R.string.main_fb_connexion), label(google));
        assertEquals(View.INVISIBLE, google.findViewById(R.id.google_classement_button).getVisibility());
        // The close button finishes the screen.
        google.findViewById(R.id.google_button_close).performClick();
        assertTrue(google.isFinishing());
    }

    @Test
    public void gemAchievementsAddStepsOnlyWhenSignedIn() {
        MainActivity home = TestSupport.startHome();
        j.clearRecords();
        // Ids of the five gem achievements, read from resources.
        String[] gems = {home.getString(R.string.achievement_5_gems), home.getString(R.string.achievement_20_gems),
            home.getString(R.string.achievement_50_gems), home.getString(R.string.achievement_100_gems),
            home.getString(R.string.achievement_200_gems)};
        GoogleSignIn.setLastSignedInAccount(null);
        // Signed out, adding 3 gems gives no steps.
        GoogleGamesHelper.unlockGemAchievements(3, home, home);
        assertEquals(0, j.getSteps(gems[0]));

        // With an account set, isSignedIn holds, and signInGoogle is called before steps are
        // added.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount());
        assertTrue(GoogleGamesHelper.isSignedIn(home));
        GoogleGamesHelper.signInGoogle(home);
        // 3 then 2 add up to 5 steps on each of the five, and adding them does not make the first
        // read as unlocked.
        GoogleGamesHelper.unlockGemAchievements(3, home, home);
        GoogleGamesHelper.unlockGemAchievements(2, home, home);
        for (String gem : gems) {
            assertEquals(gem, 5, j.getSteps(gem));
        }
        assertFalse(j.isUnlocked(gems[0]));
    }
}
