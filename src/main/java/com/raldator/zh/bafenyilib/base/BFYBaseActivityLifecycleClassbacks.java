/*
 * Records every created activity and forgets it when it is destroyed, so the list's last entry is
 * the newest one still alive; other lifecycle events are ignored. A static field points at the
 * newest instance so that static callers can read its list.
 */
package com.raldator.zh.bafenyilib.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are created and not yet destroyed, newest last.
 */
public class BFYBaseActivityLifecycleClassbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The callbacks that BFYConfig.init registered last.
     */
    private static BFYBaseActivityLifecycleClassbacks registered;

    private final List<Activity> activities = new ArrayList<>();

    public BFYBaseActivityLifecycleClassbacks() {
        // Each new instance replaces the previous one, so only the latest instance's list is read.
        registered = this;
    }

    /**
     * The newest living activity, or null.
     */
    public static Activity getCurrentActivity() {
        // Before any instance exists, an empty list stands in and the answer is null.
        List<Activity> activities = registered == null ? new ArrayList<>() : registered.activities;
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Once the newest activity is destroyed, the one created before it becomes current.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
