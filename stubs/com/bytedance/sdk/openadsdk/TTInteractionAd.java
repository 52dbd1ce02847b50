package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import ads.Placeholder;

/**
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that can't be had here:
 * placeholder ads (see ads.Placeholder), no network.
 */
public class TTInteractionAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    public void showInteractionAd(Activity activity) {
        Placeholder.dialog(activity, Placeholder.TT_COLOR, false, () -> listener.onAdClicked(), () -> listener.onAdDismiss());
        Placeholder.post(() -> listener.onAdShow());
    }
}
