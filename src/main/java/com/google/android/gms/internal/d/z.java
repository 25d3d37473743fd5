/*
 * Holds only an id, and when run it calls the client's two-argument a with null and that id; y's
 * two-argument a builds it.
 */
package com.google.android.gms.internal.d;

final class z extends ab {
    private final String a;

    z(y owner, String name, com.google.android.gms.common.api.f apiClient, String id) {
        super(name, apiClient);
        this.a = id;
    }

    @Override
    public final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.j) client).a(null, this.a);
    }
}
