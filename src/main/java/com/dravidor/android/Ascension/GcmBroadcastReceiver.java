/*
 * Forwards each received intent, with its extras, to GcmIntentService after taking a partial wake
 * lock that keeps the CPU awake while the service works. Each lock gets a new id, carried in the
 * service intent and kept in a static map, so completeWakefulIntent can find and release it. The
 * 60-second timeout ends a lock that the service never reports.
 */
package com.dravidor.android.Ascension;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Takes a GCM message and hands it to GcmIntentService, holding a partial wake lock until the
 * service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    private static final String EXTRA_WAKE_LOCK_ID = "com.dravidor.android.Ascension.wakelockid";
    private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;
    private static final SparseArray<PowerManager.WakeLock> sWakeLocks = new SparseArray<PowerManager.WakeLock>();
    /**
     * Starts at 1, so id 0 (the default when the extra is absent) never matches a lock.
     */
    private static int sNextId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent).setComponent(new ComponentName(context, GcmIntentService.class));
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Ascension:gcm");
        // Guards the counter and the map, which all receiver and service calls share.
        synchronized (sWakeLocks) {
            int id = sNextId++;
            service.putExtra(EXTRA_WAKE_LOCK_ID, id);
            wakeLock.acquire(WAKE_LOCK_TIMEOUT);
            sWakeLocks.put(id, wakeLock);
        }
        context.startService(service);
    }

    /**
     * Releases the wake lock taken for the intent GcmIntentService was started with.
     */
    public static void completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        synchronized (sWakeLocks) {
            PowerManager.WakeLock wakeLock = sWakeLocks.get(id);
            if (wakeLock != null) {
                wakeLock.release();
                sWakeLocks.remove(id);
            }
        }
    }
}
