package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.Placeholder;

/**
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that can't be had here:
 * placeholder ads (see ads.Placeholder), no network.
 */
public class TTBannerAd {

    private final FrameLayout view;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTBannerAd(Context context) {
        view = Placeholder.view(context, Placeholder.TT_COLOR, null);
        Placeholder.control(view, "关闭", "ad_close", () -> {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (dislike != null) {
                // The SDK lets the user pick a reason in a dialog; here a fixed reason is sent at
                // once.
                dislike.onSelected(0, "不感兴趣", false);
            }
        });
    }

    public View getBannerView() {
        return view;
    }

    /** A single placeholder has nothing to turn to. */
    public void setSlideIntervalTime(int millis) {
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }
}
