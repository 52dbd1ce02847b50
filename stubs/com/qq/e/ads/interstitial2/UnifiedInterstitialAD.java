package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import ads.Placeholder;

/**
 * Stand-in for the ad SDK com.qq.e, an ad service that can't be had here: placeholder ads (see
 * ads.Placeholder), no network.
 */
public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.post(() -> {
            if (Placeholder.missing(posId)) {
                listener.onNoAD(AdError.noAd(posId));
            } else {
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        });
    }

    public void show() {
        open(true);
    }

    public void showAsPopupWindow() {
        open(false);
    }

    private void open(boolean fullScreen) {
        dialog = Placeholder.dialog(activity, Placeholder.GDT_COLOR, fullScreen, listener::onADClicked, listener::onADClosed);
        listener.onADOpened();
        Placeholder.post(listener::onADExposure);
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            listener.onADClosed();
        }
    }

    public void destroy() {
        dialog = null;
    }

    /** The placeholder is a picture ad. */
    public int getAdPatternType() {
        return 1;
    }

    /** The placeholder has no price. */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    /** The placeholder is no video, so the video options change nothing. */
    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }
}
