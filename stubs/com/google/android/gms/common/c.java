/*
 * Stand-in for Google Play services' connection callbacks (ConnectionCallbacks, under the short
 * name the app was built against).
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface c {
    void onConnected(Bundle connectionHint);

    void onDisconnected();
}
