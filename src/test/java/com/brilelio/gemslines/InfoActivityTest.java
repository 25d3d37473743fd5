/*
 * Checks InfoActivity, a dialog whose content is chosen by AppState.infoRow, with a count taken
 * from AppState.shopTab or AppState.grantedAmount. Each row fixes a title, a text that may be
 * hidden, a button label and what the button does: close, open the shop, open the store page, or
 * share for a reward. Row 4 keeps refreshing a life countdown from the main looper until the
 * screen is destroyed. The share row writes gems and achievement steps and then chains to another
 * info screen.
 */
package com.brilelio.gemslines;

import static com.brilelio.gemslines.TestSupport.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.internal.j;

import java.text.NumberFormat;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * The store page that rows 8 and 11 must open with ACTION_VIEW.
     */
    private static final String STORE = "market://details?id=com.brilelio.gemslines";

    @After
    public void signOut() {
        // The share test signs in, so sign-in is cleared for the next test.
        GoogleSignIn.setLastSignedInAccount(null);
    }

    private static InfoActivity open(int row) {
        // The row is set before the build, since the screen reads it when created.
        AppState.infoRow = row;
        return Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    private static String s(int id, Object... args) {
        // Formats through the app's own resources, so expected texts match the screen in any
        // locale.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Test
    public void noLivesInfoCountsDownAndOpensTheShop() {
        TestSupport.startHome();
        AppState.lifeTimerSeconds = 0;
        AppState.shopTab = -1;
        AppState.infoRow = 4;
        ActivityController<InfoActivity> screen = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity info = screen.get();
        // The rule is filled with the same 20-minute period and cap of 5 the life timer uses.
        String rule = s(R.string.info_0_vie_texte, 20, 5);
        assertEquals(s(R.string.info_0_vie_titre), text(info, R.id.info_titre));
        assertEquals(s(R.string.dialog_obtenir_des_gemmes), text(info, R.id.info_button_text));
        // With lifeTimerSeconds at 0, the countdown line after the rule reads 0:00, separated by a
        // blank line.
        assertEquals(rule + "\n\n" + s(R.string.info_0_vie_texte_prochaine_vie, "0:00"), text(info, R.id.info_text));

        // Ten minutes from now: the next tick shows the new countdown
        AppState.lifeTimerSeconds = 600;
        AppState.lifeTimerStart = GameUtilsKt.currentTimeSeconds();
        // One second of looper time runs the next refresh, which reads the new timer: 600 s shows
        // 10:00, or 9:5x if the clock moved.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(info, R.id.info_text), text(info, R.id.info_text).matches("(?s).*(10:00|9:5\\d)"));

        // The button picks shop tab 1, finishes the dialog and opens the shop.
        info.findViewById(R.id.info_button).performClick();
        assertEquals(1, AppState.shopTab);
        assertTrue(info.isFinishing());
        assertEquals(ShopActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Closed while row 4 stays chosen, the screen stops counting down
        screen.pause().stop().destroy();
        String shown = text(info, R.id.info_text);
        // Moving the start 300 s back would change the countdown if the refresh still ran after
        // destroy.
        AppState.lifeTimerStart -= 300;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, text(info, R.id.info_text));
        // The row is cleared so later screens don't inherit row 4.
        AppState.infoRow = -1;

        // With no countdown known, only the rule shows
        AppState.lifeTimerSeconds = -1;
        assertEquals(rule, text(open(4), R.id.info_text));
        AppState.infoRow = -1;
    }

    @Test
    public void eachRowShowsItsTextsAndItsButtonClosesOrOpensTheStore() {
        AppState.soundEnabled = false;
        // Point values use the default locale's grouping, as the screen formats them.
        NumberFormat n = NumberFormat.getIntegerInstance();
        // The tip text is followed by the points for one line, 100, and for two lines, 300.
        String hint = s(R.string.info_astuce_texte) + "\n\n" + s(R.string.info_points_1_ligne) + n.format(100) + "\n"
                + s(R.string.info_points_plusieurs_lignes, 2) + n.format(300);
        // row, shop tab or count, title, text (null: hidden), button text, opens the store
        Object[][] rows = {
            {0, 0, s(R.string.info_nouveau_bonus), s(R.string.info_bonus_temps), s(R.string.info_ok), false},
            {1, 0, s(R.string.info_nouveau_bonus), s(R.string.info_bonus_choix), s(R.string.info_ok), false},
            {2, 0, s(R.string.info_astuce), hint, s(R.string.info_ok), false},
            {3, 0, s(R.string.info_gemme_titre), s(R.string.info_gemme_texte), s(R.string.info_merci), false},
            {5, 1, s(R.string.info_2_vies, 2), null, s(R.string.info_merci), false},
            {5, 2, s(R.string.info_1_gemme), null, s(R.string.info_merci), false},
            {6, 9999, s(R.string.shop_illimite), s(R.string.shop_merci_achat), s(R.string.info_ok), false},
            {6, 3, s(R.string.info_2_vies, 3), s(R.string.shop_merci_achat), s(R.string.info_ok), false},
            {7, 10, s(R.string.info_2_gemmes, 10), s(R.string.shop_merci_achat), s(R.string.info_ok), false},
            {8, 0, s(R.string.info_appreciez_jeu), s(R.string.info_montrez_soutien), s(R.string.info_daccord), true},
            {9, 0, s(R.string.info_score_classement),
                s(R.string.info_score_explication, n.format(5000), n.format(4500), n.format(14500)), s(R.string.info_ok), false},
            {11, 0, s(R.string.info_fin_jeu), s(R.string.info_fin_texte), s(R.string.info_noter), true},
            {5000, 1, s(R.string.info_2_gemmes, 2), null, s(R.string.info_merci), false},
        };
        for (Object[] row : rows) {
            // Both fields take the second column, so rows 5, 6, 7 and 5000 read their count from
            // one of them: row 5 with 1 shows the two-lives title, row 5 with 2 the one-gem title,
            // and row 6 with 9999 the unlimited title.
            AppState.shopTab = (Integer) row[1];
            AppState.grantedAmount = (Integer) row[1];
            InfoActivity info = open((Integer) row[0]);
            String name = "row " + row[0] + "/" + row[1];
            assertEquals(name, row[2], text(info, R.id.info_titre));
            if (row[3] == null) {
                assertEquals(name, View.GONE, info.findViewById(R.id.info_text).getVisibility());
            } else if ((Integer) row[0] == 2) {
                // Row 2's text goes on past the hint, one line per count, ending with 9 lines
                // worth 100,000 points.
                assertTrue(name, text(info, R.id.info_text).startsWith(hint + "\n"));
                assertTrue(name, text(info, R.id.info_text).endsWith(s(R.string.info_points_plusieurs_lignes, 9) + n.format(100000)));
            } else {
                assertEquals(name, row[3], text(info, R.id.info_text));
            }
            assertEquals(name, row[4], text(info, R.id.info_button_text));
            // Every row's button finishes the dialog, and only the two rating rows also start the
            // store intent.
            info.findViewById(R.id.info_button).performClick();
            assertTrue(name, info.isFinishing());
            Intent next = shadowOf(info).getNextStartedActivity();
            if ((Boolean) row[5]) {
                assertEquals(name, Intent.ACTION_VIEW, next.getAction());
                assertEquals(name, STORE, next.getDataString());
            } else {
                assertNull(name, next);
            }
        }
        // Row -1 has no content, so the dialog closes at once.
        assertTrue(open(-1).isFinishing());
        // The close button and the backdrop close too
        InfoActivity info = open(3);
        info.findViewById(R.id.info_button_close).performClick();
        assertTrue(info.isFinishing());
        info = open(3);
        info.findViewById(R.id.info_bg).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void shareRowGivesTwoGemsOnlyWhenTheShareSucceeds() {
        TestSupport.startHome();
        GemsDatabase database = AppState.database;
        int gems = database.getTotalType1Modif();
        int games = database.getGameCount();
        // A null result makes the next share a cancel.
        ShareButton.setNextShareResultForTest(null);
        InfoActivity info = open(10);
        assertEquals(s(R.string.info_partager_fb), text(info, R.id.info_titre));
        assertEquals(s(R.string.info_daccord), text(info, R.id.info_button_text));

        // Cancelled: the dialog stays and nothing is given
        info.findViewById(R.id.info_button).performClick();
        assertFalse(info.isFinishing());
        // An unchanged game count shows that no gem row was written.
        assertEquals(games, database.getGameCount());

        // Signing in lets the reward also record achievements.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount());
        j.clearRecords();
        ShareButton.setNextShareResultForTest(new Sharer.Result("post"));
        info.findViewById(R.id.info_button).performClick();
        // A posted share adds 2 gems, unlocks the Facebook achievement and adds 2 steps to the
        // five-gems one, while level 1's best score stays 0.
        assertEquals(gems + 2, database.getTotalType1Modif());
        assertEquals(0, database.getMaxScore(1));
        assertTrue(j.isUnlocked(s(R.string.achievement_facebook)));
        assertEquals(2, j.getSteps(s(R.string.achievement_5_gems)));
        assertTrue(info.isFinishing());
        // The dialog then reopens on row 5000, the two-gems thank-you from the table above.
        assertEquals(5000, AppState.infoRow);
        assertEquals(InfoActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
