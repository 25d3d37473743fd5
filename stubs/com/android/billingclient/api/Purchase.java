package com.android.billingclient.api;

/**
 * Plain stand-in for Play Billing 1.x's Purchase (not the real library): the sku, order id and
 * token of a purchase. Only BillingClient.deliverPurchaseForTest creates one.
 */
public final class Purchase {
    private final String sku;
    private final String orderId;
    private final String purchaseToken;

    /**
     * Built from the three values, unlike the library's, which parses purchase JSON and a
     * signature.
     */
    public Purchase(String sku, String orderId, String purchaseToken) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
