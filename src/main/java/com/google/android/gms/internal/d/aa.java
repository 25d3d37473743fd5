/*
 * Holds an id and an amount, and when run it passes both to the client's three-argument a with
 * null as the first argument; y's three-argument a builds it.
 */
package com.google.android.gms.internal.d;

final class aa extends ab {
    private final String a;
    private final int b;

    aa(y owner, String name, com.google.android.gms.common.api.f apiClient, String id, int amount) {
        super(name, apiClient);
        this.a = id;
        this.b = amount;
    }

    @Override
    public final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.j) client).a(null, this.a, this.b);
    }
}
