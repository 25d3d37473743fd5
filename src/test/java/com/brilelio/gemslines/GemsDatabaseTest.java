/*
 * Checks the rules GemsDatabase keeps by itself, on a started app with no game server set up.
 * Tests write rows through its methods or raw SQL, move timestamps back with UPDATE statements,
 * and read the results through its getters, AppState and SQL counts. sql() goes straight to the
 * writable SQLite database, and game() calls insertGame with the current time in seconds. tearDown
 * passes null to TestSupport.stop because no server was started.
 */
package com.brilelio.gemslines;

import static com.brilelio.gemslines.TestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local rules the database keeps. */
@RunWith(RobolectricTestRunner.class)
public class GemsDatabaseTest {

    /**
     * The same instance as AppState.database, taken after startHome() has created it.
     */
    private GemsDatabase database;

    @Before
    public void setUp() {
        TestSupport.startHome();
        database = AppState.database;
    }

    @After
    public void tearDown() {
        TestSupport.stop(null);
    }

    private void sql(String sql, Object... args) {
        // Runs one statement with bound arguments and returns nothing. It sets fields that the
        // database's own methods give no way to set.
        database.getWritableDatabase().execSQL(sql, args);
    }

    private void game(int type, int typeModif, int modif, int lieu) {
        // The time is in seconds, narrowed to int, and insertGame's fifth argument is always 0
        // here.
        database.insertGame(type, typeModif, modif, lieu, 0, (int) (System.currentTimeMillis() / 1000));
    }

    @Test
    public void theIdIsKeptOnlyWhenTheServerEchoesIt() {
        // Nothing listens at the server's address: the registration fails
        TestSupport.settle();
        // The id keeps the value it had before registering.
        assertEquals("KEY", database.getUniqueId());
    }

    @Test
    public void onlyABetterScoreIsKeptAndSentAgainAndTheLevelFollowsTheBest() {
        // A first score is stored with envoi_serveur = 0. The UPDATE then marks it as sent, with a
        // known creation time, so the next steps can show what changes.
        database.saveScore(4, 500);
        assertEquals(1, count("SELECT COUNT(*) FROM scores WHERE lvl = 4 AND score_max = 500 AND envoi_serveur = 0"));
        sql("UPDATE scores SET envoi_serveur = 1, timestamp_creation = 1000");

        // A lower or equal score leaves the row as it was, still flagged 1.
        database.saveScore(4, 300);
        database.saveScore(4, 500);
        assertEquals(1, count("SELECT COUNT(*) FROM scores WHERE score_max = 500 AND envoi_serveur = 1"));
        // A higher score updates the same row: the creation time stays 1000, the flag goes back to
        // 0 so the score is sent again, and a modification time is set.
        database.saveScore(4, 800);
        assertEquals(1, count("SELECT COUNT(*) FROM scores WHERE score_max = 800 AND envoi_serveur = 0"
                + " AND timestamp_creation = 1000 AND timestamp_modification > 0"));
        assertEquals(800, database.getMaxScore(4));

        // The level reached is one past the best-scored level, so 4 gives 5. A score on 72 gives
        // 72, not 73.
        database.updateLevelFromMax();
        assertEquals(5, AppState.unlockedLevel);
        database.saveScore(72, 100);
        database.updateLevelFromMax();
        assertEquals(72, AppState.unlockedLevel);
        // The total adds each level's best: 800 + 100.
        assertEquals(900, database.getTotalScore());
    }

    @Test
    public void rowsCarryTheirCheckCodes() {
        // The check code is computed from the row's fields when it is inserted, so these expected
        // values change whenever a field or the formula does.
        database.insertGame(2, 104, 5, 0, 0, 1533400013);
        assertEquals(3523, count("SELECT code_verif FROM game WHERE timestamp = 1533400013"));
        database.insertGame(1, 104, -5, 2, 0, 1533400013);
        // 20 + 104 * 29 + 1 - 104 * 2 - 35 + 450
        assertEquals(3244, count("SELECT code_verif FROM game WHERE modif = -5"));
        database.insertScore(2, 100, 1000, 0);
        // 12166308760 is past the int range, so count() has to return the value as a long.
        assertEquals(12166308760L, count("SELECT code_verif FROM scores WHERE lvl = 2 AND envoi_serveur = 1"));
    }

    @Test
    public void theDailyBonusCountsOncePerDay() {
        // The starting gems of a first start count as today's bonus
        assertTrue(database.isDailyDone());
        // Moving every game row two days back leaves no row for today.
        sql("UPDATE game SET timestamp = timestamp - 2 * 86400");
        assertFalse(database.isDailyDone());
        // A type-1 row with typeModif 102 counts as today's bonus.
        game(1, 102, 1, 10000);
        assertTrue(database.isDailyDone());
    }

    @Test
    public void livesAndGemTotalsWithUnlimitedLives() {
        // 15 starting lives minus 3 gives 12, and adjusting by 0 changes nothing.
        database.adjustLives(-3);
        database.adjustLives(0);
        assertEquals(12, database.getLives());
        game(1, 104, 10, 0);
        game(1, 106, -2, 0);
        game(2, 204, 5, 0);
        // The type-1 total is the 3 starting gems + 10 - 2 = 11. The type-2 total counts only its
        // own row of 5.
        assertEquals(11, database.getTotalType1Modif());
        assertEquals(5, database.getTotalType2Modif());
        assertFalse(database.isUnlimited());

        // A 9999 type-2 row turns unlimited on. reload() then fills AppState with 9999 extra
        // lives, not the 10004 that the type-2 rows add up to.
        game(2, 204, 9999, 0);
        assertTrue(database.isUnlimited());
        database.reload();
        assertEquals(9999, AppState.extraLives);
        assertEquals(11, AppState.gems);
        assertEquals(12, AppState.lives);

        // A -9999 row cancels it, and the type-2 total is back to 5.
        game(2, 204, -9999, 0);
        assertFalse(database.isUnlimited());
        assertEquals(5, database.getTotalType2Modif());
    }

    @Test
    public void atMostTwoVideosAnHour() {
        // Two videos inside the hour block a third. Once one of them is older than 3600 s,
        // shouldShowPub() allows again, and the old row is gone from the table.
        assertTrue(database.shouldShowPub());
        database.insertPub();
        database.insertPub();
        assertFalse(database.shouldShowPub());
        sql("UPDATE pubs SET timestamp = timestamp - 3601 WHERE id = 1");
        assertTrue(database.shouldShowPub());
        assertEquals(1, count("SELECT COUNT(*) FROM pubs"));
    }

    @Test
    public void aPurchaseIsStoredOncePerOrder() {
        database.insertPurchase("g10", "GPA.1", "token-1");
        // A second insert with the same order id adds nothing, while a new order id adds a row, so
        // two rows remain.
        database.insertPurchase("g10", "GPA.1", "token-1");
        database.insertPurchase("g10", "GPA.2", "token-2");
        assertEquals(2, count("SELECT COUNT(*) FROM achats"));
    }
}
