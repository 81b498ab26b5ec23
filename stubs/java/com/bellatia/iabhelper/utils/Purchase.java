/*
 * Stand-in for com.bellatia.iabhelper.utils.Purchase, the maker's billing helper purchase record. Only
 * a test can bring one about (IabHelper.setPurchasedSkuForTest).
 */
package com.bellatia.iabhelper.utils;

import org.json.JSONObject;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    /** 0 means purchased. */
    public int getPurchaseState() {
        return 0;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** The purchase as JSON, in the shape the store returns it. */
    public String getPurchaseData() {
        return "{\"productId\":" + JSONObject.quote(sku)
                + ",\"purchaseState\":0,\"developerPayload\":" + JSONObject.quote(developerPayload) + "}";
    }
}
