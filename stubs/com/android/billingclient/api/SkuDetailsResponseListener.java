package com.android.billingclient.api;

import java.util.List;

/**
 * Plain stand-in for Play Billing 1.x's SkuDetailsResponseListener (not the real library): told
 * the details found; skuDetailsList may be null.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
