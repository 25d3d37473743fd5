/*
 * Empty final class implementing b.a_2, with no members of its own.
 */
package com.google.android.gms.internal.d;

public final class af
        implements com.google.android.gms.games.b.a_2 {
}
