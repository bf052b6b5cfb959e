/*
 * Receiver that, for every broadcast it gets, passes the context, the intent and
 * AssetDownloaderService.class to p.startDownloadServiceIfRequired.
 */
package com.dravidor.android.Ascension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.vending.expansion.downloader.a.p;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.i(TAG, "onReceive! Trying to start download...");
            p.startDownloadServiceIfRequired(context, intent,
                    AssetDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {

            // The exception is only logged and not rethrown, so onReceive always returns normally.
            Log.i(TAG, "NameNotFoundException: " + e.getMessage());
        }
    }

}
