/*
 * Stand-in for the analytics service's EasyTracker, which is not rebuilt here: it records nothing
 * and reaches no network.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Records nothing, unlike the real tracker.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
