/*
 * Eager singleton keeping a list of live activities. Screens add and remove themselves, and the
 * list holds strong references until removal.
 */
package com.rennovia.taixinyi.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, in the order they were created.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    /**
     * remove takes out one matching entry per call, so an activity added twice needs two removals.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
