/*
 * Tests the shop screen: the tab chosen by AppState.shopTab, and the values, price labels and
 * products each slot shows and launches through BillingClient. It also covers the rewarded-video
 * slot, with its connectivity check and its limit of two videos an hour, and PubVideoActivity,
 * which stores a reward or closes when no ad loads. Product prices and the signed-in account are
 * static state shared by every test, so reset restores them after each one. Setting the prices to
 * p0, p1 and so on lets each label reveal which list index it reads.
 */
package com.brilelio.gemslines;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.internal.j;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop and the rewarded video it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /**
     * The prices are overwritten in place, not replaced, so the same shared list the shop reads
     * goes back to "..." for the next test.
     */
    @After
    public void reset() {
        GoogleSignIn.setLastSignedInAccount(null);
        List<String> prices = BillingProducts.getProductPrices();
        for (int i = 0; i < prices.size(); i++) {
            prices.set(i, "...");
        }
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Ids are looked up by name so the slot number can be built into the string.
     */
    private static String text(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, String name) {
        activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
    }

    /**
     * One pubs row is stored per rewarded video, so this counts the videos watched.
     */
    private static long pubs() {
        return DatabaseUtils.queryNumEntries(AppState.database.getReadableDatabase(), "pubs");
    }

    @Test
    public void homeShopShowsLivesAndABuyButtonStartsAnUnpaidPurchase() {
        MainActivity home = TestSupport.startHome();
        home.findViewById(R.id.home_bouton_shop).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The home button selects tab 1 before it starts the shop.
        assertEquals(1, AppState.shopTab);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();

        assertEquals("20", text(shop, "shop_offre_2_txt"));
        click(shop, "shop_offre_2_btn");
        // This reads the product the last launch asked for, so the launch can be checked even
        // though no purchase completes.
        assertEquals("v20", BillingClient.getLaunchedSkuForTest());
        // Billing is unavailable: nothing is bought
        assertEquals(0, DatabaseUtils.queryNumEntries(AppState.database.getReadableDatabase(), "achats"));
        // The life count is expected to stay at 15, since no purchase is stored.
        assertEquals(15, AppState.database.getLives());
        click(shop, "shop_button_close");
        assertTrue(shop.isFinishing());
    }

    @Test
    public void eachTabShowsItsValuesPricesAndProducts() {
        TestSupport.startHome();
        List<String> prices = BillingProducts.getProductPrices();
        for (int i = 0; i < prices.size(); i++) {
            prices.set(i, "p" + i);
        }
        AppState.shopTab = 1;
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // Pack price labels end with a line break followed by the pack string.
        String pack = "\n" + s(R.string.shop_le_pack);
        // flag, then per slot 1 to 6: value, second value (pack), price label, product (null: video)
        Object[][] tabs = {
            {"shop_flag_blue", new String[] {"1", "10", "30", "65", "140", "400"}, null,
                new String[] {s(R.string.shop_pub_video), "p5", "p6", "p7", "p8", "p9"},
                new String[] {null, "g10", "g30", "g65", "g140", "g400"}},
            {"shop_flag_pack", new String[] {"22", "64", "140", "400"}, new String[] {"11", "32", "70", "200"},
                new String[] {"p10" + pack, "p11" + pack, "p12" + pack, "p13" + pack},
                new String[] {"v22g11", "v64g32", "v140g70", "v400g200"}},
            {"shop_flag_red", new String[] {"2", "20", "60", "130", "280", s(R.string.shop_illimite)}, null,
                new String[] {s(R.string.shop_pub_video), "p0", "p1", "p2", "p3", "p4"},
                new String[] {null, "v20", "v60", "v130", "v280", "v9999"}},
        };
        // Every flag switches tabs within the same activity. Worked example: slot 2 of the red tab
        // shows 20, is labelled p0 and launches v20, so the red tab reads prices from index 0,
        // blue from index 5 and packs from index 10.
        for (Object[] tab : tabs) {
            click(shop, (String) tab[0]);
            String[] values = (String[]) tab[1];
            String[] seconds = (String[]) tab[2];
            for (int slot = 1; slot <= values.length; slot++) {
                // The flag name and slot number label any failing assertion.
                String name = tab[0] + " slot " + slot;
                assertEquals(name, values[slot - 1], text(shop, "shop_offre_" + slot + "_txt"));
                if (seconds != null) {
                    assertEquals(name, seconds[slot - 1], text(shop, "shop_offre_" + slot + "b_txt"));
                }
                assertEquals(name, ((String[]) tab[3])[slot - 1], text(shop, "shop_offre_" + slot + "_btn_txt"));
                String product = ((String[]) tab[4])[slot - 1];
                // Video slots have no product and are not clicked here, since clicking them would
                // start another screen.
                if (product != null) {
                    click(shop, "shop_offre_" + slot + "_btn");
                    assertEquals(name, product, BillingClient.getLaunchedSkuForTest());
                }
            }
            // Packs show the second values and no slots 5 and 6
            assertEquals(seconds == null ? View.GONE : View.VISIBLE, shop.findViewById(R.id.shop_offre_4b_txt).getVisibility());
            assertEquals(seconds == null ? View.VISIBLE : View.GONE, shop.findViewById(R.id.shop_offre_6_btn).getVisibility());
        }
        // With shopTab 0 the shop finishes as soon as it is set up.
        AppState.shopTab = 0;
        shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void videoSlotOpensTheVideoTwiceAnHourAndOnlyOnline() {
        TestSupport.startHome();
        // On tab 2, slot 1 is the video button.
        AppState.shopTab = 2;
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        click(shop, "shop_offre_1_btn");
        assertEquals(PubVideoActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // Offline: the shop warns on opening, and the video is refused
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here the device looks offline, so the next shop warns as soon as it opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        assertEquals(s(R.string.shop_pas_de_connexion_dispo), ShadowToast.getTextOfLatestToast());
        click(shop, "shop_offre_1_btn");
        assertNull(shadowOf(shop).getNextStartedActivity());
        // The refusal toast differs from the opening toast, and no screen is started.
        assertEquals(s(R.string.fb_pas_de_connexion_internet), ShadowToast.getTextOfLatestToast());

        // Two videos this hour: no more
        AppState.database.insertPub();
        AppState.database.insertPub();
        // The device is still offline, yet the expected toast is the hourly limit, so the count of
        // this hour's videos is checked before connectivity; the blue tab's slot 1 is a video
        // button too.
        click(shop, "shop_flag_blue");
        click(shop, "shop_offre_1_btn");
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertEquals(s(R.string.shop_max_pub_video), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The outcome of the next ad load is set before the activity is built; idling the main looper
     * for 200 ms lets the load callback and the work that follows it run.
     */
    private static PubVideoActivity playVideo(boolean loads) {
        RewardedVideoAd.setNextLoadSucceeds(loads);
        PubVideoActivity video = Robolectric.buildActivity(PubVideoActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        return video;
    }

    @Test
    public void rewardedVideoStoresItsRewardOrClosesWhenNoAdLoads() {
        TestSupport.startHome();
        GemsDatabase database = AppState.database;
        // Baselines: lives are read as the database's type-2 total, and games as its game count.
        int lives = database.getTotalType2Modif();
        int games = database.getGameCount();
        AppState.shopTab = 1;
        // -1 is a marker that shows a failed load leaves infoRow untouched.
        AppState.infoRow = -1;
        PubVideoActivity video = playVideo(false);
        // With no ad, the screen closes with the no-connection toast, starts nothing and stores no
        // game.
        assertTrue(video.isFinishing());
        assertEquals(s(R.string.shop_pas_de_connexion_dispo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(video).getNextStartedActivity());
        assertEquals(games, database.getGameCount());
        assertEquals(-1, AppState.infoRow);

        video = playVideo(true);
        // On tab 1 the reward adds 2 to the type-2 total and one pubs row, then the screen closes
        // and opens InfoActivity on row 5.
        assertEquals(lives + 2, database.getTotalType2Modif());
        assertEquals(1, pubs());
        assertTrue(video.isFinishing());
        assertEquals(5, AppState.infoRow);
        assertEquals(InfoActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());

        // The gem video counts for the gem achievements when signed in
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount());
        j.clearRecords();
        int gems = database.getTotalType1Modif();
        AppState.shopTab = 2;
        // On tab 2 the reward adds 1 to the type-1 total; with an account signed in, one step is
        // also recorded for the 200-gems achievement.
        playVideo(true);
        assertEquals(gems + 1, database.getTotalType1Modif());
        assertEquals(1, j.getSteps(s(R.string.achievement_200_gems)));
        assertEquals(2, pubs());
    }
}
