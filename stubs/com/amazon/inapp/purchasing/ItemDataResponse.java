/* Stand-in for Amazon's item data answer: the catalog's items, and the SKUs it does not hold. */
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

public final class ItemDataResponse {
    public enum ItemDataRequestStatus { SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED }

    private final Map<String, Item> mItems;
    private final Set<String> mUnavailableSkus;

    ItemDataResponse(Map<String, Item> items, Set<String> unavailableSkus) {
        mItems = items;
        mUnavailableSkus = unavailableSkus;
    }

    /**
     * This stub never reports FAILED, unlike the Amazon SDK, whose item data requests can fail.
     */
    public ItemDataRequestStatus getItemDataRequestStatus() {
        return mUnavailableSkus.isEmpty() ? ItemDataRequestStatus.SUCCESSFUL
                : ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS;
    }

    public Map<String, Item> getItemData() {
        return mItems;
    }

    public Set<String> getUnavailableSkus() {
        return mUnavailableSkus;
    }
}
