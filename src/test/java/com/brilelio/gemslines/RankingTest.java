/*
 * Tests the general ranking screen and the per-level ranking screen against a local GameServer
 * that setUp starts and tearDown stops for every test. Each test places scores on the server with
 * holdScore and opens the screen, either from the home button or with an intent. advance then lets
 * the answer arrive, and the rows are read through their view holders. The helpers format numbers
 * the way the rows should show them and expose the LinearLayoutManager, whose first and last
 * visible positions are how every scroll button and the rank box are checked.
 */
package com.brilelio.gemslines;

import static com.brilelio.gemslines.TestSupport.advance;
import static com.brilelio.gemslines.TestSupport.registeredHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gameserver.GameServer;

import java.text.NumberFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The ranking and a player's level ranking, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /**
     * Belongs to the current test only: each test gets a fresh one, so scores held in one test
     * never appear in another.
     */
    private GameServer server;

    @Before
    public void setUp() {
        server = TestSupport.useServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * Uses the default locale's integer grouping, so the expected text follows the same locale as
     * the screen instead of a fixed separator.
     */
    private static String n(int number) {
        return NumberFormat.getIntegerInstance().format(number);
    }

    /**
     * A position that is not laid out has no view holder; the call then returns null and itemView
     * throws, so far rows are read only after scrolling them into view.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return row.<TextView>findViewById(id).getText().toString();
    }

    /**
     * The cast relies on both screens using a LinearLayoutManager.
     */
    private static LinearLayoutManager layout(RecyclerView list) {
        return (LinearLayoutManager) list.getLayoutManager();
    }

    @Test
    public void rankingListsThePlayersMarksThePlayerAndScrolls() {
        MainActivity home = registeredHome();
        // The player's 20500 points fall between player-20 (20000) and player-21 (21000), so the
        // 20 players from 21 to 40 rank above it and its row is position 20.
        server.holdScore(AppState.database.getUniqueId(), 1, 20500, 1600000000, 0);
        // 40 others: player-k has k * 1000 points and number k + 1
        for (int k = 1; k <= 40; k++) {
            server.holdScore("player-" + k, 1, k * 1000, 1600000000, 0);
        }
        // Only player-40, the top scorer, gets a linked name; the others have none, which is why
        // row 1 shows the anonymous-player string.
        server.linkFacebook("player-40", "fb-40", "Zed", "zed@example.org", true);
        home.findViewById(R.id.home_bouton_classement).performClick();
        ClassementActivity ranking = Robolectric.buildActivity(ClassementActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        advance(100);

        RecyclerView list = ranking.findViewById(R.id.classement_recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // 41 rows: the registered player plus the 40 others.
        assertEquals(41, list.getAdapter().getItemCount());
        assertEquals("1", text(row(list, 0), R.id.classement_ligne_position));
        assertEquals("Zed", text(row(list, 0), R.id.classement_ligne_nom));
        assertEquals(n(40000), text(row(list, 0), R.id.classement_ligne_score));
        assertEquals(ranking.getString(R.string.classement_joueur_anonyme), text(row(list, 1), R.id.classement_ligne_nom));

        ranking.findViewById(R.id.classement_scroll_bas).performClick();
        advance(100);
        // The last index is 40, so the bottom button must bring the final row into view.
        assertEquals(40, layout(list).findLastVisibleItemPosition());
        ranking.findViewById(R.id.classement_scroll_haut).performClick();
        advance(100);
        assertEquals(0, layout(list).findFirstVisibleItemPosition());

        // The player is 21st, in a green frame
        ranking.findViewById(R.id.classement_scroll_moi).performClick();
        advance(100);
        // Position 20 is the 21st rank, the player's own row; scroll_moi must have laid it out, or
        // row() would fail.
        View me = row(list, 20);
        assertEquals(n(20500), text(me, R.id.classement_ligne_score));
        assertEquals(R.drawable.classement_cadre_vert, shadowOf(me.getBackground()).getCreatedFromResId());
        // Row 19 is player-21, one place above the player, and keeps the plain frame, so only the
        // player's own row is marked.
        assertEquals(R.drawable.classement_cadre, shadowOf(row(list, 19).getBackground()).getCreatedFromResId());

        ranking.findViewById(R.id.classement_flag).performClick();
        EditText number = ranking.findViewById(R.id.classement_number);
        assertEquals(View.VISIBLE, number.getVisibility());
        // Ranks are 1-based and positions 0-based: typing 33 must bring position 32 into view with
        // no further click.
        number.setText("33");
        advance(100);
        assertTrue(layout(list).findFirstVisibleItemPosition() <= 32 && layout(list).findLastVisibleItemPosition() >= 32);
        // A rank past the end (500 against 41 rows) is clamped to the last position, 40.
        number.setText("500");
        advance(100);
        assertEquals(40, layout(list).findLastVisibleItemPosition());
        // A rank too long for an int goes there too
        ranking.findViewById(R.id.classement_scroll_haut).performClick();
        // Scrolling up first makes the check meaningful, since row 40 would otherwise still be
        // showing; 99999999999 exceeds Integer.MAX_VALUE (2147483647) and must still land on the
        // last row.
        number.setText("99999999999");
        advance(100);
        assertEquals(40, layout(list).findLastVisibleItemPosition());

        ranking.findViewById(R.id.classement_info).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
        // The info button sets AppState.infoRow before starting InfoActivity; 9 is the row this
        // screen is expected to choose.
        assertEquals(9, AppState.infoRow);

        ranking.findViewById(R.id.classement_scroll_haut).performClick();
        advance(100);
        // Tapping a row's box opens that player's level ranking; row 0 is player-40, whose number
        // is 40 + 1 = 41, so "41" must be the id extra.
        row(list, 0).findViewById(R.id.classement_ligne_box).performClick();
        Intent levels = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClassementLvlActivity.class.getName(), levels.getComponent().getClassName());
        assertEquals("41", levels.getStringExtra("id"));
    }

    @Test
    public void aShortRankingKeepsThePlaceholderAndHidesThePlayerButton() {
        MainActivity home = registeredHome();
        home.findViewById(R.id.home_bouton_classement).performClick();
        ClassementActivity ranking = Robolectric.buildActivity(ClassementActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        advance(100);

        RecyclerView list = ranking.findViewById(R.id.classement_recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(ranking.getString(R.string.classement_erreur), text(row(list, 0), R.id.classement_ligne_nom));
        assertEquals(View.GONE, ranking.findViewById(R.id.classement_scroll_moi).getVisibility());
    }

    @Test
    public void levelRankingListsLevelGoalAndScore() {
        registeredHome();
        for (int lvl = 1; lvl <= 12; lvl++) {
            // Level lvl gets lvl * 100 + 1000 points, so level 1 shows 1100 and level 12 shows
            // 2200.
            server.holdScore("rival", lvl, lvl * 100 + 1000, 1600000000, 0);
        }
        // The intent asks for player "2", and the rows checked below carry the rival's scores.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassementLvlActivity.class).putExtra("id", "2");
        ClassementLvlActivity levels = Robolectric.buildActivity(ClassementLvlActivity.class, intent).setup().get();
        advance(100);

        RecyclerView list = levels.findViewById(R.id.classement_lvl_recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Once the answer is shown, the progress bar is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, levels.findViewById(R.id.classement_lvl_progress_bar).getVisibility());
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(levels.getString(R.string.lvl_titre, 1), text(row(list, 0), R.id.classement_ligne_position));
        // The name column holds the level's goal from LevelConfig, formatted and put in
        // parentheses.
        assertEquals("(" + n(new LevelConfig(1).getGoal()) + ")", text(row(list, 0), R.id.classement_ligne_nom));
        assertEquals(n(1100), text(row(list, 0), R.id.classement_ligne_score));

        levels.findViewById(R.id.classement_lvl_scroll_bas).performClick();
        advance(100);
        assertEquals(11, layout(list).findLastVisibleItemPosition());
        assertEquals(n(2200), text(row(list, 11), R.id.classement_ligne_score));
        levels.findViewById(R.id.classement_lvl_scroll_haut).performClick();
        advance(100);
        assertEquals(0, layout(list).findFirstVisibleItemPosition());
        levels.findViewById(R.id.classement_lvl_back).performClick();
        assertTrue(levels.isFinishing());

        // A screen closed before its answer leaves the shared list alone
        TestSupport.slowAnswers(1000);
        // The screen is paused, stopped and destroyed before the delayed answer arrives, and
        // settle then lets the answer through; the static list would be filled only if the late
        // answer were still applied.
        Robolectric.buildActivity(ClassementLvlActivity.class, intent).setup().pause().stop().destroy();
        TestSupport.settle();
        assertTrue(ClassementLvlNavigation.classementLvlTab.isEmpty());
    }

    @Test
    public void levelRankingOfflineOrOfAnUnknownPlayer() {
        registeredHome();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassementLvlActivity.class).putExtra("id", "nobody");
        ClassementLvlActivity levels = Robolectric.buildActivity(ClassementLvlActivity.class, intent).setup().get();
        advance(100);
        RecyclerView list = levels.findViewById(R.id.classement_lvl_recyclerview);
        // The server has no player "nobody", so the single row shows the raw text user_inexistant
        // as its position and 0 as its score.
        assertEquals("user_inexistant", text(row(list, 0), R.id.classement_ligne_position));
        assertEquals("0", text(row(list, 0), R.id.classement_ligne_score));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next screen sees itself as offline; the screen built earlier
        // keeps its rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ClassementLvlActivity offline = Robolectric.buildActivity(ClassementLvlActivity.class, intent).setup().get();
        advance(500);
        // The offline screen shows the no-connection toast and hides both the progress bar and the
        // list.
        assertEquals(levels.getString(R.string.shop_pas_de_connexion_dispo), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.classement_lvl_progress_bar).getVisibility());
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.classement_lvl_recyclerview).getVisibility());
    }
}
