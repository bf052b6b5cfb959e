/*
 * Parses one entry of the billing service's DETAILS_LIST. productId is required and throws
 * JSONException when missing, while title, description and price use optString and become empty
 * strings when absent. mSku is package-private so IabHelper can key the Inventory by it.
 */
package com.dravidor.android.Ascension.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store item's details, read from the JSON the billing service returns.
 */
public class SkuDetails {
    final String mSku;
    private final String mTitle;
    private final String mDescription;
    private final String mPrice;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mSku = o.getString("productId");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        mPrice = o.optString("price");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPrice() {
        return mPrice;
    }
}
