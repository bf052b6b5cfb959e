package com.dravidor.android.Ascension;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: Robolectric plays a device with Google Play services, a Google account,
 * the Play Store's billing service and the main expansion file delivered. It launches
 * PlaydekActivity and then each activity the app starts, printing the app's log as it goes.
 * Run it with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Host.installPlayServices();
        Host.addGoogleAccount();
        Host.bindBilling(new PlayStoreBillingService(Host.app()));
        Host.deliverExpansionFile();

        Intent next = new Intent(Host.app(), PlaydekActivity.class);
        while (next != null && next.getComponent() != null) {
            System.out.println("== starting " + next.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // unpacking and GCM registration finish on other threads
            for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            next = shadowOf(activity).getNextStartedActivity();
            System.out.println("== " + type.getSimpleName() + (activity.isFinishing() ? " finished" : " running")
                    + ", started: " + next);
        }
    }
}
