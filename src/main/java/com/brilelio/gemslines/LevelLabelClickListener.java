/*
 * Forwards a tap on a level cell's number label to that cell's LevelLaunchAction, which opens the
 * level.
 */
package com.brilelio.gemslines;

import android.view.View;
import android.view.View.OnClickListener;

final class LevelLabelClickListener implements OnClickListener {
    final LevelLaunchAction action;

    LevelLabelClickListener(LevelLaunchAction action) {
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        action.launchLevel();
    }
}
