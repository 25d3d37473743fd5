package com.brilelio.gemslines;

import android.view.View;

/**
 * Shared stateless listener that consumes a click and does nothing.
 */
final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
        // Intentionally empty.
    }
}
