/*
 * Exercises the Play Store billing and Play Games paths of PlaydekActivity against a
 * PlayStoreBillingService bound through Host, whose catalog and purchases maps the tests fill with
 * JSON strings. Tests launch the activity and call PlayStoreServices methods such as
 * IAB_ReloadStore and IAB_BuyProduct. They feed purchase answers back through onActivityResult,
 * then check what lands in ProductManager and whether a SKU counts as purchased. One test drives
 * IabHelper directly with a freshly generated RSA key pair, checking that only data signed with
 * the matching private key counts as a purchase. Host.waitFor is given a condition for results
 * that do not arrive at once.
 */
package com.dravidor.android.Ascension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.PlayStoreBillingService;
import com.dravidor.android.Ascension.util.IabHelper;
import com.dravidor.android.Ascension.util.IabResult;
import com.dravidor.android.Ascension.util.Inventory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class PlayStoreTest {
    private static final String ROTF = "ascension.rotf";

    @Before
    public void googleDevice() throws Exception {
        Host.googleDevice();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Adds one SKU details JSON entry for ROTF to the service's catalog, then returns the same
     * service so it can be passed straight to Host.bindBilling.
     */
    private static PlayStoreBillingService withCatalog(PlayStoreBillingService billing) {
        billing.catalog.put(ROTF, "{\"productId\":\"ascension.rotf\",\"title\":\"Rise of the Fallen\","
                + "\"description\":\"Expansion\",\"price\":\"$4.99\"}");
        return billing;
    }

    /**
     * Builds minimal purchase JSON holding only the SKU and purchaseState 0; for "ascension.sos"
     * it gives {"productId":"ascension.sos","purchaseState":0}.
     */
    private static String purchase(String sku) {
        return "{\"productId\":\"" + sku + "\",\"purchaseState\":0}";
    }

    private static PlaydekActivity launch() {
        return Robolectric.buildActivity(PlaydekActivity.class).setup().get();
    }

    @Test
    public void withoutBillingServiceNothingCanBeBought() {
        PlaydekActivity activity = launch();

        assertFalse(activity.m_GoogleServices.IAB_IsAvailable());
        // With no billing service bound, buying returns false instead of starting a purchase flow.
        assertFalse(activity.m_GoogleServices.IAB_BuyProduct(ROTF));
    }

    @Test
    public void reloadStoreBringsSkuDetailsIntoProductManager() throws Exception {
        PlayStoreBillingService billing = Host.bindBilling(new PlayStoreBillingService(Host.app()));
        PlaydekActivity activity = launch();
        // The catalog is filled only after launch, so what ProductManager holds afterwards must
        // come from the explicit reload below.
        withCatalog(billing);
        // Prices in other formats: "4,99 €" must parse to 4.99 and "₩1,200" to 1200, so the parser
        // must read the comma as a decimal mark in one and as a thousands separator in the other.
        billing.catalog.put("ascension.sos", "{\"productId\":\"ascension.sos\",\"price\":\"4,99 \u20ac\"}");
        billing.catalog.put("ascension.ihe", "{\"productId\":\"ascension.ihe\",\"price\":\"\u20a91,200\"}");

        assertTrue(activity.m_GoogleServices.IAB_ReloadStore());
        // The reload answers asynchronously, so the test waits for m_localPrice to be set before
        // reading the product.
        Host.waitFor(() -> activity.m_ProductManager.GetProduct(ROTF).m_localPrice != null);
        Product product = activity.m_ProductManager.GetProduct(ROTF);
        assertEquals("Rise of the Fallen", product.m_name);
        assertEquals("Expansion", product.m_desc);
        // m_price is the float parsed from "$4.99", while m_localPrice keeps the display string
        // unchanged.
        assertEquals(4.99f, product.m_price, 0.0001f);
        assertEquals("$4.99", product.m_localPrice);
        assertFalse(product.m_Unlocked);
        assertEquals(4.99f, activity.m_ProductManager.GetProduct("ascension.sos").m_price, 0.0001f);
        assertEquals(1200f, activity.m_ProductManager.GetProduct("ascension.ihe").m_price, 0.0001f);
    }

    @Test
    public void canceledPurchaseIsNotifiedAndStaysLocked() {
        Host.bindBilling(withCatalog(new PlayStoreBillingService(Host.app())));
        PlaydekActivity activity = launch();
        // Clears the static notification flag first, so a true read after the cancel can only come
        // from the canceled purchase.
        PlayStoreServices.IAB_SetHasNotification(false);

        assertTrue(activity.m_GoogleServices.IAB_BuyProduct(ROTF));
        // The purchase flow starts its intent sender with request code 1, and the test answers
        // with that same code.
        assertEquals(1, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // A canceled result carries no data intent.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);

        assertTrue(PlayStoreServices.IAB_IsNotificationAvailable());
        assertFalse(activity.IAB_IsPurchased2(ROTF));
    }

    @Test
    public void purchasesWhoseSignatureDoesNotVerifyAreRefused() {
        PlayStoreBillingService billing = Host.bindBilling(withCatalog(new PlayStoreBillingService(Host.app())));
        // This purchase carries a fixed base64 string that was not made by signing with any key.
        billing.purchases.put(purchase("ascension.sos"), "c2lnbmVk");
        PlaydekActivity activity = launch();

        activity.m_GoogleServices.IAB_BuyProduct(ROTF);
        // The purchase answer for ROTF uses the same unsigned string as its signature.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase(ROTF)).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk"));

        // Neither the SKU just bought nor the one already in purchases is unlocked, so both paths
        // check the signature.
        assertFalse(activity.IAB_IsPurchased2(ROTF));
        assertFalse(activity.IAB_IsPurchased2("ascension.sos"));
    }

    @Test
    public void achievementsReachPlayGamesUnderTheirPlayIds() {
        PlaydekActivity activity = launch();
        PlayStoreServices services = activity.m_GoogleServices;

        services.ACH_UnlockAchievement("com.dravidor.ascension.OnYourWay");
        // The achievement reaches the games client only under this Play ID, not under the app's
        // own name for it.
        assertTrue(services.mGamesClient.a.unlocked.contains("CgkIt-KM5skYEAIQAQ"));
        services.ACH_ShowAchievements();
        // Showing achievements starts the Play Games achievements screen through its public intent
        // action.
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutGoogleAccountSignInIsStarted() {
        AccountManager accounts = AccountManager.get(Host.app());
        // Removes the first Google account found, which the test expects the @Before setup to have
        // added.
        accounts.removeAccountExplicitly(accounts.getAccountsByType("com.google")[0]);
        PlaydekActivity activity = launch();

        assertFalse(activity.m_GoogleServices.mbGamesConnected);
        // Games stay disconnected, and an intent sender is started with request code 0, the
        // sign-in request.
        assertEquals(0, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    /**
     * Billing service whose SKU details query always answers RESPONSE_CODE 6 and counts its calls,
     * so a test can tell whether a reload asked for details.
     */
    static class FailingDetailsBilling extends PlayStoreBillingService {
        int detailQueries;

        FailingDetailsBilling() {
            super(Host.app());
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            detailQueries++;
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 6);
            return answer;
        }
    }

    @Test
    public void failedAsyncQueryMakesNextReloadAskForPurchasesOnly() throws Exception {
        FailingDetailsBilling billing = Host.bindBilling(new FailingDetailsBilling());
        PlayStoreServices services = launch().m_GoogleServices;

        services.IAB_ReloadStore();
        // The first reload fails on the details query, which sets
        // m_bLastQueryInventoryAsyncFailed.
        Host.waitFor(() -> services.m_bLastQueryInventoryAsyncFailed);
        // The count is taken after the failure. The second reload must leave it unchanged, showing
        // that it asked for purchases only, and its success clears the flag.
        int asked = billing.detailQueries;
        services.IAB_ReloadStore();
        Host.waitFor(() -> !services.m_bLastQueryInventoryAsyncFailed);
        assertEquals(asked, billing.detailQueries);
    }

    @Test
    public void onlyPurchasesSignedWithTheAppsKeyVerify() throws Exception {
        // A fresh RSA key pair per run; its public key, base64 encoded, is the key IabHelper
        // verifies with.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PlayStoreBillingService billing = Host.bindBilling(withCatalog(new PlayStoreBillingService(Host.app())));
        billing.purchases.put(purchase(ROTF), sign(keys, purchase(ROTF)));
        // The sos purchase is signed over different data, so its signature does not match its JSON
        // and the purchase must be dropped.
        billing.purchases.put(purchase("ascension.sos"), sign(keys, purchase("ascension.ru")));
        IabHelper helper = new IabHelper(Host.app(), Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        IabResult[] setup = new IabResult[1];
        // startSetup reports through the listener, and the one-element array lets the lambda hand
        // the result out.
        helper.startSetup(result -> setup[0] = result);
        Host.waitFor(() -> setup[0] != null);

        // false means no SKU details are fetched; only owned purchases are listed and checked
        // against the key.
        Inventory inventory = helper.queryInventory(false, ProductList.all_sku_list);
        assertTrue(inventory.hasPurchase(ROTF));
        assertFalse(inventory.hasPurchase("ascension.sos"));

        String[] bought = new String[1];
        // Request code 1 here must match the code passed to handleActivityResult, which returns
        // true once it has handled the result.
        helper.launchPurchaseFlow(Robolectric.buildActivity(Activity.class).get(), ROTF, 1,
                (result, info) -> bought[0] = result.isSuccess() ? info.getSku() : null);
        assertTrue(helper.handleActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase(ROTF)).putExtra("INAPP_DATA_SIGNATURE", sign(keys, purchase(ROTF)))));
        assertEquals(ROTF, bought[0]);
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        // SHA1withRSA over the UTF-8 bytes, base64 encoded without line breaks: the form the
        // purchase signatures take in these tests.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
