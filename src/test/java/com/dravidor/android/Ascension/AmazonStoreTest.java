/*
 * Robolectric tests for AmazonStoreServices against a PurchasingManager whose static catalog and
 * entitled collections the tests fill. Each test builds a PlaydekActivity and starts a fresh
 * AmazonStoreServices on it. It then runs the main looper with idle so the service's posted
 * callbacks finish before assertions check the ProductManager, purchase state and achievement
 * client.
 */
package com.dravidor.android.Ascension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ALLOW_AMAZONSTORE is false in this build, so the tests start AmazonStoreServices as the activity would. */
@RunWith(RobolectricTestRunner.class)
public class AmazonStoreTest {
    private PlaydekActivity activity;
    private AmazonStoreServices services;

    @Before
    public void amazonDevice() {
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "amzn-user-1");
        // Every test sees this item; a test may add more before calling Initialize.
        PurchasingManager.catalog.put("ascension.rotf", new Item("ascension.rotf", "Rise of the Fallen", "Expansion", "$0.99"));
        activity = Robolectric.buildActivity(PlaydekActivity.class).create().get();
        services = new AmazonStoreServices();
    }

    @After
    public void emptyStore() {
        // The store collections are static and outlive a test, so they are emptied after each one
        // to keep tests independent.
        PurchasingManager.catalog.clear();
        PurchasingManager.entitled.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initializeBringsCatalogItemsIntoProductManager() {
        PurchasingManager.catalog.put("ascension.sos", new Item("ascension.sos", "Storm of Souls", "Expansion", "4,99 \u20ac"));
        services.Initialize(activity);
        idle();

        // The text "4,99 €", with a comma decimal and a trailing symbol, must parse to 4.99, while
        // m_localPrice keeps the raw text, as the "$0.99" item shows.
        assertEquals(4.99f, activity.m_ProductManager.GetProduct("ascension.sos").m_price, 0.0001f);
        Product product = activity.m_ProductManager.GetProduct("ascension.rotf");
        assertEquals("Rise of the Fallen", product.m_name);
        assertEquals(0.99f, product.m_price, 0.0001f);
        assertEquals("$0.99", product.m_localPrice);
        // Catalog items are expected to start locked.
        assertFalse(product.m_Unlocked);
    }

    @Test
    public void unpaidPurchaseStaysLockedAndEntitledSkuUnlocksOnRestore() {
        services.Initialize(activity);
        idle();

        // The SKU is not in entitled, so buying it is expected to leave it locked.
        services.IAB_BuyProduct("ascension.rotf");
        idle();
        assertFalse(activity.IAB_IsPurchased2("ascension.rotf"));

        // Restore is expected to unlock an entitled SKU even though this test never bought it.
        PurchasingManager.entitled.add("ascension.sos");
        services.IAB_RestorePurchases();
        idle();
        assertTrue(activity.IAB_IsPurchased2("ascension.sos"));
    }

    @Test
    public void achievementsAreSentByShortIdOnceTheGamesClientIsReady() {
        services.Initialize(activity);
        // Before idle the games client is not ready, so unlocking returns false and showing the
        // overlay starts no activity.
        assertFalse(services.ACH_UnlockAchievement("com.dravidor.ascension.OnYourWay"));
        services.ACH_ShowAchievements();
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();

        assertTrue(services.ACH_UnlockAchievement("com.dravidor.ascension.OnYourWay"));
        // The key is the last dot-separated part of the full ID, OnYourWay, and an unlock sets its
        // progress to 100.
        assertEquals(100f, services.agsClient.getAchievementsClient().progress.get("OnYourWay"), 0f);
        services.ACH_ShowAchievements();
        assertEquals("com.amazon.ags.OVERLAY", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
