/*
 * Forwards a tap on a level cell's icon to that cell's LevelLaunchAction, which opens the level.
 */
package com.brilelio.gemslines;

import android.view.View;
import android.view.View.OnClickListener;

final class LevelIconClickListener implements OnClickListener {
    final LevelLaunchAction action;

    LevelIconClickListener(LevelLaunchAction action) {
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        action.launchLevel();
    }
}
