package com.facebook.share.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Plain stand-in for the Facebook SDK's ShareButton (not the real SDK). A click shares nothing
 * and the registered callback gets onCancel(), unless a test's setNextShareResultForTest call
 * makes that share succeed.
 */
public class ShareButton extends Button {
    private static Sharer.Result nextShareResultForTest;

    private ShareContent shareContent;
    private FacebookCallback<Sharer.Result> callback;

    public ShareButton(Context context) {
        super(context);
        init();
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(v -> share());
    }

    /**
     * Test setter: the next share click succeeds with this result. It is used once; null makes
     * the next share cancel again.
     */
    public static void setNextShareResultForTest(Sharer.Result result) {
        nextShareResultForTest = result;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(ShareContent shareContent) {
        // Stored only: nothing checks or sends it.
        this.shareContent = shareContent;
    }

    /**
     * Keeps only the latest callback; the callback manager is not needed by the stand-in.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * The answer runs at once when clicked on the main thread, otherwise it is posted there.
     */
    private void share() {
        // The result depends only on the test setter, never on the content set here.
        final Sharer.Result result = nextShareResultForTest;
        nextShareResultForTest = null;
        final FacebookCallback<Sharer.Result> target = callback;
        if (target == null) {
            return;
        }
        Runnable answer = () -> {
            if (result != null) {
                target.onSuccess(result);
            } else {
                target.onCancel();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.run();
        } else {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
