package com.google.android.gms.games.a;

/**
 * Plain stand-in for Google Play services (not the real library), under the short name the
 * project's code uses for the achievements API: a(client, id) unlocks, a(client, id, steps)
 * increments.
 */
public interface e_2 {
    void a(com.google.android.gms.common.api.f apiClient, String id);

    void a(com.google.android.gms.common.api.f apiClient, String id, int steps);

    /**
     * The result of an achievement update.
     */
    interface b_2 extends com.google.android.gms.common.api.l {
    }
}
