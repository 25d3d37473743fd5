package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.Collection;

/**
 * Plain stand-in for the Facebook SDK's LoginManager (not the real SDK). A login opens nothing and
 * ends cancelled: the registered callback gets onCancel(). Only a test's setNextLoginForTest call
 * makes the next login succeed.
 */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken nextLoginTokenForTest;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Test setter: the next login succeeds with this token, which becomes the current token before
     * the callback's onSuccess runs. It is used once; null makes the next login cancel again.
     */
    public static void setNextLoginForTest(AccessToken token) {
        nextLoginTokenForTest = token;
    }

    /**
     * Keeps only the latest callback; the callback manager is not needed by the stand-in.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The answer runs at once when called on the main thread, otherwise it is posted there.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The activity and permissions are ignored; the SDK opens a login screen and reports
        // through the callback manager's activity result.
        final AccessToken token = nextLoginTokenForTest;
        nextLoginTokenForTest = null;
        final FacebookCallback<LoginResult> target = callback;
        Runnable answer = () -> {
            if (token != null) {
                AccessToken.setCurrentAccessToken(token);
                if (target != null) {
                    target.onSuccess(new LoginResult(token));
                }
            } else if (target != null) {
                target.onCancel();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.run();
        } else {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
