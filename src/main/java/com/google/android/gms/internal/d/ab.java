/*
 * Shared base for z and aa that keeps a name string and builds its result for a Status by wrapping
 * that status in an ac linked to this call.
 */
package com.google.android.gms.internal.d;

import com.google.android.gms.common.api.Status;

abstract class ab
        extends com.google.android.gms.games.Games.BaseGamesApiMethodImpl {
    private final String a;

    public ab(String name, com.google.android.gms.common.api.f apiClient) {
        super(apiClient);
        this.a = name;
    }

    @Override
    public com.google.android.gms.common.api.l a(Status status) {
        return new ac(this, status);
    }
}
