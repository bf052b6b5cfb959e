/*
 * Stand-in for Amazon GameCircle's achievements client: progress is kept by achievement ID, and the
 * overlay is GameCircle's screen.
 */
package com.amazon.ags.api.achievements;

import android.app.Activity;
import android.content.Intent;

import com.amazon.ags.api.AGResponseHandle;

import java.util.HashMap;
import java.util.Map;

public final class AchievementsClient {
    /** Progress in percent by achievement ID. */
    public final Map<String, Float> progress = new HashMap<String, Float>();
    private final Activity mActivity;

    public AchievementsClient(Activity activity) {
        mActivity = activity;
    }

    public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
        progress.put(achievementId, percentComplete);
        return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse());
    }

    public void showAchievementsOverlay() {
        mActivity.startActivity(new Intent("com.amazon.ags.OVERLAY").setPackage("com.amazon.ags.app"));
    }
}
