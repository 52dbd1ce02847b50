package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that can't be had here:
 * placeholder ads (see ads.Placeholder), no network.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
