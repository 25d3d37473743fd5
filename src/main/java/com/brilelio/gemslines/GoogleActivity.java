/*
 * Hosts a full-screen panel for the games sign-in account: one main button signs in, or signs out
 * after a confirmation dialog, and two more controls open the achievements and leaderboard
 * screens. updateButtons reads GoogleGamesHelper.isSignedIn to choose the main button's look and
 * whether the two controls show; onResume and a successful sign-out both call it. Sign-in results
 * come back through onActivityResult, which only reports failures; onResume runs afterwards and
 * redraws the buttons. Every view lookup goes through findCachedView, which stores each result of
 * findViewById by id.
 */
package com.brilelio.gemslines;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public final class GoogleActivity
        extends AppCompatActivity {
    /**
     * Id-to-view cache for findCachedView, created on first use; the raw map holds boxed Integer
     * keys.
     */
    private HashMap viewCache;

    /**
     * These static forwarders let the anonymous listeners in onCreate reach the private methods;
     * each one calls the matching instance method on the given activity.
     */
    public static final void refreshButtonsFrom(GoogleActivity activity) {
        activity.updateButtons();
    }

    public static final void startSignInFrom(GoogleActivity activity) {
        activity.startSignIn();
    }

    public static final void signOutFrom(GoogleActivity activity) {
        activity.signOut();
    }

    public static final void showAchievementsFrom(GoogleActivity activity) {
        activity.showAchievements();
    }

    public static final void showLeaderboardsFrom(GoogleActivity activity) {
        activity.showLeaderboards();
    }

    /**
     * Builds a client with the same default games options as startSignIn. The listener is bound to
     * this activity, so the Task API drops it if the activity stops first. Only a successful
     * sign-out redraws the buttons; on failure the screen stays in the signed-in state.
     */
    private final void signOut() {
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>()
                {
                    @Override
                    public final void onComplete(Task<Void> task)
                    {
                        if (task.isSuccessful()) {
                            GoogleActivity.refreshButtonsFrom(GoogleActivity.this);
                        }
                    }
                });
    }

    /**
     * When signed in, shows the connected label and makes the achievements and leaderboard
     * controls visible.
     */
    private final void updateButtons() {
        Context appContext = getApplicationContext();
        // The signed-in branch returns early, so the styling below applies only when isSignedIn is
        // false.
        if (GoogleGamesHelper.isSignedIn(appContext)) {
            findCachedView(ResourceIds.ViewId.google_button).setBackgroundResource(R.drawable.dialog_button_google);

            TextView buttonText = (TextView) findCachedView(ResourceIds.ViewId.google_button_text);
            buttonText.setText(getString(R.string.google_connecte));

            // The two buttons and their two labels are shown as a group, and the signed-out branch
            // hides the same four views.
            findCachedView(ResourceIds.ViewId.google_objectifs_button).setVisibility(View.VISIBLE);
            findCachedView(ResourceIds.ViewId.google_objectifs_button_text).setVisibility(View.VISIBLE);
            findCachedView(ResourceIds.ViewId.google_classement_button).setVisibility(View.VISIBLE);
            findCachedView(ResourceIds.ViewId.google_classement_button_text).setVisibility(View.VISIBLE);

            return;
        }
        findCachedView(ResourceIds.ViewId.google_button).setBackgroundResource(R.drawable.dialog_button_grisvert);

        TextView buttonText = (TextView) findCachedView(ResourceIds.ViewId.google_button_text);
        buttonText.setText(getString(R.string.main_fb_connexion));

        // The controls are hidden but keep their layout space. They are not disabled, so their
        // listeners check sign-in again.
        findCachedView(ResourceIds.ViewId.google_objectifs_button).setVisibility(View.INVISIBLE);
        findCachedView(ResourceIds.ViewId.google_objectifs_button_text).setVisibility(View.INVISIBLE);
        findCachedView(ResourceIds.ViewId.google_classement_button).setVisibility(View.INVISIBLE);
        findCachedView(ResourceIds.ViewId.google_classement_button_text).setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the sign-in screen with request code 123. onActivityResult filters on that same code,
     * so the two values must change together.
     */
    private final void startSignIn() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        startActivityForResult(signInClient.getSignInIntent(), 123);
    }

    /**
     * Needs a stored signed-in account and throws NullPointerException without one, so the
     * achievements listener calls it only after isSignedIn succeeds. The intent arrives
     * asynchronously and is started only on success; a failure shows nothing to the user.
     */
    private final void showAchievements() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account == null) {
            throw new NullPointerException();
        }
        AchievementsClient achievementsClient = Games.getAchievementsClient(this, account);
        achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>()
        {
            @Override
            public final void onSuccess(Intent intent)
            {
                // onActivityResult returns early for any code other than 123, so closing this
                // screen runs no extra handling.
                startActivityForResult(intent, 9003);
            }
        });
    }

    /**
     * Follows the same pattern as showAchievements for the leaderboard whose id is the
     * leaderboard_scores string, and it also throws NullPointerException when no account is
     * stored.
     */
    private final void showLeaderboards() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account == null) {
            throw new NullPointerException();
        }
        Games.getLeaderboardsClient(this, account).getLeaderboardIntent(getString(R.string.leaderboard_scores))
                .addOnSuccessListener(new OnSuccessListener<Intent>()
                {
                    @Override
                    public final void onSuccess(Intent intent)
                    {
                        startActivityForResult(intent, 9004);
                    }
                });
    }

    /**
     * Calls findViewById only on a cache miss. A null result is stored, but the next call reads it
     * as a miss again, so an id that is absent from the layout is searched on every call.
     */
    public View findCachedView(int viewId)
    {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null)
        {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Only request code 123 from startSignIn is handled; results for 9003 and 9004 stop after the
     * super call. A successful sign-in returns without redrawing because onResume runs next and
     * does it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 123) {
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result.isSuccess()) {
            return;
        }
        Status status = result.getStatus();
        String message = status.getStatusMessage();
        // A null or empty status message is replaced by the fb_non_disponible string, so the
        // dialog never shows blank text.
        if (message == null || message.length() == 0)
        {
            message = getString(R.string.fb_non_disponible);
        }
        // The OK button has no listener and only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }

    @Override
    public void onBackPressed() {
        // The click sound plays only when sound is enabled, and then the default back handling
        // closes the activity.
        if (AppState.getSoundEnabled()) {
            AppState.getButtonClickSound().start();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_google);

        // A tap on the backdrop closes the panel silently.
        findCachedView(ResourceIds.ViewId.google_bg).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                finish();
            }
        });

        // The box gets a listener that does nothing. Setting any listener makes the view
        // clickable, so the box consumes taps on it.
        findCachedView(ResourceIds.ViewId.google_box).setOnClickListener(GoogleNoOpClickListener.INSTANCE);

        // When signed out, a tap starts sign-in directly. When signed in, it asks for confirmation
        // first.
        findCachedView(ResourceIds.ViewId.google_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }
                Context appContext = getApplicationContext();
                if (!GoogleGamesHelper.isSignedIn(appContext))
                {
                    GoogleActivity.startSignInFrom(GoogleActivity.this);
                    return;
                }
                // Sign-out runs only from the positive button; cancel has no listener and just
                // dismisses the dialog.
                new AlertDialog.Builder(GoogleActivity.this).setMessage(getString(R.string.google_deco_confirm)).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        GoogleActivity.signOutFrom(GoogleActivity.this);
                    }
                }).show();
            }
        });
        findCachedView(ResourceIds.ViewId.google_button_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }
                finish();
            }
        });
        // The achievements and leaderboard listeners check isSignedIn again. When it is false the
        // tap does nothing, not even the click sound, which also keeps showAchievements and
        // showLeaderboards from throwing.
        findCachedView(ResourceIds.ViewId.google_objectifs_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                Context appContext = getApplicationContext();
                if (GoogleGamesHelper.isSignedIn(appContext))
                {
                    if (AppState.getSoundEnabled()) {
                        AppState.getButtonClickSound().start();
                    }
                    GoogleActivity.showAchievementsFrom(GoogleActivity.this);
                }
            }
        });
        findCachedView(ResourceIds.ViewId.google_classement_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                Context appContext = getApplicationContext();
                if (GoogleGamesHelper.isSignedIn(appContext))
                {
                    if (AppState.getSoundEnabled()) {
                        AppState.getButtonClickSound().start();
                    }
                    GoogleActivity.showLeaderboardsFrom(GoogleActivity.this);
                }
            }
        });
    }

    /**
     * The buttons are redrawn from the current state on every resume, including the return from
     * the sign-in screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateButtons();
        Context appContext = getApplicationContext();
        if (GoogleGamesHelper.isSignedIn(appContext)) {
            // Runs only when already signed in, after the buttons have been drawn.
            GoogleGamesHelper.signInGoogle(this);
        }
    }
}
