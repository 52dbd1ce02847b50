package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.Placeholder;

/**
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that can't be had here:
 * placeholder ads (see ads.Placeholder), no network.
 */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final FrameLayout view;
    private final TextView control;
    private boolean ended;
    private boolean inClickEye;
    private AdInteractionListener listener;
    private ISplashClickEyeListener clickEyeListener;
    private final Runnable timeOver = () -> end(false);

    TTSplashAd(Context context) {
        view = Placeholder.view(context, Placeholder.TT_COLOR, this::clicked);
        control = Placeholder.control(view, "跳过", "ad_skip", () -> {
            if (inClickEye) {
                clickEyeListener.onSplashClickEyeAnimationFinish();
            } else {
                end(true);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    /** Shown once on screen; time is over PLAY_MILLIS later, unless skipped first. */
    public void setSplashInteractionListener(AdInteractionListener interactionListener) {
        listener = interactionListener;
        Placeholder.whenShown(view, () -> {
            listener.onAdShow(view, 1);
            Placeholder.postDelayed(timeOver, Placeholder.PLAY_MILLIS);
        });
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        clickEyeListener = listener;
    }

    /**
     * The app has moved the ad into its small click-eye window; the ad's control now closes
     * that window, which the SDK tells its listener.
     */
    public void splashClickEyeAnimationFinish() {
        inClickEye = clickEyeListener != null;
        control.setText("关闭");
    }

    /** At its end the placeholder offers the small click-eye window, which it supports. */
    private void end(boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        Placeholder.cancel(timeOver);
        if (clickEyeListener != null && clickEyeListener.isSupportSplashClickEye(true)) {
            clickEyeListener.onSplashClickEyeAnimationStart();
        }
        if (listener != null) {
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }

    private void clicked() {
        if (listener != null) {
            listener.onAdClicked(view, 1);
        }
    }
}
