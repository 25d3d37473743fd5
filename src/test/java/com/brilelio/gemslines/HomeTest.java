/*
 * Drives the home screen, MainActivity, under Robolectric against the static AppState and its
 * GemsDatabase. It checks the labels, which screen each button opens, the daily gem, how an
 * interrupted Facebook recovery is dropped, and the life timer. Tests change rows with raw SQL and
 * then either call GameUtilsKt.updateTimerState or start home again, so the code reads the rows
 * back. AppState outlives each test, so the @After method resets sign-in, the game-ended flag and
 * the j records to keep one test from leaking into the next.
 */
package com.brilelio.gemslines;

import static com.brilelio.gemslines.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.facebook.AccessToken;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.internal.j;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen and the lives that come back with time. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * gameEnded goes back to true because the life test sets it to false, which lowers the lives
     * cap to 4 for whatever runs next.
     */
    @After
    public void signOut() {
        GoogleSignIn.setLastSignedInAccount(null);
        AccessToken.setCurrentAccessToken(null);
        AppState.gameEnded = true;
        j.clearRecords();
    }

    /** The class name of the latest activity started and not yet read, or null. */
    private static String started(Activity activity) {
        // Each call takes one intent off Robolectric's queue, newest first. Calling twice shows
        // the order of starts, and a null on the second call proves nothing else opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Clicks the view and returns the class name of the activity that click started, or null.
     */
    private static String clicked(MainActivity home, int id) {
        home.findViewById(id).performClick();
        return started(home);
    }

    /**
     * Writes straight to the SQLite database with bound arguments, past GemsDatabase's own
     * methods, so tests can set times and counts the screens never write.
     */
    private static void sql(String statement, Object... args) {
        AppState.database.getWritableDatabase().execSQL(statement, args);
    }

    @Test
    public void homeKeepsThePlayerAndItsButtonsOpenTheirScreens() {
        // Home is started twice, and the second start must reuse the player row the first one
        // made.
        TestSupport.startHome();
        MainActivity home = TestSupport.startHome();

        // A later start keeps the player made by the first one
        assertEquals(1, DatabaseUtils.queryNumEntries(AppState.database.getReadableDatabase(), "user"));
        // A new player holds 15 lives and 3 gems, and the position label falls back to the level-1
        // text while no ranking is known.
        assertEquals(15, AppState.database.getLives());
        assertEquals(3, AppState.database.getTotalType1Modif());
        assertEquals(home.getString(R.string.main_position_lvl_1), text(home, R.id.home_classement_position));
        assertEquals(home.getString(R.string.main_fb_connexion), text(home, R.id.home_fb_button_txt));
        assertEquals(home.getString(R.string.main_fb_connexion), text(home, R.id.home_google_button_txt));

        // Each pair is a view id and the activity its click must start. Image buttons and their
        // text labels are both listed because each must respond on its own.
        Object[][] buttons = {
            {R.id.home_play_button, SelectActivity.class}, {R.id.home_play_button_txt, SelectActivity.class},
            {R.id.home_bouton_classement, ClassementActivity.class},
            {R.id.home_classement_button_txt, ClassementActivity.class},
            {R.id.home_classement, ClassementActivity.class},
            {R.id.home_bouton_shop, ShopActivity.class}, {R.id.home_shop_button_txt, ShopActivity.class},
            {R.id.home_bouton_fb, FbActivity.class}, {R.id.home_fb_button_txt, FbActivity.class},
            {R.id.home_bouton_google, GoogleActivity.class}, {R.id.home_google_button_txt, GoogleActivity.class},
            {R.id.home_parametres, ParamActivity.class},
        };
        for (Object[] button : buttons) {
            assertEquals(((Class<?>) button[1]).getName(), clicked(home, (Integer) button[0]));
        }
        assertEquals(1, AppState.shopTab);
        // The share is cancelled by the stand-in: nothing opens, nothing is unlocked
        assertNull(clicked(home, R.id.home_partage_fb));
        assertFalse(j.isUnlocked(home.getString(R.string.achievement_facebook)));
    }

    @Test
    public void labelsShowTheRankingAndTheAccountsAndAShareUnlocksItsAchievement() {
        TestSupport.startHome();
        // A stored level-1 score before the second start raises the unlocked level to 2.
        AppState.database.insertScore(1, 1500, 1000, 1000);
        // The ranking message and its time are set before home starts, and the label then shows
        // the message in place of the level-1 text seen in the first test.
        AppState.message = "12 / 345";
        AppState.rankingTime = GameUtilsKt.currentTimeSeconds();
        // With both accounts signed in, each button shows its service name instead of the connect
        // text.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount());
        AccessToken.setCurrentAccessToken(new AccessToken("token", "42", null));
        MainActivity home = TestSupport.startHome();

        assertEquals(2, AppState.unlockedLevel);
        assertEquals("12 / 345", text(home, R.id.home_classement_position));
        assertEquals(home.getString(R.string.main_fb_facebook), text(home, R.id.home_fb_button_txt));
        assertEquals(home.getString(R.string.google_play), text(home, R.id.home_google_button_txt));

        // The next share reports a posted result, so the click unlocks the Facebook achievement.
        ShareButton.setNextShareResultForTest(new Sharer.Result("post"));
        home.findViewById(R.id.home_partage_fb).performClick();
        assertTrue(j.isUnlocked(home.getString(R.string.achievement_facebook)));
    }

    @Test
    public void playGivesTheDailyGemOnceADayFromLevel3() {
        MainActivity home = TestSupport.startHome();
        // The first start's gems count as today's: move them to two days ago
        sql("UPDATE game SET timestamp = timestamp - 172800");

        // At level 2 no gem is offered: only the level select opens, and the second read finds
        // nothing.
        AppState.unlockedLevel = 2;
        home.findViewById(R.id.home_play_button).performClick();
        assertEquals(SelectActivity.class.getName(), started(home));
        assertNull(started(home));

        AppState.unlockedLevel = 3;
        // infoRow starts at -1 so the check below proves the play click itself set it to 3.
        AppState.infoRow = -1;
        home.findViewById(R.id.home_play_button).performClick();
        // The latest first: the info screen opens over the level select
        assertEquals(InfoActivity.class.getName(), started(home));
        assertEquals(SelectActivity.class.getName(), started(home));
        assertEquals(3, AppState.infoRow);
        // The gift is stored as one game row with type 1, type_modif 102 and modif 1, which takes
        // the gem total from 3 to 4.
        assertEquals(1, DatabaseUtils.queryNumEntries(AppState.database.getReadableDatabase(), "game",
                "type = 1 AND type_modif = 102 AND modif = 1"));
        assertEquals(4, AppState.database.getTotalType1Modif());

        // A second play the same day finds that row, so no gem and no info screen.
        home.findViewById(R.id.home_play_button).performClick();
        assertEquals(SelectActivity.class.getName(), started(home));
        assertNull(started(home));
    }

    @Test
    public void anInterruptedFacebookRecoveryIsDroppedAtTheNextStart() {
        TestSupport.startHome();
        // A player whose id_unique is 'IMPORT_FB' stands for a recovery left half done.
        sql("UPDATE user SET id_unique = 'IMPORT_FB'");
        // A new process: no sync has been scheduled yet
        RemoteUpdateJobs.nextRemoteUpdateJob = null;
        // Only create runs, because the activity finishes itself inside onCreate and asks for a
        // fresh home.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();

        assertTrue(home.isFinishing());
        assertEquals(home.getString(R.string.fb_erreur_recup_interrompue), ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart runs in full and leaves a newly made player: unique id "KEY" and 5 lives.
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        assertEquals("KEY", AppState.database.getUniqueId());
        assertEquals(5, AppState.database.getLives());
    }

    /**
     * Stores the lives with a timestamp secondsAgo in the past, then runs the timer update that
     * credits the lives earned since.
     */
    private static void livesAgo(int lives, int secondsAgo) {
        sql("UPDATE user SET nb_vies = ?, timestamp_vies = ?", lives, GameUtilsKt.currentTimeSeconds() - secondsAgo);
        GameUtilsKt.updateTimerState();
    }

    @Test
    public void aLifeComesBackEveryTwentyMinutesUpToTheCap() {
        TestSupport.startHome();
        GemsDatabase database = AppState.database;

        // 2500 s holds two 1200-second periods plus 100 s, so 2 lives become 4. The timestamp is
        // reset to now, which drops the spare 100 s, so the next life is a full 1201 s away.
        livesAgo(2, 2500);
        assertEquals(4, database.getLives());
        assertEquals(4, AppState.lives);
        assertTrue(GameUtilsKt.currentTimeSeconds() - database.getLivesTimestamp() <= 1);
        assertEquals(20 * 60 + 1, AppState.lifeTimerSeconds);

        // 3700 s earns three lives, but 3 + 3 is capped at 5.
        livesAgo(3, 3 * 1200 + 100);
        assertEquals(5, database.getLives());
        // Lives already above the cap are kept, never cut: 15 stays 15, and only the timestamp is
        // refreshed.
        livesAgo(15, 1300);
        assertEquals(15, database.getLives());
        assertTrue(GameUtilsKt.currentTimeSeconds() - database.getLivesTimestamp() <= 1);

        // 600 s is less than one period, so lives and timestamp stay, and the countdown is the 600
        // s left, or 601 if the clock ticks between calls.
        livesAgo(1, 600);
        assertEquals(1, database.getLives());
        assertTrue(GameUtilsKt.currentTimeSeconds() - database.getLivesTimestamp() >= 600);
        assertTrue(AppState.lifeTimerSeconds == 601 || AppState.lifeTimerSeconds == 600);

        // While a game runs the cap is 4
        AppState.gameEnded = false;
        // The same 3700 s as before now stops at 4 instead of 5.
        livesAgo(3, 3 * 1200 + 100);
        assertEquals(4, database.getLives());
    }

    @Test
    public void theCountdownShowsMinutesAndSecondsUntilTheNextLife() {
        // Minutes are unpadded and seconds take two digits: 125 gives 2:05.
        assertEquals("2:05", GameUtilsKt.formatMinutesSeconds(125));
        assertEquals("20:00", GameUtilsKt.formatMinutesSeconds(1200));
        assertEquals("0:59", GameUtilsKt.formatMinutesSeconds(59));

        // The text counts down lifeTimerSeconds from lifeTimerStart, so 90 s started now reads
        // 1:30, or 1:29 if a second has passed.
        AppState.lifeTimerStart = GameUtilsKt.currentTimeSeconds();
        AppState.lifeTimerSeconds = 90;
        assertTrue(GameUtilsKt.getRemainingTimeText().matches("1:(30|29)"));
        AppState.lifeTimerSeconds = 0;
        assertEquals("0:00", GameUtilsKt.getRemainingTimeText());
        // A count above the 1200-second period also reads 0:00, not 21:40.
        AppState.lifeTimerSeconds = 1300;
        assertEquals("0:00", GameUtilsKt.getRemainingTimeText());
    }
}
