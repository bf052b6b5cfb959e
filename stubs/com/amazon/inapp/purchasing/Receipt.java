/* Stand-in for Amazon's purchase receipt, for an entitlement. */
package com.amazon.inapp.purchasing;

public final class Receipt {
    private final String mSku;

    Receipt(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    public Item.ItemType getItemType() {
        return Item.ItemType.ENTITLED;
    }
}
