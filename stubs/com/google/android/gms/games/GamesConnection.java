/*
 * Stand-in for Google Play Games, a sign-in service: connecting succeeds when the device holds a
 * Google account, else it fails with the sign-in screen as the resolution. Unlocked achievements
 * are kept for the player.
 */
package com.google.android.gms.games;

import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.a_2;

import java.util.LinkedHashSet;
import java.util.Set;

public final class GamesConnection {
    static final int SIGN_IN_REQUIRED = 4;

    /** The player's unlocked achievement IDs. */
    public final Set<String> unlocked = new LinkedHashSet<String>();
    private final Context mContext;
    private final com.google.android.gms.common.c mCallbacks;
    private final com.google.android.gms.common.d mListener;

    GamesConnection(Context context, com.google.android.gms.common.c callbacks, com.google.android.gms.common.d listener) {
        mContext = context;
        mCallbacks = callbacks;
        mListener = listener;
    }

    /** Connects. */
    public void c() {
        if (AccountManager.get(mContext).getAccountsByType("com.google").length > 0) {
            mCallbacks.onConnected(null);
        } else {
            Intent signIn = new Intent("com.google.android.gms.auth.SIGN_IN").setPackage("com.google.android.gms");
            mListener.onConnectionFailed(new a_2(SIGN_IN_REQUIRED, PendingIntent.getActivity(mContext, 0, signIn, 0)));
        }
    }

    /** Disconnects. */
    public void d() {
        // the stand-in holds no binding to end
    }

    /** Unlocks an achievement. */
    public void a(String achievementId) {
        unlocked.add(achievementId);
    }

    /** The achievements screen. */
    public Intent j() {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").setPackage("com.google.android.gms");
    }
}
