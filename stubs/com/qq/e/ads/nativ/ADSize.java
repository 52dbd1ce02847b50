package com.qq.e.ads.nativ;

/**
 * Stand-in for the ad SDK com.qq.e, an ad service that can't be had here: placeholder ads (see
 * ads.Placeholder), no network.
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
