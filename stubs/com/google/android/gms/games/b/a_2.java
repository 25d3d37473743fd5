package com.google.android.gms.games.b;

/**
 * Plain stand-in for Google Play services (not the real library), under the short name the
 * project's code uses for the leaderboards API. It has no members here.
 */
public interface a_2 {
}
