/*
 * Tests SelectActivity, which shows twelve levels a page in cells named row_column, four rows of
 * three, with the page kept in AppState.selectPage. A cell's level is (page-1)*12 + (row-1)*3 +
 * column, so cell 4_3 is 12 on page 1 and 72 on page 6. Arrows finish the screen and start a new
 * one, so page() follows each hop through the started intent. Levels up to AppState.unlockedLevel
 * open LvlActivity after setting AppState.level, and stored scores decide which checks show.
 */
package com.brilelio.gemslines;

import static com.brilelio.gemslines.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level select screen, twelve levels a page. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {

    /** Starts home with the levels 1 to last scored, as their wins store them. */
    private static MainActivity homeWithLevelsDone(int last) {
        // The first start makes the player. The second start reads the scores and unlocks the
        // level after the last, never past 72.
        TestSupport.startHome();
        for (int lvl = 1; lvl <= last; lvl++) {
            AppState.database.insertScore(lvl, 1000, 1000, 1000);
        }
        return TestSupport.startHome();
    }

    private static SelectActivity open(Intent intent) {
        // Checks that the intent targets the select screen before running it in full.
        assertEquals(SelectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
    }

    private static SelectActivity page(SelectActivity select, int arrow, int expectedPage) {
        // Clicks the arrow, checks that the screen finished and the page was saved, then returns
        // the screen built from the started intent.
        select.findViewById(arrow).performClick();
        assertTrue(select.isFinishing());
        assertEquals(expectedPage, AppState.selectPage);
        return open(shadowOf(select).getNextStartedActivity());
    }

    private static int visibility(SelectActivity select, int id) {
        return select.findViewById(id).getVisibility();
    }

    @Test
    public void unlockedLevelsOpenTheirIntroAndFinishedOnesShowACheck() {
        MainActivity home = homeWithLevelsDone(13);
        AppState.selectPage = 1;
        home.findViewById(R.id.home_play_button).performClick();
        SelectActivity select = open(shadowOf(home).getNextStartedActivity());

        // Levels done over the total of 72.
        assertEquals("13/72", text(select, R.id.select_avancee));
        assertEquals("1", text(select, R.id.select_lvl_1_1));
        assertEquals("12", text(select, R.id.select_lvl_4_3));
        assertEquals(View.VISIBLE, visibility(select, R.id.select_check_4_3));
        assertEquals(View.INVISIBLE, visibility(select, R.id.select_prev));
        assertEquals(View.INVISIBLE, visibility(select, R.id.select_prev_double));
        assertEquals(View.VISIBLE, visibility(select, R.id.select_next));

        // A cell, its number and its check all open the same level: 1_2 gives 2, lvl_1_3 gives 3,
        // and check_2_1 gives (2-1)*3 + 1 = 4.
        int[][] clicks = {{R.id.select_1_2, 2}, {R.id.select_lvl_1_3, 3}, {R.id.select_check_2_1, 4}};
        for (int[] click : clicks) {
            select.findViewById(click[0]).performClick();
            Intent intent = shadowOf(select).getNextStartedActivity();
            assertEquals(LvlActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(click[1], AppState.level);
        }

        // Page 2: level 13 done, 14 the current one, 15 locked
        select = page(select, R.id.select_next, 2);
        // Page 2 begins at level 13.
        assertEquals("13", text(select, R.id.select_lvl_1_1));
        assertEquals(View.VISIBLE, visibility(select, R.id.select_check_1_1));
        assertEquals("14", text(select, R.id.select_lvl_1_2));
        assertEquals(View.VISIBLE, visibility(select, R.id.select_lvl_1_2));
        assertEquals(View.INVISIBLE, visibility(select, R.id.select_check_1_2));
        assertEquals(View.INVISIBLE, visibility(select, R.id.select_lvl_1_3));
        assertEquals(View.INVISIBLE, visibility(select, R.id.select_next));
        assertEquals(View.INVISIBLE, visibility(select, R.id.select_next_double));
        assertEquals(View.VISIBLE, visibility(select, R.id.select_prev));
        // Level 15 is locked, so its click starts nothing.
        select.findViewById(R.id.select_1_3).performClick();
        assertNull(shadowOf(select).getNextStartedActivity());
        select.findViewById(R.id.select_1_2).performClick();
        assertEquals(14, AppState.level);
    }

    @Test
    public void arrowsPageWithinTheSixPages() {
        MainActivity home = homeWithLevelsDone(72);
        assertEquals(72, AppState.unlockedLevel);
        AppState.selectPage = 1;
        home.findViewById(R.id.home_play_button).performClick();
        SelectActivity select = open(shadowOf(home).getNextStartedActivity());
        assertEquals("72/72", text(select, R.id.select_avancee));

        // The double arrow jumps straight to page 6.
        select = page(select, R.id.select_next_double, 6);
        // The last level, done, shows its check; no page after the sixth
        assertEquals("72", text(select, R.id.select_lvl_4_3));
        assertEquals(View.VISIBLE, visibility(select, R.id.select_check_4_3));
        assertEquals(View.INVISIBLE, visibility(select, R.id.select_next));
        assertEquals(View.INVISIBLE, visibility(select, R.id.select_next_double));

        select = page(select, R.id.select_prev, 5);
        // Page 5 begins at (5-1)*12 + 1 = 49.
        assertEquals("49", text(select, R.id.select_lvl_1_1));
        assertEquals(View.VISIBLE, visibility(select, R.id.select_next));
        // The double back arrow returns to page 1 from anywhere.
        select = page(select, R.id.select_prev_double, 1);
        assertEquals("1", text(select, R.id.select_lvl_1_1));
    }
}
