/*
 * Stand-in for com.bellatia.iabhelper.utils.Inventory, the maker's billing helper inventory. It holds
 * no purchase unless a test declared one (IabHelper.setPurchasedSkuForTest).
 */
package com.bellatia.iabhelper.utils;

public class Inventory {

    private final Purchase purchase;

    Inventory(Purchase purchase) {
        this.purchase = purchase;
    }

    /** The purchase of sku, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        if (purchase != null && purchase.getSku().equals(sku)) {
            return purchase;
        }
        return null;
    }
}
