/*
 * A shared click listener with no state that ignores every tap; setting it still makes the view
 * clickable.
 */
package com.brilelio.gemslines;

import android.view.View;

final class GoogleNoOpClickListener
        implements View.OnClickListener {
    public static final GoogleNoOpClickListener INSTANCE = new GoogleNoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
