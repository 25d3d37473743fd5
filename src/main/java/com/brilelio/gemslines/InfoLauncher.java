/*
 * Opens InfoActivity; NEW_TASK lets any Context, not only an Activity, start it.
 */
package com.brilelio.gemslines;

import android.content.Context;
import android.content.Intent;

public final class InfoLauncher {

    public static final void openInfo(Context context) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
