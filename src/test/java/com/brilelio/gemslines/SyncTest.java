/*
 * Tests the sync that sends local rows to a fresh GameServer in each test, along with the purchase
 * checks. Unsent rows are those with envoi_serveur = 0, read through count, and syncPass runs one
 * pass of the home screen's sync. Each pass sends one kind of item, in this order: a game, then
 * scores, then the Facebook account. Other tests cover an id the server does not know (the local
 * game is wiped and restarted), granted games polled one at a time, the home ranking position, and
 * a retry delay for refused purchases that doubles up to 300.
 */
package com.brilelio.gemslines;

import static com.brilelio.gemslines.TestSupport.advance;
import static com.brilelio.gemslines.TestSupport.count;
import static com.brilelio.gemslines.TestSupport.registeredHome;
import static com.brilelio.gemslines.TestSupport.settle;
import static com.brilelio.gemslines.TestSupport.syncPass;
import static com.brilelio.gemslines.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;

import gameserver.GameServer;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The server sync and the purchases, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static final String UNSENT_GAMES = "SELECT COUNT(*) FROM game WHERE envoi_serveur = 0";
    private static final String UNSENT_SCORES = "SELECT COUNT(*) FROM scores WHERE envoi_serveur = 0";
    /**
     * Not a count: used with count, this query yields the fb_envoi_serveur flag itself, which is 1
     * while the account waits to be sent and 0 after.
     */
    private static final String FB_PENDING = "SELECT fb_envoi_serveur FROM user";

    private GameServer server;

    @Before
    public void setUp() {
        server = TestSupport.useServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void homeRegistersThePlayerThenTheNextPassSendsTheStartingGems() {
        TestSupport.startHome();
        GemsDatabase database = AppState.database;

        // 36 is the length of a UUID's text form, so this waits until the player's id has been
        // registered.
        waitFor(() -> database.getUniqueId().length() == 36);
        // The loop comes back 5 s later (real time) with the registered id
        waitFor(() -> count(UNSENT_GAMES) == 0);
        assertEquals(0, count(UNSENT_GAMES));
    }

    @Test
    public void eachPassSendsOneGameThenScoresThenTheFacebookAccount() throws Exception {
        MainActivity home = registeredHome();
        GemsDatabase database = AppState.database;
        database.saveScore(1, 2500);
        database.setFbUserId("fb-1", false);
        database.setFbName("Ann");
        database.setFbEmail("ann@example.org");

        // No pass while an account recovery runs
        FacebookSession.setRecoveringAccount(true);
        // With recovery flagged, the pass sends nothing and the game row stays unsent.
        syncPass(home);
        assertEquals(1, count(UNSENT_GAMES));
        FacebookSession.setRecoveringAccount(false);
        // Traced order: this pass sends only the game; the next sends the score while the account
        // stays pending; the third sends the account.
        syncPass(home);
        assertEquals(0, count(UNSENT_GAMES));
        assertEquals(1, count(UNSENT_SCORES));
        assertEquals(1, count(FB_PENDING));
        syncPass(home);
        assertEquals(0, count(UNSENT_SCORES));
        assertEquals(1, count(FB_PENDING));
        syncPass(home);
        assertEquals(0, count(FB_PENDING));
        // The server ranks the sent score under the sent name
        assertEquals("25#Ann#1@1", AppState.service.classementGeneral(database.getUniqueId()).execute().body());
    }

    @Test
    public void anIdTheServerDoesNotKnowResetsTheGame() {
        MainActivity home = registeredHome();
        // A current Facebook token is set so the reset can be seen clearing it.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "fb-1", null));
        // A random UUID replaces the stored id, so the server has never registered it.
        AppState.database.getWritableDatabase().execSQL("UPDATE user SET id_unique = ?",
                new Object[] {UUID.randomUUID().toString()});

        syncPass(home);

        // The reset sets the flag, deletes gl.db, clears the Facebook token, finishes the home
        // screen and starts MainActivity again; its toast appears only after the delay advanced
        // below.
        assertTrue(AppState.accountReset);
        assertFalse(home.getDatabasePath("gl.db").exists());
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        advance(1000);
        assertEquals(home.getString(R.string.fb_erreur_compte_recupere), ShadowToast.getTextOfLatestToast());
        // The restarted game is a new one, with 5 lives
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        // The new home schedules a remote update, and cancelling it keeps that job from running
        // during the rest of the test.
        RemoteUpdateJobs.nextRemoteUpdateJob.cancel(null);
        assertEquals(5, AppState.database.getLives());
    }

    @Test
    public void grantedGamesArePolledConfirmedAndShown() {
        MainActivity home = registeredHome();
        String id = AppState.database.getUniqueId();
        server.grantGame(id, 1600000000, 1, 104, 10);
        server.grantGame(id, 1600000100, 2, 204, 5);

        AppState.database.verifyAccount(home.getApplicationContext(), home);
        settle();
        // The first grant is stored as a type 1 game with lieu 0 and already marked sent, so the
        // sync never sends it back.
        assertEquals(1, count("SELECT COUNT(*) FROM game WHERE type = 1 AND type_modif = 104 AND modif = 10"
                + " AND lieu = 0 AND envoi_serveur = 1"));
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // The type 1 grant of 10 opens InfoActivity on row 7 with 10 as the amount; the type 2
        // grant below uses row 6 instead.
        assertEquals(7, AppState.infoRow);
        assertEquals(10, AppState.grantedAmount);

        // The first was confirmed, so the next poll, 3 s later, brings the second
        advance(3000);
        assertEquals(1, count("SELECT COUNT(*) FROM game WHERE type = 2 AND type_modif = 204 AND modif = 5"));
        assertEquals(6, AppState.infoRow);
        assertEquals(5, AppState.grantedAmount);
        advance(3000);
        // Three game rows: the two grants plus one that existed before them; this second advance
        // shows that nothing further arrives.
        assertEquals(3, AppState.database.getGameCount());
    }

    @Test
    public void homeShowsThePositionFromTheServer() {
        registeredHome();
        // The rival's 5000 beats the player's 100, so the expected text is "2 / 2", second of two
        // players.
        server.holdScore("rival", 1, 5000, 1600000000, 0);
        AppState.database.saveScore(1, 100);
        AppState.rankingTime = 0;
        AppState.message = "...";

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RemoteUpdateJobs.nextRemoteUpdateJob.cancel(null);
        // settle lets the ranking answer arrive, and pause followed by resume makes the screen
        // show it.
        settle();
        home.pause().resume();

        assertEquals("2 / 2", home.get().<TextView>findViewById(R.id.home_classement_position).getText().toString());
    }

    @Test
    public void aDeliveredPurchaseIsStoredAndRetriedWhileTheServerRefusesIt() {
        MainActivity home = registeredHome();
        home.findViewById(R.id.home_bouton_shop).performClick();
        Robolectric.buildActivity(ShopActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AppState.purchaseRetryDelay = 2;
        // Consuming fails: it is tried once more, 2 s later
        BillingClient.setConsumeResponseForTest(BillingClient.BillingResponse.BILLING_UNAVAILABLE);

        // Consume calls are counted from here: the failing consume and its single retry 2 s later
        // add 2.
        int consumed = BillingClient.getConsumeCountForTest();
        BillingClient.deliverPurchaseForTest("g10", "GPA.1", "token-1");
        String stored = "SELECT COUNT(*) FROM achats WHERE id_product = 'g10' AND id_order = 'GPA.1' AND token = 'token-1'";
        assertEquals(1, count(stored));

        // check_purchase refuses: the row stays and the check comes back after a doubling delay
        settle();
        // The delay started at 2 and doubles on each refusal: 4 after the first, then 8 after the
        // next check 4 s later.
        assertEquals(4, AppState.purchaseRetryDelay);
        advance(4000);
        assertEquals(8, AppState.purchaseRetryDelay);
        assertEquals(1, count(stored));
        assertEquals(consumed + 2, BillingClient.getConsumeCountForTest());
    }

    @Test
    public void aRefusedPurchaseIsRetriedOnlyFromThePurchaseWithADelayCappedAt300() {
        MainActivity home = registeredHome();
        AppState.database.insertPurchase("v20", "GPA.2", "token-2");
        // Starting close to the cap lets one doubling cross it.
        AppState.purchaseRetryDelay = 200;

        // The check at start does not retry
        AppState.database.uploadPendingPurchases(home.getApplicationContext(), home, true);
        settle();
        // Passing true is the start-up check, which leaves the delay at 200.
        assertEquals(200, AppState.purchaseRetryDelay);
        AppState.database.uploadPendingPurchases(home.getApplicationContext(), home, false);
        settle();
        // 200 doubled is 400, which is capped to 300; the refused row is kept.
        assertEquals(300, AppState.purchaseRetryDelay);
        assertEquals(1, count("SELECT COUNT(*) FROM achats"));
    }
}
