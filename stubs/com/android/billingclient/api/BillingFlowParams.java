package com.android.billingclient.api;

/**
 * Plain stand-in for Play Billing 1.x's BillingFlowParams (not the real library): the sku and
 * type a purchase flow is launched for.
 */
public final class BillingFlowParams {
    private final String sku;
    /**
     * Stored, but unlike the library's class it has no getter here.
     */
    private final String skuType;

    private BillingFlowParams(Builder builder) {
        this.sku = builder.sku;
        this.skuType = builder.skuType;
    }

    public String getSku() {
        return sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String sku;
        private String skuType;

        private Builder() {
        }

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }
}
