/*
 * Stand-in for the Play Games client builder (GamesClient.Builder, under the short name the app was
 * built against). Its fields are what the games client is made from: no account name (the
 * default one), no extra scopes, no popup placement.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.view.View;

public final class e {
    public final Context a;
    public final String b;
    public final String c;
    public final com.google.android.gms.common.c d;
    public final com.google.android.gms.common.d e;
    public final String[] f;
    public final int g;
    public final View h;

    public e(Context context, com.google.android.gms.common.c callbacks, com.google.android.gms.common.d listener) {
        a = context;
        b = context.getPackageName();
        c = null;
        d = callbacks;
        e = listener;
        f = new String[0];
        g = 0;
        h = null;
    }
}
