/*
 * Plays real GameActivity screens under Robolectric, started the way a player starts them. home()
 * restarts the app, clears the Google account, calls j.clearRecords() and sets the level;
 * playFromLvl() then clicks LvlActivity's play button and builds the game from the intent it
 * starts. Tests overwrite grid rows with paint(), set the current color in place and tap gem
 * views. They check the cell array, texts, dialogs, started activities and the counts in AppState
 * and its database. Grid rows 1 to 9 are getCells() indexes 0 to 8, and rows fill from the bottom.
 */
package com.brilelio.gemslines;

import static com.brilelio.gemslines.TestSupport.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.internal.j;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Starts the app as the player does, with the level chosen and the last level reached. */
    private static void home(int level, int reachedLevel) {
        TestSupport.startHome();
        GoogleSignIn.setLastSignedInAccount(null);
        j.clearRecords();
        // These are set after startHome(), so the values LvlActivity and GameActivity read next
        // are these and not whatever the start left.
        AppState.level = level;
        AppState.unlockedLevel = reachedLevel;
    }

    /**
     * The level and the level reached may differ: level 2 with only 1 reached still plays, but
     * with its actions locked.
     */
    private static GameActivity startGame(int level, int reachedLevel) {
        home(level, reachedLevel);
        return playFromLvl();
    }

    /** Plays the level from LvlActivity's play button. */
    private static GameActivity playFromLvl() {
        LvlActivity lvl = Robolectric.buildActivity(LvlActivity.class).setup().get();
        // The test lets 600 ms of main-looper time pass before it reads the started intent. The
        // game is then built from that same intent, so it gets the extras LvlActivity put there.
        lvl.findViewById(R.id.lvl_play).performClick();
        idle(600);
        Intent intent = shadowOf(lvl).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    private static void idle(long millis) {
        // Runs only the main-looper tasks that fall due within the next millis of Robolectric's
        // clock; the app's delayed work moves forward only through calls like this.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Paints a grid row (1 to 9) through the game's own cell painting, which also sets the taps. */
    private static void paint(GameActivity game, int row, int... colors) {
        // colors needs six values, for columns 1 to 6; with fewer, the index colors[col - 1]
        // throws.
        for (int col = 1; col <= 6; col++) {
            game.getGrid().new GemCell(row, col).setGemImage(colors[col - 1]);
        }
    }

    private static void tap(GameActivity game, int row, int col) {
        // Looks the view up by its resource name, gem_<row>_<col>, so the grid's layout must keep
        // that naming; row 0 is the row above the grid.
        game.findViewById(game.getResources().getIdentifier("gem_" + row + "_" + col, "id",
                game.getPackageName())).performClick();
    }

    /**
     * Counts a row as filled from its first column alone, so a row with gems only in later columns
     * is not counted.
     */
    private static int filledRows(GameActivity game) {
        int n = 0;
        for (int[] row : game.getGrid().getCells()) {
            n += row[0] > 0 ? 1 : 0;
        }
        return n;
    }

    private static String startedActivity(GameActivity game) {
        // Each call removes the intent it reads from the shadow's queue, so a start is seen once;
        // the result is null when no start is left.
        Intent next = shadowOf(game).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void playsALevelStartedFromLvlActivity() {
        GameActivity game = startGame(1, 1);
        int[][] cells = game.getGrid().getCells();

        // Starting the game spent one of the 15 lives.
        assertEquals(14, AppState.database.getLives());
        // Level 1 starts with 3 rows at the bottom; its first play opens the tutorial
        for (int r = 0; r < 9; r++) {
            assertEquals(r >= 6, cells[r][0] > 0 && cells[r][5] > 0);
        }
        assertEquals(TutoActivity.class.getName(), startedActivity(game));
        assertEquals("Niveau 1", text(game, R.id.texte_lvl));

        paint(game, 7, 43, 49, 36, 43, 36, 49);
        paint(game, 8, 49, 49, 49, 43, 49, 49);
        paint(game, 9, 36, 36, 36, 43, 43, 36);
        // The tapped 43 at row 9, col 5 joins (9,4), (8,4) and (7,4), while (7,1) touches no other
        // 43. With current color 36, row 9 then holds six 36s.
        game.getCurrentColors()[0] = 36;
        // Read before the tap, because the tap shifts the next color into the current slot.
        int nextColor = game.getCurrentColors()[1];
        tap(game, 9, 5);

        // The 43 region touching the tap, three gems deep, became 36; the lone 43 stayed. Row 9
        // cleared, the rows above dropped one row, and a new row came in above them.
        assertArrayEquals(new int[] {49, 49, 49, 36, 49, 49}, cells[8]);
        assertArrayEquals(new int[] {43, 49, 36, 36, 36, 49}, cells[7]);
        assertEquals(3, filledRows(game));
        assertTrue(cells[6][0] > 0);
        // One cleared row scores 100, and level 1's goal, shown after the slash, is 5000.
        assertEquals(100, game.getScore());
        assertEquals("100 / " + GameUtilsKt.formatNumber(5000), text(game, R.id.texte_score));
        assertEquals(nextColor, game.getCurrentColors()[0]);

        // A tap on a gem of the current color does nothing
        game.getCurrentColors()[0] = cells[8][0];
        tap(game, 9, 1);
        assertEquals(3, filledRows(game));
    }

    @Test
    public void countersLockedActionsAndShopLinks() {
        GameActivity game = startGame(2, 1);

        assertEquals("3", text(game, R.id.texte_gemmes));
        // While the game runs, the life it costs still counts
        assertEquals("15 (+ 0)", text(game, R.id.texte_vie));
        // Locked actions show no count at all.
        assertEquals("", text(game, R.id.action_temps_num));
        assertEquals("", text(game, R.id.action_choix_num));

        game.findViewById(R.id.action_temps).performClick();
        assertEquals("Débloqué au niveau 3", ShadowToast.getTextOfLatestToast());
        game.findViewById(R.id.action_choix).performClick();
        assertEquals("Débloqué au niveau 6", ShadowToast.getTextOfLatestToast());

        // Each counter opens ShopActivity. The lives counter leaves AppState.shopTab at 1 and the
        // gems counter leaves it at 2.
        game.findViewById(R.id.texte_vie).performClick();
        assertEquals(ShopActivity.class.getName(), startedActivity(game));
        assertEquals(1, AppState.shopTab);
        game.findViewById(R.id.texte_gemmes).performClick();
        assertEquals(ShopActivity.class.getName(), startedActivity(game));
        assertEquals(2, AppState.shopTab);

        // A game left with back stops refreshing its lives counter
        ActivityController<GameActivity> left = Robolectric.buildActivity(GameActivity.class).setup();
        String lives = text(left.get(), R.id.texte_vie);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        AppState.database.adjustLives(-5);
        idle(5000);
        assertEquals(lives, text(left.get(), R.id.texte_vie));
    }

    @Test
    public void winSavesTheScoreGivesALifeBackAndOpensTheNextLevel() {
        GameActivity game = startGame(10, 10);
        // Starting level 10 also costs a life, so 15 becomes 14.
        assertEquals(14, AppState.database.getLives());

        // Five rows of 5 and one 1 in their last column: recoloring that column clears all five
        for (int row = 5; row <= 9; row++) {
            paint(game, row, 5, 5, 5, 5, 5, 1);
        }
        // The tapped 1 joins the four 1s above it in column 6. Recolored to 5, they make rows 5 to
        // 9 full, and clearing all five scores 5000.
        game.getCurrentColors()[0] = 5;
        tap(game, 9, 6);

        assertEquals(5000, game.getScore());
        assertEquals(5000, AppState.database.getMaxScore(10));
        // The win saves level 10's best, gives back the life that starting took, and moves the
        // level reached on to 11.
        assertEquals(15, AppState.database.getLives());
        assertEquals(11, AppState.unlockedLevel);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_button).getVisibility());
        assertEquals("Niveau suivant", text(game, R.id.game_button));
        assertEquals(View.VISIBLE, game.findViewById(R.id.dialog_box).getVisibility());
        // home() left no Google account signed in, so neither of these changes on a win.
        assertFalse(j.isUnlocked(game.getString(R.string.achievement_5_levels)));
        assertNull(j.getSubmittedScore(game.getString(R.string.leaderboard_scores)));

        // Level 10 won for the first time: its info screen follows the win dialog
        idle(800);
        assertEquals(InfoActivity.class.getName(), startedActivity(game));
        assertEquals(8, AppState.infoRow);

        // The dialog's button opens the next level, whose intro starts it at once
        game.findViewById(R.id.dialog_button).performClick();
        assertEquals(11, AppState.level);
        assertTrue(AppState.paused);
        assertEquals(LvlActivity.class.getName(), startedActivity(game));
        assertTrue(game.isFinishing());
    }

    @Test
    public void fullGridLosesAndTheLastLifeLeadsToTheInfoScreen() {
        home(2, 1);
        // No lives left but one extra life: the game spends that one
        AppState.database.adjustLives(-15);
        // A type-2 row with modif 1 adds one extra life after the regular lives were brought from
        // 15 to 0.
        AppState.database.insertGame(2, 104, 1, 0, 0, GameUtilsKt.currentTimeSeconds());
        GameActivity game = playFromLvl();
        // Starting spends the extra life, not a regular one, so the type-2 total falls back to 0.
        assertEquals(0, AppState.database.getLives());
        assertEquals(0, AppState.database.getTotalType2Modif());

        // In this checkerboard of 36 and 43, no two touching gems share a color, so one tap can
        // never fill a row.
        for (int row = 1; row <= 9; row++) {
            if (row % 2 == 1) {
                paint(game, row, 36, 43, 36, 43, 36, 43);
            } else {
                paint(game, row, 43, 36, 43, 36, 43, 36);
            }
        }
        // 49 matches no neighbor, so only (9,1) changes and no row clears. The incoming row then
        // has no room, and the game is lost.
        game.getCurrentColors()[0] = 49;
        tap(game, 9, 1);

        assertEquals(49, game.getGrid().getCells()[8][0]);
        assertTrue(AppState.gameEnded);
        assertEquals("Perdu !", text(game, R.id.dialog_ajouter_bonus));
        assertEquals("Rejouer", text(game, R.id.game_button));
        assertEquals("0 (+ 0)", text(game, R.id.texte_vie));
        // The game is over: taps on the grid and on the row that did not fit do nothing
        tap(game, 9, 2);
        tap(game, 0, 1);
        assertEquals(43, game.getGrid().getCells()[8][1]);

        // With no life left, Rejouer opens InfoActivity at infoRow 4 instead of a new game, and
        // the game stays open under it.
        game.findViewById(R.id.game_button).performClick();
        assertEquals(InfoActivity.class.getName(), startedActivity(game));
        assertEquals(4, AppState.infoRow);
        assertFalse(game.isFinishing());
    }

    @Test
    public void timeActionSkipsARowAndAGemBuysOneMoreUse() {
        // Level 3 is where the time action unlocks. Its first start opens InfoActivity at infoRow
        // 0 and gives one use.
        GameActivity game = startGame(3, 3);
        assertEquals(InfoActivity.class.getName(), startedActivity(game));
        assertEquals(0, AppState.infoRow);
        assertEquals("1", text(game, R.id.action_temps_num));
        // No two touching gems share a color here, so each tap below recolors only a small region.
        paint(game, 7, 36, 43, 48, 49, 36, 43);
        paint(game, 8, 43, 48, 49, 36, 43, 48);
        paint(game, 9, 48, 49, 36, 43, 48, 49);

        // With the action armed, the tap clears nothing, yet the row count stays at 3: the
        // incoming row was kept out.
        game.findViewById(R.id.action_temps).performClick();
        game.getCurrentColors()[0] = 49;
        tap(game, 9, 1);
        assertEquals(3, filledRows(game));
        assertEquals("", text(game, R.id.action_temps_num));

        // All uses spent: the action offers one more for a gem
        game.findViewById(R.id.action_temps).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.dialog_box).getVisibility());
        assertEquals("Ajouter ce bonus ?", text(game, R.id.dialog_ajouter_bonus));
        // The purchase spends one gem, so the type-1 total goes from 3 to 2, and the action count
        // shows 1 again.
        game.findViewById(R.id.dialog_button).performClick();
        assertEquals(2, AppState.database.getTotalType1Modif());
        assertEquals("1", text(game, R.id.action_temps_num));
        // The dialog hides only after a delay, which passes within 600 ms.
        idle(600);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.dialog_box).getVisibility());
        assertEquals("2", text(game, R.id.texte_gemmes));

        // The bought use is armed at once; then the offer does not come back
        game.getCurrentColors()[0] = 36;
        // The 49 pair at (9,1) and (9,2) becomes 36 and joins (9,3). No row comes in, and the
        // count now reads 0 instead of staying empty.
        tap(game, 9, 1);
        assertEquals(3, filledRows(game));
        assertEquals("0", text(game, R.id.action_temps_num));
        game.findViewById(R.id.action_temps).performClick();
        assertEquals(View.INVISIBLE, game.findViewById(R.id.dialog_box).getVisibility());
        // No use is armed now. The 36 run in columns 1 to 3 becomes 43 and joins column 4, and a
        // fourth row comes in.
        game.getCurrentColors()[0] = 43;
        tap(game, 9, 1);
        assertArrayEquals(new int[] {43, 43, 43, 43, 48, 49}, game.getGrid().getCells()[8]);
        assertEquals(4, filledRows(game));
    }

    @Test
    public void choiceActionPicksTheNextColorAndWithoutGemsLeadsToTheShop() {
        home(6, 6);
        // A type-1 row of -3 spends the 3 starting gems, leaving nothing to buy with.
        AppState.database.insertGame(1, 101, -3, 6, 0, GameUtilsKt.currentTimeSeconds());
        GameActivity game = playFromLvl();
        assertEquals(InfoActivity.class.getName(), startedActivity(game));
        assertEquals(1, AppState.infoRow);
        // Level 6 has one choice (LevelConfig.choiceActions)
        assertEquals("1", text(game, R.id.action_choix_num));

        paint(game, 9, 5, 38, 48, 5, 38, 50);
        // With the choice armed, tapping the 50 at (9,6) makes 50 the current color instead of
        // recoloring the gem, which stays 50.
        game.getCurrentColors()[0] = 5;
        game.findViewById(R.id.action_choix).performClick();
        tap(game, 9, 6);
        assertEquals(50, game.getCurrentColors()[0]);
        assertEquals(50, game.getGrid().getCells()[8][5]);
        assertEquals(1, game.getChoixUsed());
        assertEquals("", text(game, R.id.action_choix_num));

        // With no choice left and no gems, the dialog offers the shop instead. The dialog button
        // opens the shop at tab 2 and hides the dialog.
        game.findViewById(R.id.action_choix).performClick();
        assertEquals("Plus de gemmes !", text(game, R.id.dialog_ajouter_bonus));
        game.findViewById(R.id.dialog_button).performClick();
        assertEquals(ShopActivity.class.getName(), startedActivity(game));
        assertEquals(2, AppState.shopTab);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.dialog_box).getVisibility());
    }

    @Test
    public void achievementsWhenSignedIn() {
        GameActivity game = startGame(50, 50);
        // The account is set after the game has started, so only the checks made from here on see
        // it.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount());

        // Leaving 100 points short of a goal of 10000 or more
        game.setScore(99900);
        game.onBackPressed();
        assertTrue(j.isUnlocked(game.getString(R.string.achievement_im_crazy)));

        // Back ended the first game, so a new one is started from LvlActivity.
        game = playFromLvl();
        // Each row's last gem, 21, forms a column nine deep. Recoloring it to 60 fills all nine
        // rows, which scores 100000.
        for (int row = 1; row <= 9; row++) {
            paint(game, row, 60, 60, 60, 60, 60, 21);
        }
        game.getCurrentColors()[0] = 60;
        tap(game, 9, 6);

        assertEquals(100000, game.getScore());
        for (int id : new int[] {R.string.achievement_9_lines, R.string.achievement_100_000_score,
                R.string.achievement_5_levels, R.string.achievement_20_levels, R.string.achievement_50_levels}) {
            assertTrue(j.isUnlocked(game.getString(id)));
        }
        // Only the thresholds reached count: 100000 is below 250000, and level 50 is below 100.
        assertFalse(j.isUnlocked(game.getString(R.string.achievement_250_000_score)));
        assertFalse(j.isUnlocked(game.getString(R.string.achievement_100_levels)));
        assertEquals(Long.valueOf(100000), j.getSubmittedScore(game.getString(R.string.leaderboard_scores)));
        // Cleared here because this class has no @After, and the account would otherwise carry
        // into the next test.
        GoogleSignIn.setLastSignedInAccount(null);
    }
}
