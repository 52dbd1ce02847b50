package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's set-up, which can't be had here: it notes that analytics
 * started; MobclickAgent records the events.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * deviceType and pushSecret go unused here, unlike the SDK's init.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics started for " + context.getPackageName());
    }

    /** Events of every process are recorded in the one local record. */
    public static void setProcessEvent(boolean enable) {
    }
}
