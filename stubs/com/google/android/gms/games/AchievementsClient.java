package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.f;
import com.google.android.gms.internal.d.ae;
import com.google.android.gms.internal.d.y;
import com.google.android.gms.tasks.Task;

/**
 * Plain stand-in for Google Play services' AchievementsClient (not the real library). unlock and
 * increment go through the achievements requests of internal.d, which the stand-in games client
 * (games.internal.j) records.
 */
public class AchievementsClient extends ae {
    private final f apiClient = new f();
    private final y achievements = new y();

    AchievementsClient(Activity activity, Games.GamesOptions options) {
        super(activity, options);
    }

    public void unlock(String id) {
        achievements.a(apiClient, id);
    }

    public void increment(String id, int numSteps) {
        achievements.a(apiClient, id, numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<Intent>(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"), null);
    }
}
