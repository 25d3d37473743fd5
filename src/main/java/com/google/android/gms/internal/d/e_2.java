/*
 * Empty final class implementing c.j, with no members of its own.
 */
package com.google.android.gms.internal.d;

public final class e_2
        implements com.google.android.gms.games.c.j {
}
