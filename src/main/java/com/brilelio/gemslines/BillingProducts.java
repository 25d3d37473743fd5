/*
 * Keeps the in-app product ids, their matching price strings and a single shared BillingClient in
 * static fields.
 */
package com.brilelio.gemslines;

import com.android.billingclient.api.BillingClient;
import java.util.ArrayList;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;

public final class BillingProducts {
    /**
     * Fourteen product ids, index-aligned with the fourteen entries of productPrices, and the
     * getters return these same list objects, so a caller's edits change the shared lists.
     */
    private static final ArrayList<String> productIds = new ArrayList<>(Arrays.asList("v20","v60","v130","v280","v9999","g10","g30","g65","g140","g400","v22g11","v64g32","v140g70","v400g200"));
    private static final ArrayList<String> productPrices = new ArrayList<>(Arrays.asList("...","...","...","...","...","...","...","...","...","...","...","...","...","..."));

    public static ArrayList<String> getProductIds() {
        return productIds;
    }

    public static BillingClient billingClient;

    /**
     * Returns the stored client as is, which is null until setBillingClient runs, so that call
     * must come first.
     */
    @NotNull
    public static BillingClient getBillingClient() {
        return billingClient;
    }

    public static void setBillingClient(@NotNull BillingClient value) {
        billingClient = value;
    }

    @NotNull
    public static ArrayList<String> getProductPrices() {
        return productPrices;
    }
}
