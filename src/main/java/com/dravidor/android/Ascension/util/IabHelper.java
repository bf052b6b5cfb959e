/*
 * startSetup binds the Play Store billing service and keeps the binder in mService, which the
 * purchase and query methods use, so setup must have connected first. launchPurchaseFlow stores
 * the request code and listener. The hosting activity must then pass its onActivityResult data to
 * handleActivityResult, which clears the listener and reports a verified Purchase or an error.
 * queryInventory reads owned purchases and, optionally, SKU details into an Inventory. Every
 * purchase goes through verifiedPurchase. Results carry either the service's response codes or the
 * negative IABHELPER_ codes defined here.
 */
package com.dravidor.android.Ascension.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (version 3). Every purchase it reports, bought
 * now or owned, carries a signature that must verify against the app's public key.
 */
public class IabHelper {
    /**
     * The two service codes here are 0 and 3; IabHelper's own codes run from -1001 to -1005, and
     * IabResult.isSuccess treats only 0 as success.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final String TAG = "IabHelper";
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Every call passes API version 3 with the inapp type, so only one-time items are ever queried
     * or bought.
     */
    private static final int API_VERSION = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Lets handleActivityResult ignore results that belong to other requests of the activity.
     */
    private int mRequestCode;
    /**
     * Non-null only while a purchase screen is out; handleActivityResult and dispose clear it, so
     * a result is delivered at most once.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // The application context outlives any activity, so binding and unbinding do not hold on
        // to one screen.
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * Binds the Play Store's billing service; the listener hears whether in-app billing is
     * supported, or that the device has no billing service.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The binder arrives asynchronously on the main thread; until then mService stays
                // null.
                mService = IInAppBillingService.Stub.asInterface(binder);
                try {
                    // A non-zero code is passed through unchanged as the result's response, so
                    // isFailure is true for it.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    IabResult result = new IabResult(response,
                            response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "In-app billing not supported.");
                    Log.i(TAG, "Billing service connected: " + result);
                    listener.onIabSetupFinished(result);
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Runs when the connection to the billing process is lost; later calls then find
                // mService null.
                mService = null;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Checking queryIntentServices first avoids binding when no package answers the intent.
        // Either failure reports code 3 synchronously and clears mServiceConn, so dispose will not
        // unbind.
        if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
                || !mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        // Unbinds only when setup actually bound.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Starts the Play Store's purchase screen; its answer comes back through handleActivityResult
     * under requestCode.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // A refusal reaches the listener at once without storing it, so no later activity
            // result is matched to it.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored just before the screen starts so the answer can be matched; a second launch
            // before an answer replaces the first listener.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The three zeros are the flag mask, flag values and extra flags of
            // startIntentSenderForResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Takes the purchase screen's answer. Returns false for another request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A matching code with no pending listener, such as a second delivery or one after
        // dispose, is declined too.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so the listener may start another purchase.
        mPurchaseListener = null;

        IabResult result;
        Purchase purchase = null;
        // Cancel is checked first, so a cancelled screen never reaches verification. A missing
        // RESPONSE_CODE extra reads as 0 and passes, leaving the signature check to decide.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (data == null || resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Unknown purchase response.");
        } else if (data.getIntExtra("RESPONSE_CODE", 0) != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(data.getIntExtra("RESPONSE_CODE", 0), "Problem purchasing item.");
        } else {
            // A missing extra makes verifiedPurchase return null, which is reported as a
            // verification failure.
            purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            result = purchase != null ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                    : new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * The owned purchases whose signatures verify and, when asked, the details of the given SKUs.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inventory = new Inventory();
        try {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            // A non-zero response throws IabException carrying that code, so the caller gets no
            // partial inventory.
            checkResponse(owned, "querying owned items");
            ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists are matched by index. A purchase that fails
            // verification is left out rather than failing the query, and when two purchases share
            // a SKU the later one is kept.
            for (int i = 0; i < purchaseData.size(); i++) {
                Purchase purchase = verifiedPurchase(purchaseData.get(i), signatures.get(i));
                if (purchase != null) {
                    inventory.mPurchaseMap.put(purchase.getSku(), purchase);
                }
            }

            if (querySkuDetails) {
                Bundle query = new Bundle();
                // Copied because the Bundle key takes an ArrayList.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
                Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
                checkResponse(details, "querying SKU details");
                // An entry without productId throws JSONException, which fails the whole query
                // with IABHELPER_BAD_RESPONSE.
                for (String json : details.getStringArrayList("DETAILS_LIST")) {
                    SkuDetails skuDetails = new SkuDetails(json);
                    inventory.mSkuMap.put(skuDetails.mSku, skuDetails);
                }
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return inventory;
    }

    /**
     * queryInventory off the UI thread; the listener hears the result on the calling thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread; the listener runs there.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                // Starts as success and is replaced by the exception's result; inventory stays
                // null on failure.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inventory = null;
                try {
                    inventory = queryInventory(querySkuDetails, moreSkus);
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult finalResult = result;
                final Inventory finalInventory = inventory;
                handler.post(new Runnable() {
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, finalInventory);
                    }
                });
            }
        }).start();
    }

    private static void checkResponse(Bundle answer, String what) throws IabException {
        // A missing RESPONSE_CODE reads as 0 and so passes.
        int response = answer.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error " + what + ".");
        }
    }

    /**
     * The purchase when its signature verifies against the app's public key, else null.
     */
    private Purchase verifiedPurchase(String purchaseData, String signature) {
        // Null here comes from missing intent extras or list entries.
        if (purchaseData == null || signature == null) {
            Log.w(TAG, "Purchase data or signature missing.");
            return null;
        }
        try {
            // The key is decoded and parsed on every call; a malformed key string throws an
            // exception caught below, and then every purchase fails verification.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers exactly the UTF-8 bytes of the purchase JSON, so the string
            // must reach here unchanged.
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return new Purchase(purchaseData);
            }
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            Log.w(TAG, "Purchase not verified: " + e);
        }
        // Reached both after a false verify and after a caught exception.
        Log.w(TAG, "Signature verification failed.");
        return null;
    }
}
