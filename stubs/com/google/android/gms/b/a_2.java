/*
 * Stand-in for Google Cloud Messaging (GoogleCloudMessaging, under the short name the app was built
 * against), a push service: registering needs Google Play services on the device and gives a new
 * registration ID for this app and that sender.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.UUID;

public class a_2 {
    private final Context mContext;

    private a_2(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The instance. */
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** Registers this app for the sender and returns its new registration ID. */
    public String a(String senderId) throws IOException {
        try {
            mContext.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException ex) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return mContext.getPackageName() + ":" + senderId + ":" + UUID.randomUUID();
    }
}
