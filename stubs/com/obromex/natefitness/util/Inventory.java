/*
 * Stand-in for the billing helper's inventory (see IabHelper): it owns nothing and holds no SKU
 * details.
 */
package com.obromex.natefitness.util;

public class Inventory {

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
