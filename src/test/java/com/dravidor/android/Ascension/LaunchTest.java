/*
 * Launches PlaydekActivity under Robolectric in three device setups and checks where the start
 * leads. With no setup, an error dialog shows and the activity finishes. After
 * Host.installPlayServices alone, the asset downloader activity is started. With Host.googleDevice
 * and a bound PlayStoreBillingService, the activity stays open with games connected, billing
 * available and a registration ID stored in preferences. Every test builds its own activity, and
 * the @Before override makes background tasks run inline.
 */
package com.dravidor.android.Ascension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.android.vending.billing.PlayStoreBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void runBackgroundWorkInPlace() {
        // Runs each AsyncTask on the calling thread, so work started during create() has finished
        // before the assertions read its results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void withoutPlayServicesShowsErrorAndFinishes() {
        PlaydekActivity activity = Robolectric.buildActivity(PlaydekActivity.class).create().get();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
        // The product catalog is filled even on this failing path.
        assertNotNull(activity.m_ProductManager.GetProduct("ascension.rotf"));
    }

    @Test
    public void missingExpansionFileOpensDownloader() {
        Host.installPlayServices();
        PlaydekActivity activity = Robolectric.buildActivity(PlaydekActivity.class).create().get();

        assertEquals(AssetDownloaderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchConnectsGamesSetsUpBillingAndRegistersForPush() throws Exception {
        Host.googleDevice();
        Host.bindBilling(new PlayStoreBillingService(Host.app()));
        // setup() drives create, start, postCreate, resume and visible, so the assertions see the
        // activity once fully shown rather than only created.
        PlaydekActivity activity = Robolectric.buildActivity(PlaydekActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(activity.m_GoogleServices.mbGamesConnected);
        assertTrue(activity.m_GoogleServices.IAB_IsAvailable());
        String regId = activity.m_GoogleServices.getRegID();
        SharedPreferences prefs = activity.getSharedPreferences("PlaydekActivity", 0);
        assertEquals(regId, prefs.getString(PlayStoreServices.PROPERTY_REG_ID, ""));
        // 138 is the app version stored beside the registration ID. The second half of the test
        // writes 137 to force a mismatch.
        assertEquals(138, prefs.getInt(PlayStoreServices.PROPERTY_APP_VERSION, 0));

        // reused while the app version matches, registered anew once it does not
        Robolectric.buildActivity(PlaydekActivity.class).create();
        // PlayStoreServices.regid is static, so each new activity's registration result is read
        // from this one field.
        assertEquals(regId, PlayStoreServices.regid);
        // commit() writes synchronously, so the next create() already reads version 137 and must
        // register again.
        prefs.edit().putInt(PlayStoreServices.PROPERTY_APP_VERSION, 137).commit();
        Robolectric.buildActivity(PlaydekActivity.class).create();
        assertNotEquals(regId, PlayStoreServices.regid);
    }
}
