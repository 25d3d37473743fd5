/*
 * Forwards a tap on a level cell's check mark to that cell's LevelLaunchAction, which opens the
 * level.
 */
package com.brilelio.gemslines;

import android.view.View;
import android.view.View.OnClickListener;

final class CheckIconClickListener implements OnClickListener {
    final LevelLaunchAction action;

    CheckIconClickListener(LevelLaunchAction action) {
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        action.launchLevel();
    }
}
