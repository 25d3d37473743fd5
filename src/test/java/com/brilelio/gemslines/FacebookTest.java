/*
 * Drives the Facebook screen under Robolectric. Each test opens FbActivity from the home screen's
 * button, queues the token the next login returns and the profile the next /me request returns,
 * then clicks and advances time so the app's delayed sends reach the game server. Results are
 * checked in three places: the local user table through SQL counts, AppState's database, and the
 * ranking string the server gives for this device's id. setUp and tearDown clear the current
 * access token, and tearDown also clears the queued login and profile, so no test sees another's
 * account.
 */
package com.brilelio.gemslines;

import static com.brilelio.gemslines.TestSupport.text;
import static com.brilelio.gemslines.TestSupport.advance;
import static com.brilelio.gemslines.TestSupport.count;
import static com.brilelio.gemslines.TestSupport.registeredHome;
import static com.brilelio.gemslines.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import gameserver.GameServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Facebook screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private GameServer server;

    @Before
    public void setUp() {
        // This is the server that linkFacebook, grantGame and holdScore fill below, and the one
        // ranking() reads back.
        server = TestSupport.useServer();
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
        AccessToken.setCurrentAccessToken(null);
        LoginManager.setNextLoginForTest(null);
        GraphRequest.setMeResponseForTest(null);
    }

    /**
     * Builds FbActivity from the intent that the home click started, through setup(), so the
     * screen gets the same extras as a real start.
     */
    private static FbActivity openFacebook(MainActivity home) {
        home.findViewById(R.id.home_bouton_fb).performClick();
        return Robolectric.buildActivity(FbActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * The token carries fbId as its user id, and the JSON gives the name and email that the screen
     * stores. Both must be queued before the click that reads them.
     */
    private static void logIn(FbActivity fb, String fbId, String name, String email) throws Exception {
        LoginManager.setNextLoginForTest(new AccessToken("token", fbId, null));
        GraphRequest.setMeResponseForTest(new JSONObject().put("name", name).put("email", email));
        fb.findViewById(R.id.fb_button).performClick();
    }

    /**
     * Calls execute() on the test thread, so it blocks until the server answers, and returns the
     * raw body for this device's unique id.
     */
    private static String ranking() throws Exception {
        return AppState.service.classementGeneral(AppState.database.getUniqueId()).execute().body();
    }

    @Test
    public void loginStoresTheAccountAndSendsIt() throws Exception {
        FbActivity fb = openFacebook(registeredHome());

        logIn(fb, "fb-100", "Ann Lee", "ann@example.org");
        // Right after the click the account is already stored, with fb_envoi_serveur = 1 while it
        // waits to be sent.
        assertEquals(1, count("SELECT COUNT(*) FROM user WHERE fb_user_id = 'fb-100' AND fb_name = 'Ann Lee'"
                + " AND fb_email = 'ann@example.org' AND fb_envoi_serveur = 1"));

        // After 1300 ms the delayed send has run: the flag is back to 0, and the server's ranking
        // now carries the Facebook name.
        advance(1300);
        assertEquals(0, count("SELECT fb_envoi_serveur FROM user"));
        assertEquals("0#Ann Lee#1@1", ranking());
        assertEquals(fb.getString(R.string.fb_connecte_fb), text(fb, R.id.fb_button_text));
    }

    @Test
    public void theRankingNameCheckboxAsksTheServerOnceLinked() throws Exception {
        MainActivity home = registeredHome();
        // The server already holds this device's link with its last argument true, and the screen
        // shows that as tag "1".
        server.linkFacebook(AppState.database.getUniqueId(), "fb-2", "Bob", "bob@example.org", true);
        AppState.database.setFbUserId("fb-2", false);
        FbActivity fb = openFacebook(home);
        View box = fb.findViewById(R.id.fb_checkbox);
        assertEquals("1", box.getTag());

        // With an account, the click only shows the progress bar and waits for the server. The
        // tag, the stored setting and the ranking change only once settle() has let the answer
        // through.
        box.performClick();
        assertEquals(View.VISIBLE, fb.findViewById(R.id.fb_checkbox_progress_bar).getVisibility());
        settle();
        assertEquals("0", box.getTag());
        assertEquals(0, AppState.database.getRankingUseFbName());
        assertEquals("0##1@1", ranking());
        // The box comes back and the bar hides only after a further delay, which passes within
        // 1000 ms.
        advance(1000);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.GONE, fb.findViewById(R.id.fb_checkbox_progress_bar).getVisibility());

        // Without a Facebook account the box only changes on screen, until the next login
        AppState.database.setFbUserId("", false);
        box.performClick();
        assertEquals("1", box.getTag());
        assertEquals(0, AppState.database.getRankingUseFbName());
    }

    @Test
    public void anAccountLinkedElsewhereIsRecoveredWithItsGamesAndScores() throws Exception {
        MainActivity home = registeredHome();
        String oldId = AppState.database.getUniqueId();
        // fb-7 already belongs to another player id, which has a granted game row and a held score
        // of 4200 on level 3.
        server.linkFacebook("other-device-player-id", "fb-7", "Cat", "cat@example.org", false);
        server.grantGame("other-device-player-id", 1600000000, 1, 104, 10);
        server.holdScore("other-device-player-id", 3, 4200, 1600000000, 0);
        FbActivity fb = openFacebook(home);

        // The server answers "doublon": the account is dropped and its recovery offered
        logIn(fb, "fb-7", "Cat", "cat@example.org");
        // After 1300 ms the send has been answered: the local link is cleared, nothing is left
        // waiting to be sent, and the screen switches to its recovery texts.
        advance(1300);
        assertEquals("", AppState.database.getFbUserId());
        assertEquals(0, count("SELECT fb_envoi_serveur FROM user"));
        assertEquals(fb.getString(R.string.fb_recup_titre), text(fb, R.id.fb_titre));
        assertEquals(fb.getString(R.string.fb_recup_bouton), text(fb, R.id.fb_button_text));

        // On a slow network the games and scores are still on their way at the first 400 ms poll
        TestSupport.slowAnswers(300);
        // The click raises FacebookSession.recoveringAccount at once. awaitAnswers() then lets the
        // slowed answers arrive, idle() runs what they posted, and the 400 ms and 2000 ms that
        // follow let the polling see the data and close the screen.
        fb.findViewById(R.id.fb_button).performClick();
        assertTrue(FacebookSession.recoveringAccount);
        TestSupport.awaitAnswers();
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        advance(2000);

        assertTrue(fb.isFinishing());
        assertFalse(FacebookSession.recoveringAccount);
        String newId = AppState.database.getUniqueId();
        // Recovery gives this device a new id, 36 characters long, that replaces the one it
        // registered with.
        assertEquals(36, newId.length());
        assertNotEquals(oldId, newId);
        // The granted row is restored with its type_modif, modif and envoi_serveur = 1.
        assertEquals(1, count("SELECT COUNT(*) FROM game WHERE type_modif = 104 AND modif = 10 AND envoi_serveur = 1"));
        // The held 4200 on level 3 becomes the local best, and the level reached follows it to 4,
        // one past that level.
        assertEquals(4200, AppState.database.getMaxScore(3));
        assertEquals(4, AppState.unlockedLevel);
        assertEquals(10, AppState.gems);
        assertEquals(5, AppState.database.getLives());
        assertEquals("fb-7", AppState.database.getFbUserId());
        assertEquals(0, AppState.database.getRankingUseFbName());
        // The recovered account now stands under this device's new id
        assertEquals("42##2@0##1@1", ranking());
    }
}
