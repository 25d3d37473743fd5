package com.google.android.gms.common.api;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.j;

/**
 * Plain stand-in for Google Play services (not the real library), under the short name the
 * project's code uses for the API client. b() runs a games request at once against a stand-in
 * games client, which records what the request asks for.
 */
public class f {
    private final j client = new j();

    public void b(Games.BaseGamesApiMethodImpl request) {
        request.a(client);
    }
}
