/*
 * Stand-in for the billing helper's product details (see IabHelper).
 */
package com.obromex.natefitness.util;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
