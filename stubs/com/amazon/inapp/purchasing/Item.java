/* Stand-in for Amazon's catalog item; the price is a display string such as "$0.99". */
package com.amazon.inapp.purchasing;

public final class Item {
    public enum ItemType { ENTITLED, CONSUMABLE, SUBSCRIPTION }

    private final String mSku;
    private final String mTitle;
    private final String mDescription;
    private final String mPrice;

    public Item(String sku, String title, String description, String price) {
        mSku = sku;
        mTitle = title;
        mDescription = description;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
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
