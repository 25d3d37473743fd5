package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.internal.j;
import com.google.android.gms.internal.d.ae;
import com.google.android.gms.tasks.Task;

/**
 * Plain stand-in for Google Play services' LeaderboardsClient (not the real library). Submitted
 * scores are recorded by the stand-in games client (games.internal.j).
 */
public class LeaderboardsClient extends ae {
    private final j gamesClient = new j();

    LeaderboardsClient(Activity activity, Games.GamesOptions options) {
        super(activity, options);
    }

    public void submitScore(String leaderboardId, long score) {
        // Records any score, even a worse one; Play Games leaderboards keep only each player's
        // best.
        gamesClient.submitScore(leaderboardId, score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
        intent.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        return new Task<Intent>(intent, null);
    }
}
