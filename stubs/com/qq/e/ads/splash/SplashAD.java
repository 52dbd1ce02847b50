package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import ads.Placeholder;

/**
 * Stand-in for the ad SDK com.qq.e, an ad service that can't be had here: placeholder ads (see
 * ads.Placeholder), no network.
 */
public class SplashAD {

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private long left;
    private final Runnable tick = this::tick;

    /**
     * fetchDelay is ignored in this stub, while in the SDK it limits how long the fetch may take
     * before the ad fails.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Loads the placeholder and shows it in the container, counting down a second at a time
     * from PLAY_MILLIS; skipping or the end dismisses it.
     */
    public void fetchAndShowIn(ViewGroup container) {
        Placeholder.post(() -> {
            if (Placeholder.missing(posId)) {
                listener.onNoAD(AdError.noAd(posId));
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            FrameLayout view = Placeholder.view(context, Placeholder.GDT_COLOR, listener::onADClicked);
            Placeholder.control(view, "跳过", "ad_skip", () -> {
                Placeholder.cancel(tick);
                listener.onADDismissed();
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            Placeholder.whenShown(view, () -> {
                listener.onADExposure();
                left = Placeholder.PLAY_MILLIS;
                tick();
            });
        });
    }

    private void tick() {
        if (left <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left);
        left -= 1000;
        Placeholder.postDelayed(tick, 1000);
    }
}
