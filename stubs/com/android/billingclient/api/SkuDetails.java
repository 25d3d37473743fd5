package com.android.billingclient.api;

/**
 * Plain stand-in for Play Billing 1.x's SkuDetails (not the real library): a product's sku and
 * its formatted price. The stand-in client never returns any.
 */
public final class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * Built from values, where the library parses JSON.
     */
    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
