/*
 * Checks that the first start of MainActivity, through TestSupport.startHome, creates exactly one
 * player row holding 15 lives and 3 gems. It also checks that AppState.lives and AppState.gems
 * mirror those counts, and that every home button is present in the inflated layout.
 */
package com.brilelio.gemslines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartCreatesThePlayerAndOpensHome() {
        MainActivity activity = TestSupport.startHome();

        GemsDatabase database = AppState.database;
        assertEquals(1, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "user"));
        assertEquals(15, database.getLives());
        assertEquals(3, database.getTotalType1Modif());
        assertEquals(15, AppState.lives);
        assertEquals(3, AppState.gems);
        // A non-null view for each id shows the home layout was inflated with all its buttons.
        for (int id : new int[] {R.id.home_play_button, R.id.home_bouton_classement, R.id.home_bouton_shop,
                R.id.home_bouton_fb, R.id.home_bouton_google, R.id.home_parametres, R.id.home_partage_fb}) {
            assertNotNull(activity.findViewById(id));
        }
    }
}
