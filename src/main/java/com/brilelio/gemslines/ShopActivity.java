/*
 * Runs a three-tab in-app shop: the tab number in AppState picks which values, icons, prices and
 * purchase ids fill the offer slots. onCreate builds a BillingClient with a PurchaseListener,
 * stores it in BillingProducts and wires the close and tab-flag buttons. onResume, which the flag
 * clicks also call directly, connects billing, redraws the slots, writes the button labels and
 * rebinds the slot clicks. Once billing setup reports OK, queryProductDetails fetches prices
 * asynchronously, writes them into the shared price list by product index and refreshes the
 * labels. A slot click hands the product id at a fixed index to launchBillingFlow.
 */
package com.brilelio.gemslines;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;

/**
 * Shop screen whose content depends on AppState.shopTab 1, 2 or 3, switched by the three flag
 * buttons. Each tab maps its slots onto fixed indices of the BillingProducts ids and prices:
 * tab 1 uses 0–4, tab 2 uses 5–9 and tab 3 uses 10–13. setOfferLabels and setupOfferClicks
 * must stay in step with that list order.
 */
public final class ShopActivity extends AppCompatActivity {

    /**
     * Built in onCreate and registered as the BillingClient's purchase listener, so purchase
     * results go to PurchaseListener rather than to this class. It gets both the application
     * context and this activity.
     */
    private PurchaseListener billingManager;
    /**
     * Raw map from layout id (boxed Integer) to View, created on first use by findCachedView. It
     * holds views for the activity's lifetime, which works because setContentView runs once in
     * onCreate.
     */
    private HashMap viewCache;

    /**
     * i is an index into the BillingProducts product ids, not a slot number; for example the
     * second slot of tab 2 passes 5.
     */
    private final void launchPurchase(final int i) {
        // The click sound plays before the flow starts, so it is heard even if the launch then
        // fails.
        if (AppState.getSoundEnabled()) {
            AppState.getButtonClickSound().start();
        }
        // get throws IndexOutOfBoundsException if the id list has fewer than i + 1 entries, for
        // example fewer than 14 for the last pack at index 13.
        String purchaseId = BillingProducts.getProductIds().get(i);
        // The type "inapp" asks for a one-time product rather than a subscription, matching the
        // type used in queryProductDetails.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
            .setSku(purchaseId)
            .setType("inapp")
            .build();
        // The returned response code is not checked here; the purchase outcome arrives through the
        // listener set on the client in onCreate.
        BillingProducts.getBillingClient().launchBillingFlow(this, flowParams);
    }

