/*
 * Tests LvlActivity, the intro before a level, which reads AppState.level when created. It shows
 * the title, the best score if one is stored, the distinct gems of the pattern, the target score
 * and the bonus counts. Play hides the arrows, shows a progress bar and starts GameActivity 500 ms
 * later on the main looper. With no lives left, play opens info row 4 instead. Created with
 * AppState.paused set, the intro clears the flag and starts the game by itself.
 */
package com.brilelio.gemslines;

import static com.brilelio.gemslines.TestSupport.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level intro, from its title to the game. */
@RunWith(RobolectricTestRunner.class)
public class LevelIntroTest {

    private static LvlActivity intro(int level) {
        // The level is set first, since the screen reads it when created.
        AppState.level = level;
        return Robolectric.buildActivity(LvlActivity.class).setup().get();
    }

    private static String started(LvlActivity intro) {
        // Takes the latest started intent off the queue and returns its class name, or null.
        Intent next = shadowOf(intro).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void introShowsTheLevelAndPlayOpensTheGameAfterHalfASecond() {
        TestSupport.startHome();
        AppState.paused = false;
        LvlActivity intro = intro(12);

        assertEquals(intro.getString(R.string.lvl_titre, 12), text(intro, R.id.lvl_titre));
        // No score is stored for level 12, so the best-score line stays hidden.
        assertEquals(View.GONE, intro.findViewById(R.id.lvl_meilleur_score_texte).getVisibility());
        // 98 gems in the pattern, five of them distinct, in order of first use
        int[] gems = {R.drawable.g1, R.drawable.g40, R.drawable.g11, R.drawable.g109, R.drawable.g119};
        // There are ten slots, found by their names lvl_gemme_1 to lvl_gemme_10: the first five
        // show the pattern's distinct gems, and the rest are hidden.
        for (int i = 1; i <= 10; i++) {
            ImageView slot = intro.findViewById(intro.getResources().getIdentifier("lvl_gemme_" + i, "id",
                    intro.getPackageName()));
            if (i <= gems.length) {
                assertEquals(View.VISIBLE, slot.getVisibility());
                assertEquals(gems[i - 1], shadowOf(slot.getDrawable()).getCreatedFromResId());
            } else {
                assertEquals(View.GONE, slot.getVisibility());
            }
        }
        // Level 12 asks 3,500 points and grants two time bonuses and one choice bonus.
        assertEquals("3,500", text(intro, R.id.lvl_score_num));
        assertEquals("2", text(intro, R.id.lvl_bonus_temps_num));
        assertEquals("1", text(intro, R.id.lvl_bonus_choix_num));

        intro.findViewById(R.id.lvl_play).performClick();
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.lvl_play).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.lvl_prev).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.lvl_progress_bar).getVisibility());
        // At 400 ms nothing has started. The game starts only once 500 ms have passed, and the
        // intro then finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(started(intro));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GameActivity.class.getName(), started(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void bestScoreNoLivesBackAndTheReplayAfterAGame() {
        TestSupport.startHome();
        AppState.paused = false;
        AppState.database.insertScore(22, 12345, 1000, 1000);
        LvlActivity intro = intro(22);
        // The stored 12345 appears grouped as the best score, and level 22 targets 50,000.
        assertEquals(intro.getString(R.string.lvl_meilleur_score, "12,345"), text(intro, R.id.lvl_meilleur_score_texte));
        assertEquals("50,000", text(intro, R.id.lvl_score_num));

        // The back arrow only finishes the intro.
        intro.findViewById(R.id.lvl_prev).performClick();
        assertTrue(intro.isFinishing());

        // No lives left: the play button opens the info screen of row 4
        AppState.database.getWritableDatabase().execSQL("UPDATE user SET nb_vies = 0");
        intro = intro(22);
        intro.findViewById(R.id.lvl_play).performClick();
        assertEquals(InfoActivity.class.getName(), started(intro));
        assertEquals(4, AppState.infoRow);
        // The intro stays open under the info screen.
        assertFalse(intro.isFinishing());

        // Back from a won game with a life left, the next level starts by itself
        AppState.database.getWritableDatabase().execSQL("UPDATE user SET nb_vies = 1");
        AppState.lives = 1;
        // Coming back paused with a life left, intro 23 clears the flag when created and starts
        // the game 500 ms later with no click.
        AppState.paused = true;
        intro = intro(23);
        assertFalse(AppState.paused);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(GameActivity.class.getName(), started(intro));
    }
}
