/*
 * Stand-in for the Play Games client (GamesClient, under the short name the app was built against).
 * Its field a is the connection that does the work.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.view.View;

public final class c {
    public final GamesConnection a;

    public c(Context context, String gamePackageName, String accountName,
             com.google.android.gms.common.c callbacks, com.google.android.gms.common.d listener,
             String[] scopes, int gravityForPopups, View viewForPopups, byte unused) {
        a = new GamesConnection(context, callbacks, listener);
    }
}
