/*
 * Client base bound to Games.API for an activity, passing the given GamesOptions and e_2.a_2.a to
 * the superclass constructor.
 */
package com.google.android.gms.internal.d;

import android.app.Activity;

public class ae
        extends com.google.android.gms.common.api.e_2<com.google.android.gms.games.Games.GamesOptions> {
    protected ae(Activity activity, com.google.android.gms.games.Games.GamesOptions options) {
        super(activity, com.google.android.gms.games.Games.API, options, com.google.android.gms.common.api.e_2.a_2.a);
    }
}
