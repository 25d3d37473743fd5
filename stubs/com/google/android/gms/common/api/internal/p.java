package com.google.android.gms.common.api.internal;

/**
 * Plain stand-in for Google Play services (not the real library), under the short name the
 * project's code uses for a call that runs against a client and completes a task source.
 */
public abstract class p {
    protected abstract void a(com.google.android.gms.common.api.a_2.b_2 client, com.google.android.gms.d.e_2<?> source);
}
