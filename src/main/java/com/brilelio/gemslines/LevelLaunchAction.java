/*
 * Opens the level screen for one fixed level, callable directly or as a Kotlin no-argument
 * function.
 */
package com.brilelio.gemslines;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LevelLaunchAction extends Lambda implements Function0 {
    final SelectActivity activity;
    final int level;

    LevelLaunchAction(SelectActivity activity, int level) {
        // Arity 0 matches Function0, whose invoke returns Unit.
        super(0);
        this.activity = activity;
        this.level = level;
    }

    public final void launchLevel() {
        if (AppState.getSoundEnabled()) {
            AppState.getButtonClickSound().start();
        }

        Intent intent = new Intent(activity, LvlActivity.class);
        // The level goes into shared AppState, not the Intent, and is set before startActivity.
        AppState.setLevel(level);
        activity.startActivity(intent);
    }

    @Override
    public Object invoke() {
        launchLevel();
        return Unit.INSTANCE;
    }
}
