package com.brilelio.gemslines;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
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

/**
 * Screen for Google sign-in, achievements and leaderboards. Button state follows
 * GoogleGamesHelper.isSignedIn.
 */
public final class GoogleActivity
        extends AppCompatActivity {
    private HashMap viewCache;

    /**
     * These static forwarders let the anonymous listeners reach the private methods.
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
     * Signs out with the default sign-in options. Buttons refresh only if the task succeeds; after
     * a failure they keep showing the signed-in state.
     */
    private final void signOut() {
        GoogleSignIn.getClient((Activity) this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut()
                .addOnCompleteListener((Activity) this, (OnCompleteListener) new OnCompleteListener<Void>()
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
     * controls visible (0 is View.VISIBLE).
     */
    private final void updateButtons() {
        Context appContext = getApplicationContext();
        if (GoogleGamesHelper.isSignedIn(appContext)) {
            ((ImageView) findCachedView(ResourceIds.ViewId.google_button)).setBackgroundResource(R.drawable.dialog_button_google);

            TextView buttonText = (TextView) findCachedView(ResourceIds.ViewId.google_button_text);
            buttonText.setText(getString(R.string.google_connecte));

            Object view = (ImageView) findCachedView(ResourceIds.ViewId.google_objectifs_button);
            ((View) view).setVisibility(0);

            view = (TextView) findCachedView(ResourceIds.ViewId.google_objectifs_button_text);
            ((View) view).setVisibility(0);

            view = (ImageView) findCachedView(ResourceIds.ViewId.google_classement_button);
            ((View) view).setVisibility(0);

            view = (TextView) findCachedView(ResourceIds.ViewId.google_classement_button_text);
            ((View) view).setVisibility(0);

            return;
        }
        ((ImageView) findCachedView(ResourceIds.ViewId.google_button)).setBackgroundResource(R.drawable.dialog_button_grisvert);

        TextView buttonText = (TextView) findCachedView(ResourceIds.ViewId.google_button_text);
        buttonText.setText(getString(R.string.main_fb_connexion));

        // 4 is View.INVISIBLE: the controls are hidden but keep their layout space. They are not
        // disabled, so their listeners check sign-in again.
        Object view = (ImageView) findCachedView(ResourceIds.ViewId.google_objectifs_button);
        ((View) view).setVisibility(4);

        view = (TextView) findCachedView(ResourceIds.ViewId.google_objectifs_button_text);
        ((View) view).setVisibility(4);

        view = (ImageView) findCachedView(ResourceIds.ViewId.google_classement_button);
        ((View) view).setVisibility(4);

        view = (TextView) findCachedView(ResourceIds.ViewId.google_classement_button_text);
        ((View) view).setVisibility(4);
    }

    private final void startSignIn() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient((Activity) this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // Request code 123 must match the check in onActivityResult, which handles only this code.
        startActivityForResult(signInClient.getSignInIntent(), 123);
    }

    private final void showAchievements() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount((Context) this);
        // Throws when no account was last signed in. The click listeners call this only after
        // isSignedIn passes.
        if (account == null) {
            throw new NullPointerException();
        }
        AchievementsClient achievementsClient = Games.getAchievementsClient((Activity) this, account);
        achievementsClient.getAchievementsIntent().addOnSuccessListener((OnSuccessListener) new OnSuccessListener<Intent>()
        {
            @Override
            public final void onSuccess(Intent intent)
            {
                // onActivityResult ignores result code 9003.
                startActivityForResult(intent, 9003);
            }
        });
    }

    private final void showLeaderboards() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount((Context) this);
        if (account == null) {
            throw new NullPointerException();
        }
        // The leaderboard id comes from a string resource. onActivityResult ignores result code
        // 9004.
        Games.getLeaderboardsClient((Activity) this, account).getLeaderboardIntent(getString(R.string.leaderboard_scores))
                .addOnSuccessListener((OnSuccessListener) new OnSuccessListener<Intent>()
                {
                    @Override
                    public final void onSuccess(Intent intent)
                    {
                        startActivityForResult(intent, 9004);
                    }
                });
    }

    /**
     * Caches views by id. A null lookup is stored too, but it reads as a miss, so findViewById is
     * retried on the next call.
     */
    public View findCachedView(int viewId)
    {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        Object cached = (View) viewCache.get(Integer.valueOf(viewId));
        Object view = cached;
        if (cached == null)
        {
            view = findViewById(viewId);
            viewCache.put(Integer.valueOf(viewId), view);
        }
        return (View) view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled here. Achievement and leaderboard results fall
        // through.
        if (requestCode != 123) {
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // On success nothing is shown here. onResume runs after this callback and refreshes the
        // buttons.
        if (result.isSuccess()) {
            return;
        }
        Status status = result.getStatus();
        String statusMessage = status.getStatusMessage();
        Object message = statusMessage;
        // Falls back to a generic message when the status message is null or empty.
        if (statusMessage == null || statusMessage.length() == 0)
        {
            message = getString(R.string.fb_non_disponible);
        }
        new AlertDialog.Builder((Context) this).setMessage((CharSequence) message).setNeutralButton(android.R.string.ok, null).show();
    }

    @Override
    public void onBackPressed() {
        if (AppState.getSoundEnabled()) {
            AppState.getButtonClickSound().start();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
        requestWindowFeature(1);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, set in both mask and value.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_google);

        ((ImageView) findCachedView(ResourceIds.ViewId.google_bg)).setOnClickListener((View.OnClickListener) new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // Tapping the background closes the screen. The box has a no-op listener, so taps
                // on it are consumed rather than closing the screen.
                finish();
            }
        });

        ((ImageView) findCachedView(ResourceIds.ViewId.google_box)).setOnClickListener((View.OnClickListener) GoogleNoOpClickListener.INSTANCE);

        ((ImageView) findCachedView(ResourceIds.ViewId.google_button)).setOnClickListener((View.OnClickListener) new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }
                Context appContext = getApplicationContext();
                // When signed out, the button starts sign-in. When signed in, it asks for
                // confirmation before signing out.
                if (!GoogleGamesHelper.isSignedIn(appContext))
                {
                    GoogleActivity.startSignInFrom(GoogleActivity.this);
                    return;
                }
                new AlertDialog.Builder((Context) GoogleActivity.this).setMessage((CharSequence) getString(R.string.google_deco_confirm)).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.yes, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        GoogleActivity.signOutFrom(GoogleActivity.this);
                    }
                }).show();
            }
        });
        ((ImageView) findCachedView(ResourceIds.ViewId.google_button_close)).setOnClickListener((View.OnClickListener) new View.OnClickListener()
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
        ((ImageView) findCachedView(ResourceIds.ViewId.google_objectifs_button)).setOnClickListener((View.OnClickListener) new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                Context appContext = getApplicationContext();
                // Does nothing when signed out, not even the click sound.
                if (GoogleGamesHelper.isSignedIn(appContext))
                {
                    if (AppState.getSoundEnabled()) {
                        AppState.getButtonClickSound().start();
                    }
                    GoogleActivity.showAchievementsFrom(GoogleActivity.this);
                }
            }
        });
        ((ImageView) findCachedView(ResourceIds.ViewId.google_classement_button)).setOnClickListener((View.OnClickListener) new View.OnClickListener()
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

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the buttons on every resume, which also covers returning from sign-in.
        // signInGoogle is called only when already signed in.
        updateButtons();
        Context appContext = getApplicationContext();
        if (GoogleGamesHelper.isSignedIn(appContext)) {
            GoogleGamesHelper.signInGoogle((Activity) this);
        }
    }
}
