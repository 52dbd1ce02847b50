package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import ads.Placeholder;

/**
 * Stand-in for the ad SDK com.qq.e, an ad service that can't be had here: placeholder ads (see
 * ads.Placeholder), no network.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** Loads the placeholder into this view; its close control removes the banner. */
    public void loadAD() {
        Placeholder.post(() -> {
            if (Placeholder.missing(posId)) {
                listener.onNoAD(AdError.noAd(posId));
                return;
            }
            FrameLayout ad = Placeholder.view(getContext(), Placeholder.GDT_COLOR, listener::onADClicked);
            Placeholder.control(ad, "关闭", "ad_close", () -> {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                listener.onADClosed();
            });
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onADReceive();
            Placeholder.whenShown(ad, listener::onADExposure);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
