package com.google.android.gms.common.api;

import android.app.Activity;

/**
 * Plain stand-in for Google Play services (not the real library), under the short name the
 * project's code uses for the base of API clients bound to an Activity. It keeps nothing.
 */
public class e_2<O> {

    protected e_2(Activity activity, com.google.android.gms.common.api.a_2<O> api, O options, a_2 settings) {
    }

    /**
     * Client settings. a is the default.
     */
    public static final class a_2 {
        public static final a_2 a = new a_2();

        private a_2() {
        }
    }
}
