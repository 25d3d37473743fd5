/*
 * Builds the level selection grid: onCreate wires the four page arrows, and onResume fills the
 * twelve cells of the current page from AppState and the level database. Each page change stores
 * the new page in AppState, finishes this activity and starts a fresh copy, which reads the page
 * again. Cells up to the unlocked level get one LevelLaunchAction shared by their three views, and
 * the footer shows progress out of 72.
 */
package com.brilelio.gemslines;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Level selection screen with twelve levels per page. AppState.getSelectPage() is the 1-based page
 * shown, and AppState.getUnlockedLevel() is the highest level that can be opened.
 */
public final class SelectActivity extends AppCompatActivity {
    /**
     * Per-instance map from view id to found view, filled lazily by findCachedViewById.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_select);
        // Only the backward arrows are hidden here; the forward arrows are decided per page in
        // onResume.
        if (AppState.getSelectPage() <= 1) {
            ImageView selectPrev = (ImageView) findCachedViewById(ResourceIds.ViewId.select_prev);
            selectPrev.setVisibility(View.INVISIBLE);
            ImageView selectPrevDouble = (ImageView) findCachedViewById(ResourceIds.ViewId.select_prev_double);
            selectPrevDouble.setVisibility(View.INVISIBLE);
        }
        // The page is bumped before the restart, and finishing this instance keeps the back stack
        // from piling up one screen per page.
        findCachedViewById(ResourceIds.ViewId.select_next).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }

                Intent i = new Intent(SelectActivity.this, SelectActivity.class);
                AppState.setSelectPage(AppState.getSelectPage() + 1);
                SelectActivity.this.finish();
                SelectActivity.this.startActivity(i);
            }
        });
        // Mirrors the next handler; the page stays at least 1 because this arrow is hidden on page
        // 1.
        findCachedViewById(ResourceIds.ViewId.select_prev).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }

                Intent i = new Intent(SelectActivity.this, SelectActivity.class);
                AppState.setSelectPage(AppState.getSelectPage() - 1);
                SelectActivity.this.finish();
                SelectActivity.this.startActivity(i);
            }
        });
        findCachedViewById(ResourceIds.ViewId.select_next_double).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }

                // Example: unlocked level 13 gives (13 + 11) / 12 = 2, while 12 gives 23 / 12 = 1.
                Intent i = new Intent(SelectActivity.this, SelectActivity.class);
                // Jump to the page holding the highest unlocked level (12 levels per page)
                AppState.setSelectPage((AppState.getUnlockedLevel() + 11) / 12);
                SelectActivity.this.finish();
                SelectActivity.this.startActivity(i);
            }
        });
        findCachedViewById(ResourceIds.ViewId.select_prev_double).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }

                Intent i = new Intent(SelectActivity.this, SelectActivity.class);
                AppState.setSelectPage(1);
                SelectActivity.this.finish();
                SelectActivity.this.startActivity(i);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Highest level in the database; it decides only the two 72-level cases below, while the
        // unlocked level drives the grid.
        int lastPosition = AppState.getDatabase().getMaxLevel();

        // Twelve cells per page, laid out as rows of three
        for (int i = 1; i <= 12; ++i) {
            // Example: on page 2, i = 5 is level 12 + 5 = 17, at row (5 - 1) / 3 + 1 = 2 and
            // column (5 - 1) % 3 + 1 = 2, so select_2_2, select_lvl_2_2 and select_check_2_2.
            final int currentPosition = (AppState.getSelectPage() - 1) * 12 + i;
            // The layout must define all three names for rows 1 to 4 and columns 1 to 3; a name it
            // lacks gives id 0 and a null view.
            final int caseCibleId = this.getResources().getIdentifier("select_" + ((i - 1) / 3 + 1) + '_' + ((i - 1) % 3 + 1), "id", this.getPackageName());
            final ImageView caseCible = (ImageView) this.findViewById(caseCibleId);
            final int lvlCibleId = this.getResources().getIdentifier("select_lvl_" + ((i - 1) / 3 + 1) + '_' + ((i - 1) % 3 + 1), "id", this.getPackageName());
            final TextView caseCibleLvl = (TextView) this.findViewById(lvlCibleId);
            final int checkCibleId = this.getResources().getIdentifier("select_check_" + ((i - 1) / 3 + 1) + '_' + ((i - 1) % 3 + 1), "id", this.getPackageName());
            final ImageView caseCibleCheck = (ImageView) this.findViewById(checkCibleId);
            // Every reachable cell, the unlocked one included, shares one launcher across icon,
            // number and check mark; this pass sets no listener on locked cells.
            if (currentPosition <= AppState.getUnlockedLevel()) {
                final LevelLaunchAction launcher = new LevelLaunchAction(this, currentPosition);
                caseCible.setOnClickListener(new LevelIconClickListener(launcher));
                caseCibleLvl.setOnClickListener(new LevelLabelClickListener(launcher));
                caseCibleCheck.setOnClickListener(new CheckIconClickListener(launcher));
            }

            // Levels below the unlocked one show number and check, and any such cell makes the
            // forward arrows visible.
            if (currentPosition < AppState.getUnlockedLevel()) {
                caseCible.setBackgroundResource(R.drawable.select_open);
                caseCibleLvl.setText(String.valueOf(currentPosition));
                caseCibleLvl.setVisibility(View.VISIBLE);
                caseCibleCheck.setVisibility(View.VISIBLE);
                ImageView selectNext = (ImageView) findCachedViewById(ResourceIds.ViewId.select_next);
                selectNext.setVisibility(View.VISIBLE);
                ImageView selectNextDouble = (ImageView) findCachedViewById(ResourceIds.ViewId.select_next_double);
                selectNextDouble.setVisibility(View.VISIBLE);
            } else if (currentPosition == AppState.getUnlockedLevel()) {
                caseCible.setBackgroundResource(R.drawable.select_open);
                caseCibleLvl.setText(String.valueOf(currentPosition));
                caseCibleLvl.setVisibility(View.VISIBLE);
                caseCibleCheck.setVisibility(lastPosition == 72 ? View.VISIBLE : View.INVISIBLE);
                ImageView selectNext = (ImageView) findCachedViewById(ResourceIds.ViewId.select_next);
                selectNext.setVisibility(View.INVISIBLE);
                ImageView selectNextDouble = (ImageView) findCachedViewById(ResourceIds.ViewId.select_next_double);
                selectNextDouble.setVisibility(View.INVISIBLE);
            } else {
                // Locked cells keep the background from the layout.
                caseCibleLvl.setVisibility(View.INVISIBLE);
                caseCibleCheck.setVisibility(View.INVISIBLE);
            }
        }

        // Pages 6 and up (6 * 12 = 72) never offer a next page, whatever the loop set.
        if (AppState.getSelectPage() * 12 >= 72) {
            ImageView selectNext = (ImageView) findCachedViewById(ResourceIds.ViewId.select_next);
            selectNext.setVisibility(View.INVISIBLE);
            ImageView selectNextDouble = (ImageView) findCachedViewById(ResourceIds.ViewId.select_next_double);
            selectNextDouble.setVisibility(View.INVISIBLE);
        }

        TextView selectAvancee = (TextView) findCachedViewById(ResourceIds.ViewId.select_avancee);
        // Progress counts levels before the unlocked one, so unlocked 10 shows 9/72; level 72 in
        // the database fixes it at 72/72.
        selectAvancee.setText(lastPosition == 72 ? "72/72" : (AppState.getUnlockedLevel() - 1 + "/72"));
    }

    /**
     * A null result is stored too but counts as a miss, so an id absent from the layout is
     * searched again on every call.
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
