/*
 * Callbacks here run at once on the calling thread, before the method returns, where Play Billing
 * answers them later.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for Play Billing 1.x's BillingClient (not the real library). It never connects
 * and answers every call with BILLING_UNAVAILABLE, so nothing is ever bought. Only a test's
 * deliverPurchaseForTest call reports a purchase, to the listener of the last built client.
 */
public final class BillingClient {
    private static BillingClient lastBuilt;
    private static int consumeResponseForTest = BillingResponse.BILLING_UNAVAILABLE;
    private static String launchedSkuForTest;
    private static int consumeCountForTest;

    private final PurchasesUpdatedListener listener;

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;

        private BillingResponse() {
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test-only: reports a purchase of sku to the last built client's listener with OK, as the
     * real library does once a purchase flow ends.
     */
    public static void deliverPurchaseForTest(String sku, String orderId, String purchaseToken) {
        if (lastBuilt == null) {
            throw new IllegalStateException("No BillingClient was built");
        }
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase(sku, orderId, purchaseToken));
        lastBuilt.listener.onPurchasesUpdated(BillingResponse.OK, purchases);
    }

    /**
     * Test-only: the response code later consumeAsync calls answer (BILLING_UNAVAILABLE until set).
     */
    public static void setConsumeResponseForTest(int responseCode) {
        consumeResponseForTest = responseCode;
    }

    /**
     * Test-only: the sku of the last purchase flow launched (it shows nothing here), or null.
     */
    public static String getLaunchedSkuForTest() {
        return launchedSkuForTest;
    }

    /**
     * Test-only: how many consumeAsync calls were made so far.
     */
    public static int getConsumeCountForTest() {
        return consumeCountForTest;
    }

    /**
     * Always false, because startConnection never connects.
     */
    public boolean isReady() {
        return false;
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(BillingResponse.BILLING_UNAVAILABLE);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(BillingResponse.BILLING_UNAVAILABLE, null);
    }

    /**
     * Shows nothing and delivers no purchase.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchedSkuForTest = params.getSku();
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    /**
     * Answers with the test-set code even though the client is never ready, where the library
     * reports SERVICE_DISCONNECTED.
     */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        consumeCountForTest++;
        listener.onConsumeResponse(consumeResponseForTest, purchaseToken);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            BillingClient client = new BillingClient(listener);
            lastBuilt = client;
            return client;
        }
    }
}
