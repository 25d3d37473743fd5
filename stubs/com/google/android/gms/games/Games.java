package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Plain stand-in for Google Play services' Games (not the real library): hands out the
 * achievements and leaderboards clients, whatever the account.
 */
public final class Games {
    public static final com.google.android.gms.common.api.a_2<GamesOptions> API = new com.google.android.gms.common.api.a_2<GamesOptions>();

    private Games() {
    }

    /**
     * Takes a null account too, while the library rejects one.
     */
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(activity, new GamesOptions());
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(activity, new GamesOptions());
    }

    /**
     * Options of the games clients. They carry nothing here.
     */
    public static final class GamesOptions {
        GamesOptions() {
        }
    }

    /**
     * A games request. The API client passes it a(client) to run; a(status) builds its result
     * from a status alone.
     */
    public abstract static class BaseGamesApiMethodImpl {
        public BaseGamesApiMethodImpl(com.google.android.gms.common.api.f apiClient) {
        }

        public abstract void a(com.google.android.gms.common.api.a_2.b_2 client);

        protected abstract com.google.android.gms.common.api.l a(Status status);
    }
}
