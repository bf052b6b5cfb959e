/*
 * Stand-in for Google Play services' availability check (GooglePlayServicesUtil, under the short
 * name the app was built against). It answers from the packages the device holds.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class e {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    /** 0 when Google Play services are installed, else SERVICE_MISSING. */
    public static int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException ex) {
            return SERVICE_MISSING;
        }
    }

    /** Whether the user can fix the problem the code names (by installing Play services). */
    public static boolean a(int errorCode) {
        return errorCode == SERVICE_MISSING;
    }

    /** A dialog that says what is wrong. */
    public static Dialog a(int errorCode, Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services, which this device lacks (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
