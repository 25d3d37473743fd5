package com.android.billingclient.api;

/**
 * Plain stand-in for Play Billing 1.x's BillingClientStateListener (not the real library): told
 * how a connection attempt ended.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
