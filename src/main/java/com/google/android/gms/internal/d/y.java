/*
 * Each a overload wraps its arguments in a new call, z for an id or aa for an id with an amount,
 * passes id as both name and id, and submits the call through apiClient.b.
 */
package com.google.android.gms.internal.d;

public final class y
        implements com.google.android.gms.games.a.e_2 {
    @Override
    public final void a(com.google.android.gms.common.api.f apiClient, String id) {
        apiClient.b(new z(this, id, apiClient, id));
    }

    @Override
    public final void a(com.google.android.gms.common.api.f apiClient, String id, int amount) {
        apiClient.b(new aa(this, id, apiClient, id, amount));
    }
}
