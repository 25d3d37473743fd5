package com.google.android.gms.common.api;

/**
 * Plain stand-in for Google Play services (not the real library), under the short name the
 * project's code uses for an API description with options of type O. It carries nothing.
 */
public class a_2<O> {

    /**
     * A client an API request runs against.
     */
    public interface b_2 {
    }
}
