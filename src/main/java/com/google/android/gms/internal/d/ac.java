/*
 * Pairs a Status with the ab call that created it; b returns that status unchanged.
 */
package com.google.android.gms.internal.d;

import com.google.android.gms.common.api.Status;

final class ac
        implements com.google.android.gms.games.a.e_2.b_2 {
    private final Status a;
    private final ab b;

    ac(ab owner, Status status) {
        this.b = owner;
        this.a = status;
    }

    @Override
    public final Status b() {
        return this.a;
    }
}
