/*
 * Two maps keyed by SKU, package-private so IabHelper.queryInventory fills them directly;
 * purchases go in only after their signature verified, so hasPurchase means an owned, verified
 * SKU.
 */
package com.dravidor.android.Ascension.util;

import java.util.HashMap;
import java.util.Map;

/**
 * What a query found: SKU details and owned purchases, by SKU.
 */
public class Inventory {
    final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }
}
