/*
 * Stand-in for the expansion downloader library's download service (DownloaderService, under the
 * short name the app was built against). A real download needs the file's address from Google
 * Play's licence server; that server is not here, and its stand-in always refuses, so the service
 * reports the download as failed, unlicensed, to the downloader screen by a broadcast.
 */
package com.google.android.vending.expansion.downloader.a;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

public abstract class p extends Service {
    /** Broadcast to this package with the download's state in EXTRA_STATE. */
    public static final String ACTION_DOWNLOAD_STATE = "com.google.android.vending.expansion.downloader.DOWNLOAD_STATE";
    public static final String EXTRA_STATE = "state";
    public static final int STATE_FAILED_UNLICENSED = 15;

    /** Reads the app's package info and starts the given download service. */
    public static void startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        context.startService(new Intent(context, serviceClass));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The licence server's stand-in refuses, so there is no address to download from.
        sendBroadcast(new Intent(ACTION_DOWNLOAD_STATE).setPackage(getPackageName())
                .putExtra(EXTRA_STATE, STATE_FAILED_UNLICENSED));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
