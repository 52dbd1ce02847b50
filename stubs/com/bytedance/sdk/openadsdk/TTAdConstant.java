package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that can't be had here:
 * placeholder ads (see ads.Placeholder), no network.
 */
public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES, GAME_GIFT_BONUS
    }
}
