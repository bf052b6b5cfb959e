package com.dravidor.android.Ascension.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, read from the purchase data (JSON) the billing service returns.
 */
public class Purchase {
    private final String mSku;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getSku() {
        return mSku;
    }
}
