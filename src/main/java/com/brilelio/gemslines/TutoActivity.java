/*
 * Shows a full-screen tutorial whose two buttons each play the click sound, when enabled, and
 * close the screen; the back key plays the sound and then does the default handling.
 */
package com.brilelio.gemslines;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;

public final class TutoActivity extends AppCompatActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_tuto);
        // Both handlers only finish this activity, and each view must exist in the layout, since
        // findCachedViewById returns null for an absent id and setting a listener on it would
        // throw.
        findCachedViewById(ResourceIds.ViewId.tuto_button).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }

                TutoActivity.this.finish();
            }
        });
        findCachedViewById(ResourceIds.ViewId.tuto_button_close).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }

                TutoActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (AppState.getSoundEnabled()) {
            AppState.getButtonClickSound().start();
        }

        super.onBackPressed();
    }

    /**
     * Same per-instance lookup cache as in SelectActivity: found views are reused, and a null
     * result is stored but looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View v = (View) viewCache.get(id);
        if (v == null) {
            v = this.findViewById(id);
            viewCache.put(id, v);
        }

        return v;
    }
}
