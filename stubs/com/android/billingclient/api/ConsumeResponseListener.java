package com.android.billingclient.api;

/**
 * Plain stand-in for Play Billing 1.x's ConsumeResponseListener (not the real library): told how
 * consuming a purchase token ended.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
