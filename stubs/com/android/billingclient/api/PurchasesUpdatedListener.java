package com.android.billingclient.api;

import java.util.List;

/**
 * Plain stand-in for Play Billing 1.x's PurchasesUpdatedListener (not the real library): told the
 * result of a purchase flow; purchases may be null.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
