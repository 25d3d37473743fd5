package com.google.android.gms.games.c;

/**
 * Plain stand-in for Google Play services (not the real library), under a short name the
 * project's code uses for a games API. It has no members here.
 */
public interface j {
}