    /**
     * Connects only when the client is not ready, so the repeated onResume calls from tab switches
     * do not start a second connection.
     */
    private final void connectBilling() {
        if (!BillingProducts.getBillingClient().isReady()) {
            BillingProducts.getBillingClient().startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int i) {
                    // Prices are queried only after a successful setup. Any other code leaves the
                    // price list as it was, so the labels keep whatever values it already held.
                    if (i == BillingClient.BillingResponse.OK) {
                        ShopActivity.this.queryProductDetails();
                    }
                }

                // Nothing happens on disconnect; the next onResume finds isReady false and starts
                // a new connection.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Visibility 0 is VISIBLE. The "b" views hold the second value of each pack slot and are only
     * shown for tab 3.
     */
    private final void showBasicOffers() {
        // Only slots 1 to 4 have "b" views, matching the four entries of tab 3's value arrays.
        TextView textView = (TextView) this.findCachedView(R.id.shop_offre_1b_txt);
        textView.setVisibility(0);
        ImageView imageView = (ImageView) this.findCachedView(R.id.shop_offre_1b_img);
        imageView.setVisibility(0);
        textView = (TextView) this.findCachedView(R.id.shop_offre_2b_txt);
        textView.setVisibility(0);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_2b_img);
        imageView.setVisibility(0);
        textView = (TextView) this.findCachedView(R.id.shop_offre_3b_txt);
        textView.setVisibility(0);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_3b_img);
        imageView.setVisibility(0);
        textView = (TextView) this.findCachedView(R.id.shop_offre_4b_txt);
        textView.setVisibility(0);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_4b_img);
        imageView.setVisibility(0);
    }

    /**
     * Visibility 8 is GONE, so these views take no layout space for tab 1 and 2.
     */
    private final void hideBasicOffers() {
        TextView textView = (TextView) this.findCachedView(R.id.shop_offre_1b_txt);
        textView.setVisibility(8);
        ImageView imageView = (ImageView) this.findCachedView(R.id.shop_offre_1b_img);
        imageView.setVisibility(8);
        textView = (TextView) this.findCachedView(R.id.shop_offre_2b_txt);
        textView.setVisibility(8);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_2b_img);
        imageView.setVisibility(8);
        textView = (TextView) this.findCachedView(R.id.shop_offre_3b_txt);
        textView.setVisibility(8);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_3b_img);
        imageView.setVisibility(8);
        textView = (TextView) this.findCachedView(R.id.shop_offre_4b_txt);
        textView.setVisibility(8);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_4b_img);
        imageView.setVisibility(8);
    }

    /**
     * Shows all five slot-5 views, which undoes hideOffers5And6 when the user moves from tab 3
     * back to tab 1 or 2.
     */
    private final void showOffer5() {
        TextView textView = (TextView) this.findCachedView(R.id.shop_offre_5_txt);
        textView.setVisibility(0);
        ImageView imageView = (ImageView) this.findCachedView(R.id.shop_offre_5);
        imageView.setVisibility(0);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_5_img);
        imageView.setVisibility(0);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_5_btn);
        imageView.setVisibility(0);
        textView = (TextView) this.findCachedView(R.id.shop_offre_5_btn_txt);
        textView.setVisibility(0);
    }

    /**
     * Makes both the value text and the info text of slot 6 visible; onResume then hides one of
     * them per tab, so this call must come before that setVisibility.
     */
    private final void showOffer6() {
        TextView textView = (TextView) this.findCachedView(R.id.shop_offre_6_txt);
        textView.setVisibility(0);
        textView = (TextView) this.findCachedView(R.id.shop_offre_6_txt_inf);
        textView.setVisibility(0);
        ImageView imageView = (ImageView) this.findCachedView(R.id.shop_offre_6);
        imageView.setVisibility(0);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_6_img);
        imageView.setVisibility(0);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_6_btn);
        imageView.setVisibility(0);
        textView = (TextView) this.findCachedView(R.id.shop_offre_6_btn_txt);
        textView.setVisibility(0);
    }

    /**
     * Only tab 3 hides slots 5 and 6. Their click listeners from an earlier tab stay attached,
     * but GONE views receive no clicks.
     */
    private final void hideOffers5And6() {
        TextView textView = (TextView) this.findCachedView(R.id.shop_offre_5_txt);
        textView.setVisibility(8);
        ImageView imageView = (ImageView) this.findCachedView(R.id.shop_offre_5);
        imageView.setVisibility(8);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_5_img);
        imageView.setVisibility(8);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_5_btn);
        imageView.setVisibility(8);
        textView = (TextView) this.findCachedView(R.id.shop_offre_5_btn_txt);
        textView.setVisibility(8);
        textView = (TextView) this.findCachedView(R.id.shop_offre_6_txt);
        textView.setVisibility(8);
        textView = (TextView) this.findCachedView(R.id.shop_offre_6_txt_inf);
        textView.setVisibility(8);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_6);
        imageView.setVisibility(8);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_6_img);
        imageView.setVisibility(8);
        imageView = (ImageView) this.findCachedView(R.id.shop_offre_6_btn);
        imageView.setVisibility(8);
        textView = (TextView) this.findCachedView(R.id.shop_offre_6_btn_txt);
        textView.setVisibility(8);
    }

    /**
     * Button texts read prices by product index, so the prices list must hold at least 14 entries.
     * Slot 1 is the video ad for tab 1 and 2 and a purchasable pack for tab 3. Any tab other
     * than 1 or 2 takes the pack branch.
     */
    private final void setOfferLabels() {
        String packLabel;
        TextView label;

        // Tab 1 puts prices 0 to 4 on slots 2 to 6, the same indices the slot clicks of tab 1 pass
        // to launchPurchase.
        if (AppState.getShopTab() == 1) {
            label = (TextView) this.findCachedView(R.id.shop_offre_1_btn_txt);
            label.setText(this.getString(R.string.shop_pub_video));
            label = (TextView) this.findCachedView(R.id.shop_offre_2_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(0));
            label = (TextView) this.findCachedView(R.id.shop_offre_3_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(1));
            label = (TextView) this.findCachedView(R.id.shop_offre_4_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(2));
            label = (TextView) this.findCachedView(R.id.shop_offre_5_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(3));
            label = (TextView) this.findCachedView(R.id.shop_offre_6_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(4));
        } else if (AppState.getShopTab() == 2) {
            // Tab 2 shifts the mapping by five: slot 2 shows price 5 and slot 6 shows price 9.
            label = (TextView) this.findCachedView(R.id.shop_offre_1_btn_txt);
            label.setText(this.getString(R.string.shop_pub_video));
            label = (TextView) this.findCachedView(R.id.shop_offre_2_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(5));
            label = (TextView) this.findCachedView(R.id.shop_offre_3_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(6));
            label = (TextView) this.findCachedView(R.id.shop_offre_4_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(7));
            label = (TextView) this.findCachedView(R.id.shop_offre_5_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(8));
            label = (TextView) this.findCachedView(R.id.shop_offre_6_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(9));
        } else {
            // For the pack tab the localized pack label goes on a second line under each price.
            packLabel = this.getString(R.string.shop_le_pack);
            String packSuffix = "";
            // If the string resource is empty the suffix stays empty, so no stray newline is
            // added; with a label "Pack" and a price "1.99" the button reads "1.99", a line break,
            // then "Pack".
            if (!packLabel.equals(packSuffix)) {
                packSuffix = '\n' + packLabel;
            }

            label = (TextView) this.findCachedView(R.id.shop_offre_1_btn_txt);
            // Slot 1 is a paid pack on this branch, so it takes price 10 instead of the video
            // label the other tabs use.
            label.setText(BillingProducts.getProductPrices().get(10) + packSuffix);
            label = (TextView) this.findCachedView(R.id.shop_offre_2_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(11) + packSuffix);
            label = (TextView) this.findCachedView(R.id.shop_offre_3_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(12) + packSuffix);
            label = (TextView) this.findCachedView(R.id.shop_offre_4_btn_txt);
            label.setText(BillingProducts.getProductPrices().get(13) + packSuffix);
        }

    }

    /**
     * Rebinds the slots on each onResume so the listeners match the current tab. The index each
     * slot passes must equal the price index setOfferLabels uses for that slot.
     */
    private final void setupOfferClicks() {
        // Slot 1 is decided in order: tab 3 binds the pack at index 10; otherwise the database's
        // shouldShowPub picks between opening PubVideoActivity and a limit message on a grey
        // button.
        if (AppState.getShopTab() == 3) {
            ((ImageView) this.findCachedView(R.id.shop_offre_1_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(10);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_1_btn)).setBackgroundResource(R.drawable.dialog_button);
        } else if (AppState.getDatabase().shouldShowPub()) {
            ((ImageView) this.findCachedView(R.id.shop_offre_1_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (AppState.getSoundEnabled()) {
                        AppState.getButtonClickSound().start();
                    }

                    // Connectivity is checked at click time, not when the listener is bound, so a
                    // connection lost after the shop opened still gets the toast.
                    Context applicationContext = ShopActivity.this.getApplicationContext();
                    if (!GameUtilsKt.isNetworkAvailable(applicationContext)) {
                        Toast.makeText(ShopActivity.this, ShopActivity.this.getString(R.string.fb_pas_de_connexion_internet), Toast.LENGTH_SHORT).show();
                    } else {
                        // Starts PubVideoActivity on top of the shop; on return onResume runs
                        // again and rebinds slot 1 from the current shouldShowPub result.
                        Intent intent = new Intent(ShopActivity.this, PubVideoActivity.class);
                        ShopActivity.this.startActivity(intent);
                    }
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_1_btn)).setBackgroundResource(R.drawable.dialog_button);
        } else {
            ((ImageView) this.findCachedView(R.id.shop_offre_1_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The slot stays clickable in this state, but the click only shows the limit
                    // toast.
                    Toast.makeText(ShopActivity.this, ShopActivity.this.getString(R.string.shop_max_pub_video), Toast.LENGTH_SHORT).show();
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_1_btn)).setBackgroundResource(R.drawable.dialog_button_gris);
        }

        // Each index passed here must match the price index setOfferLabels shows on the same slot
        // for tab 1, which is 0 to 4 for slots 2 to 6.
        if (AppState.getShopTab() == 1) {
            ((ImageView) this.findCachedView(R.id.shop_offre_2_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(0);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_3_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(1);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_4_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(2);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_5_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(3);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_6_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(4);
                }
            }));
        } else if (AppState.getShopTab() == 2) {
            ((ImageView) this.findCachedView(R.id.shop_offre_2_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(5);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_3_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(6);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_4_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(7);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_5_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(8);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_6_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(9);
                }
            }));
        } else {
            ((ImageView) this.findCachedView(R.id.shop_offre_2_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                // Any tab other than 1 or 2 binds indices 11 to 13, the same fallback
                // setOfferLabels takes, so the pack tab keeps prices and purchases aligned.
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(11);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_3_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(12);
                }
            }));
            ((ImageView) this.findCachedView(R.id.shop_offre_4_btn)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ShopActivity.this.launchPurchase(13);
                }
            }));
        }

    }

    /**
     * Looks the id up in the cache first and falls back to findViewById. A null result is stored
     * too, but since get then returns null again, a missing view is searched for on every call.
     */
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The key is boxed with Integer.valueOf, so lookups match by value and not by object
        // identity.
        View view = (View) this.viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), view);
        }

        return view;
    }

    /**
     * Asks for details of every id in BillingProducts in one async request; the callback, not this
     * method, updates prices and labels.
     */
    public final void queryProductDetails() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(BillingProducts.getProductIds()).setType("inapp");
        BillingProducts.getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public final void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // On an error code or a null list nothing is written, and the labels keep their
                // earlier text.
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String productId = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        // Ids the store returns that are not in the list are skipped. indexOf
                        // returns the first match, so a duplicated id would only update its first
                        // position.
                        if (BillingProducts.getProductIds().contains(productId)) {
                            int index = BillingProducts.getProductIds().indexOf(productId);
                            // set needs the price list to be at least as long as the id list, or
                            // it throws IndexOutOfBoundsException.
                            BillingProducts.getProductPrices().set(index, price);
                        }
                    }

                    // Only the labels are redrawn, because prices change just the button text and
                    // the click bindings stay valid.
                    ShopActivity.this.setOfferLabels();
                }

            }
        });
    }

    /**
     * Plays the click sound, then takes the default back action, which closes the shop.
     */
    @Override
    public void onBackPressed() {
        if (AppState.getSoundEnabled()) {
            AppState.getButtonClickSound().start();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the shop fills the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_shop);
        Context applicationContext = this.getApplicationContext();
        this.billingManager = new PurchaseListener(applicationContext, this);
        // Each onCreate builds a new client and replaces the shared one in BillingProducts; its
        // connection is started later, by connectBilling in onResume.
        BillingClient billingClient = BillingClient
            .newBuilder(this)
            .setListener(this.billingManager)
            .build();
        BillingProducts.setBillingClient(billingClient);
        applicationContext = this.getApplicationContext();
        // Without a network the shop still opens and only shows a long toast; billing setup and
        // the price query then run as usual.
        if (!GameUtilsKt.isNetworkAvailable(applicationContext)) {
            Toast.makeText(this, this.getString(R.string.shop_pas_de_connexion_dispo), Toast.LENGTH_LONG).show();
        }

        ((ImageView) this.findCachedView(R.id.shop_bg)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping the background closes the shop without the click sound, unlike the close
                // button below.
                ShopActivity.this.finish();
            }
        }));
        ((ImageView) this.findCachedView(R.id.shop_button_close)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }

                ShopActivity.this.finish();
            }
        }));
        ((ImageView) this.findCachedView(R.id.shop_box)).setOnClickListener((View.OnClickListener) (NoOpClickListener.INSTANCE));
        ((ImageView) this.findCachedView(R.id.shop_flag_red)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }

                AppState.setShopTab(1);
                // onResume is called directly to redraw the shop for the new tab. This also runs
                // connectBilling again, which does nothing while the client is ready.
                ShopActivity.this.onResume();
            }
        }));
        ((ImageView) this.findCachedView(R.id.shop_flag_blue)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }

                // Same as the red flag, but selects tab 2 and redraws through onResume.
                AppState.setShopTab(2);
                ShopActivity.this.onResume();
            }
        }));
        ((ImageView) this.findCachedView(R.id.shop_flag_pack)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppState.getSoundEnabled()) {
                    AppState.getButtonClickSound().start();
                }

                // Selects the pack tab, which has four slots with a second value each.
                AppState.setShopTab(3);
                ShopActivity.this.onResume();
            }
        }));
    }

    /**
     * Rebuilds the whole screen for the current tab and is also reached from the flag clicks. A
     * tab of 0 or less closes the shop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.connectBilling();
        if (AppState.getShopTab() <= 0) {
            this.finish();
        } else {
            if (AppState.getShopTab() == 1) {
                // 9999 marks the unlimited offer
                int[] valeurOffre = new int[]{2, 20, 60, 130, 280, 9999};
                // Slot numbers run from 1 to the array length and name the views
                // shop_offre_<n>_txt and _img, looked up at runtime. The layout must define these
                // for every n, or the lookup gives id 0 and a null view. For tab 1 the 6 values
                // fill slots 1–6.
                int nbVal = 1;
                // The loop covers slot numbers 1 to the array length inclusive; the guard skips
                // the loop for an empty array. For tab 1 it runs six times, with nbVal - 1
                // indexing the values.
                int lastVal = valeurOffre.length;
                if (1 <= lastVal) {
                    while (true) {
                        int idT = nbVal;
                        // These lookups go through findViewById directly, not through
                        // findCachedView, so the cache is not filled here.
                        TextView textCible = (TextView) this.findViewById(this.getResources().getIdentifier("shop_offre_" + idT + "_txt", "id", this.getPackageName()));
                        String offerText;
                        // Trace: slot 1 gets "2" with icon_vie, and so on up to slot 5 with "280";
                        // slot 6 holds 9999, so it gets the shop_illimite string and
                        // icon_vie_unlimited, then idT equals 6 and the loop breaks.
                        if (valeurOffre[nbVal - 1] == 9999) {
                            offerText = this.getString(R.string.shop_illimite);
                        } else {
                            offerText = String.valueOf(valeurOffre[nbVal - 1]);
                        }

                        textCible.setText(offerText);
                        ImageView imageCible = (ImageView) this.findViewById(this.getResources().getIdentifier("shop_offre_" + idT + "_img", "id", this.getPackageName()));
                        if (valeurOffre[nbVal - 1] == 9999) {
                            imageCible.setImageResource(R.drawable.icon_vie_unlimited);
                        } else {
                            imageCible.setImageResource(R.drawable.icon_vie);
                        }

                        if (idT == lastVal) {
                            break;
                        }

                        ++nbVal;
                    }
                }

                // The order matters: the b views are hidden, slots 5 and 6 are shown in full, and
                // then the value text of slot 6 is hidden again.
                this.hideBasicOffers();
                this.showOffer5();
                this.showOffer6();
                TextView offer6Text = (TextView) this.findCachedView(R.id.shop_offre_6_txt);
                // For tab 1, slot 6 shows its info text in place of the value text. Tab 2 does
                // the opposite below.
                offer6Text.setVisibility(8);
            } else if (AppState.getShopTab() == 2) {
                // Tab 2 has no 9999 check, so slot 6 prints 400 as a plain number, and every slot
                // uses icon_bonus.
                int[] valeurOffre = new int[]{1, 10, 30, 65, 140, 400};
                int nbVal = 1;
                int lastVal = valeurOffre.length;
                if (1 <= lastVal) {
                    while (true) {
                        int idT = nbVal;
                        TextView textCible = (TextView) this.findViewById(this.getResources().getIdentifier("shop_offre_" + idT + "_txt", "id", this.getPackageName()));
                        textCible.setText(String.valueOf(valeurOffre[nbVal - 1]));
                        ImageView imageCible = (ImageView) this.findViewById(this.getResources().getIdentifier("shop_offre_" + idT + "_img", "id", this.getPackageName()));
                        imageCible.setImageResource(R.drawable.icon_bonus);
                        if (idT == lastVal) {
                            break;
                        }

                        ++nbVal;
                    }
                }

                this.hideBasicOffers();
                this.showOffer5();
                this.showOffer6();
                TextView offer6Info = (TextView) this.findCachedView(R.id.shop_offre_6_txt_inf);
                // Hiding the info text leaves the value text "400" visible in slot 6.
                offer6Info.setVisibility(8);
            } else if (AppState.getShopTab() == 3) {
                // Both arrays are indexed with the same nbVal, so bonusOffre must be at least as
                // long as valeurOffre. Trace for slot 2: the main text shows 64 with icon_vie and
                // the b text shows 32 with icon_bonus.
                int[] valeurOffre = new int[]{22, 64, 140, 400};
                int[] bonusOffre = new int[]{11, 32, 70, 200};
                int nbVal = 1;
                int lastVal = valeurOffre.length;
                if (1 <= lastVal) {
                    while (true) {
                        int idT = nbVal;
                        TextView textCible1 = (TextView) this.findViewById(this.getResources().getIdentifier("shop_offre_" + idT + "_txt", "id", this.getPackageName()));
                        textCible1.setText(String.valueOf(valeurOffre[nbVal - 1]));
                        TextView textCible2 = (TextView) this.findViewById(this.getResources().getIdentifier("shop_offre_" + idT + "b_txt", "id", this.getPackageName()));
                        textCible2.setText(String.valueOf(bonusOffre[nbVal - 1]));
                        ((ImageView) this.findViewById(this.getResources().getIdentifier("shop_offre_" + idT + "_img", "id", this.getPackageName()))).setImageResource(R.drawable.icon_vie);
                        ((ImageView) this.findViewById(this.getResources().getIdentifier("shop_offre_" + idT + "b_img", "id", this.getPackageName()))).setImageResource(R.drawable.icon_bonus);
                        if (idT == lastVal) {
                            break;
                        }

                        ++nbVal;
                    }
                }

                // Shows the b views filled above and hides all of slots 5 and 6, including
                // whichever slot-6 text tab 1 or 2 had left visible.
                this.showBasicOffers();
                this.hideOffers5And6();
            }
        }

        // Runs for every tab, after the views above have been shown or hidden.
        this.setOfferLabels();
        // finish() does not return early, so for a tab of 0 or less the labels and listeners are
        // still set before the shop closes; those tabs take the pack branch in both methods.
        this.setupOfferClicks();
    }
}
