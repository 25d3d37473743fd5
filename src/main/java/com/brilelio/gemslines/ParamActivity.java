/*
 * Shows the settings panel, with a sound checkbox, a tutorial button and several ways to close.
 * The checkbox image follows AppState.getSoundEnabled: it is drawn once in onCreate and again
 * after each toggle. A tap writes the inverted value through AppState.getDatabase().setSound and
 * then redraws, so the image is right only if getSoundEnabled reflects that write.
 */
package com.brilelio.gemslines;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.HashMap;

public final class ParamActivity
        extends android.support.v7.app.AppCompatActivity {
    private HashMap viewCache;

    public static final void refreshCheckboxFrom(ParamActivity activity) {
        activity.updateCheckbox();
    }

    /**
     * Picks the checked image when sound is on and the plain checkbox otherwise.
     */
    private final void updateCheckbox() {
        if (AppState.getSoundEnabled()) {
            ((ImageView) findCachedView(ResourceIds.ViewId.param_checkbox)).setImageResource(R.drawable.param_checkbox_checked);
            return;
        }
        ((ImageView) findCachedView(ResourceIds.ViewId.param_checkbox)).setImageResource(R.drawable.param_checkbox);
    }

    /**
     * Uses the same cached lookup as GoogleActivity, so a missing id stores null and is searched
     * again on every call.
     */
    public View findCachedView(int viewId)
    {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null)
        {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        if (AppState.getSoundEnabled()) {
            AppState.getButtonClickSound().start();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and fullscreen. Both must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_param);
        // Draws the checkbox before any listener can run, so the first image matches the stored
        // setting.
        updateCheckbox();
        findCachedView(ResourceIds.ViewId.param_checkbox).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // The check reads the old value, so the click plays only when turning sound on:
                // going from off to on plays it, and going from on to off stays silent.
                if (!AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }
                // Reads the current value again and stores its negation; refreshCheckboxFrom then
                // redraws from getSoundEnabled.
                AppState.getDatabase().setSound(!AppState.getSoundEnabled());
                ParamActivity.refreshCheckboxFrom(ParamActivity.this);
            }
        });
        // The backdrop closes silently, the box consumes its own taps through the no-op listener,
        // and the close and previous buttons both play the click sound and finish.
        findCachedView(ResourceIds.ViewId.param_bg).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                finish();
            }
        });
        findCachedView(ResourceIds.ViewId.param_box).setOnClickListener(ParamNoOpClickListener.INSTANCE);
        findCachedView(ResourceIds.ViewId.param_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }
                finish();
            }
        });
        findCachedView(ResourceIds.ViewId.param_prev).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }
                finish();
            }
        });
        findCachedView(ResourceIds.ViewId.param_button_tuto).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }
                // Opens the tutorial on top of this panel without finishing it, so backing out of
                // TutoActivity returns here.
                Intent intent = new Intent(ParamActivity.this, TutoActivity.class);
                startActivity(intent);
            }
        });
    }
}
