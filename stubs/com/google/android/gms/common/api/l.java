package com.google.android.gms.common.api;

/**
 * Plain stand-in for Google Play services (not the real library), under the short name the
 * project's code uses for the result of an API request: b() is its status.
 */
public interface l {
    Status b();
}
