package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Plain stand-in for Google Play services' RewardedVideoAd (not the real library). No ad loads:
 * the listener gets onRewardedVideoAdFailedToLoad, posted to the main looper. After a test calls
 * setNextLoadSucceeds(true), the next load succeeds instead, and show() then plays the ad to its
 * end and rewards.
 */
public final class RewardedVideoAd {
    // The real library's AdRequest.ERROR_CODE_NO_FILL
    private static final int ERROR_CODE_NO_FILL = 3;

    private static boolean nextLoadSucceeds;

    private RewardedVideoAdListener listener;
    private boolean loaded;

    /**
     * For tests: whether the next loadAd, on any ad, loads an ad. It applies to one load only.
     */
    public static void setNextLoadSucceeds(boolean succeeds) {
        nextLoadSucceeds = succeeds;
    }

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The unit id and request are ignored, and the answer arrives only once the main looper runs
     * its posted work.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        final boolean succeeds = nextLoadSucceeds;
        nextLoadSucceeds = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Nothing is reported once the ad is destroyed.
                if (listener == null) {
                    return;
                }
                if (succeeds) {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Plays a loaded ad through at once: opened, started, completed, rewarded, closed.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Kept in a local: a callback may destroy the ad, which clears the field.
        RewardedVideoAdListener shownTo = listener;
        if (shownTo == null) {
            return;
        }
        shownTo.onRewardedVideoAdOpened();
        shownTo.onRewardedVideoStarted();
        shownTo.onRewardedVideoCompleted();
        shownTo.onRewarded(new RewardItem());
        shownTo.onRewardedVideoAdClosed();
    }

    /**
     * Pause and resume do nothing here.
     */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
