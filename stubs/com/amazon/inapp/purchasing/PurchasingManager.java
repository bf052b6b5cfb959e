/*
 * Stand-in for Amazon's in-app purchasing service, a store that answers unpaid. Its catalog is
 * empty and nothing is entitled until a test fills them; a purchase of a catalog item fails (no
 * payment), an entitled SKU answers ALREADY_ENTITLED. Answers reach the registered observer on the
 * main thread, in sandbox mode, with this device's user ID.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PurchasingManager {
    /** The store's items by SKU. */
    public static final Map<String, Item> catalog = new HashMap<String, Item>();
    /** The SKUs this user is entitled to. */
    public static final Set<String> entitled = new LinkedHashSet<String>();
    private static BasePurchasingObserver sObserver;

    private PurchasingManager() {
    }

    public static void registerObserver(BasePurchasingObserver observer) {
        sObserver = observer;
        answer(() -> observer.onSdkAvailable(true));
    }

    public static void initiateGetUserIdRequest() {
        String userId = userId();
        answer(() -> sObserver.onGetUserIdResponse(new GetUserIdResponse(userId)));
    }

    public static void initiateItemDataRequest(Set<String> skus) {
        Map<String, Item> items = new HashMap<String, Item>();
        Set<String> unavailable = new HashSet<String>();
        for (String sku : skus) {
            if (catalog.containsKey(sku)) {
                items.put(sku, catalog.get(sku));
            } else {
                unavailable.add(sku);
            }
        }
        answer(() -> sObserver.onItemDataResponse(new ItemDataResponse(items, unavailable)));
    }

    public static void initiatePurchaseRequest(String sku) {
        PurchaseResponse.PurchaseRequestStatus status;
        Receipt receipt = null;
        if (entitled.contains(sku)) {
            status = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
            receipt = new Receipt(sku);
        } else if (catalog.containsKey(sku)) {
            status = PurchaseResponse.PurchaseRequestStatus.FAILED;
        } else {
            status = PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
        }
        PurchaseResponse response = new PurchaseResponse(userId(), status, receipt);
        answer(() -> sObserver.onPurchaseResponse(response));
    }

    public static void initiatePurchaseUpdatesRequest(Offset offset) {
        Set<Receipt> receipts = new LinkedHashSet<Receipt>();
        for (String sku : entitled) {
            receipts.add(new Receipt(sku));
        }
        answer(() -> sObserver.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(receipts)));
    }

    private static String userId() {
        return Settings.Secure.getString(sObserver.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
