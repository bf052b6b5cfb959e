/*
 * Stand-in for Google Play services' failed-connection listener (OnConnectionFailedListener, under
 * the short name the app was built against).
 */
package com.google.android.gms.common;

public interface d {
    void onConnectionFailed(a_2 result);
}
