/*
 * Stand-in for Amazon GameCircle's client, a sign-in service: initializing answers onServiceReady
 * on the main thread, as the service does once the player is signed in.
 */
package com.amazon.ags.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.achievements.AchievementsClient;

import java.util.EnumSet;

public final class AmazonGamesClient {
    private final AchievementsClient mAchievements;

    private AmazonGamesClient(Activity activity) {
        mAchievements = new AchievementsClient(activity);
    }

    public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
        final AmazonGamesClient client = new AmazonGamesClient(activity);
        new Handler(Looper.getMainLooper()).post(() -> callback.onServiceReady(client));
    }

    public static void release() {
        // the stand-in holds no connection to end
    }

    public AchievementsClient getAchievementsClient() {
        return mAchievements;
    }
}
