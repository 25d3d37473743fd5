package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for Play Billing 1.x's SkuDetailsParams (not the real library): the skus and
 * type whose details are asked for.
 */
public final class SkuDetailsParams {
    /**
     * Stored only: unlike the library, no getters expose the skus or type.
     */
    private final List<String> skusList;
    private final String skuType;

    private SkuDetailsParams(Builder builder) {
        this.skusList = builder.skusList;
        this.skuType = builder.skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList = new ArrayList<>();
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(this);
        }
    }
}
