/*
 * Static helper that hands out the newest living activity from the lifecycle callbacks.
 */
package app.common;

import android.app.Activity;

import com.raldator.zh.bafenyilib.base.BFYBaseActivityLifecycleClassbacks;

/**
 * The app's living activities, as the SDK helper's lifecycle callbacks keep them.
 */
public class ActivityStack {

    /**
     * The newest activity that is created and not yet destroyed, or null.
     */
    public static Activity currentActivity() {
        // Activities are ordered by creation, so an older activity that is resumed again is not
        // the answer.
        return BFYBaseActivityLifecycleClassbacks.getCurrentActivity();
    }
}
