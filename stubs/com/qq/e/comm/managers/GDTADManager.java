package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the ad SDK com.qq.e, an ad service that can't be had here: placeholder ads (see
 * ads.Placeholder), no network.
 */
public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** The placeholder ads need no set-up. */
    public boolean initWith(Context context, String appId) {
        return true;
    }
}
