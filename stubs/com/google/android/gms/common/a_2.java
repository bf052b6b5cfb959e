/*
 * Stand-in for Google Play services' connection result (ConnectionResult, under the short name the
 * app was built against).
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

public class a_2 {
    /** The resolution, such as the sign-in screen. */
    public final PendingIntent b;
    /** The error code, 0 for none. */
    public final int c;

    public a_2(int errorCode, PendingIntent resolution) {
        c = errorCode;
        b = resolution;
    }

    /** True when it carries a resolution. */
    public boolean a() {
        return b != null;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + c + ", resolution=" + b + "}";
    }
}
