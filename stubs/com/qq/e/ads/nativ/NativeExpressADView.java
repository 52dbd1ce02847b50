package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import ads.Placeholder;

/**
 * Stand-in for the ad SDK com.qq.e, an ad service that can't be had here: placeholder ads (see
 * ads.Placeholder), no network.
 */
public class NativeExpressADView extends FrameLayout {

    /** What the ad shows; the placeholder is a picture ad. */
    public static class AdData {
        public int getAdPatternType() {
            return 1;
        }
    }

    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(Placeholder.view(context, Placeholder.GDT_COLOR, () -> listener.onADClicked(this)), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AdData getBoundData() {
        return new AdData();
    }

    /** Renders the placeholder; it is exposed once on screen. A destroyed ad fails. */
    public void render() {
        Placeholder.post(() -> {
            if (destroyed) {
                listener.onRenderFail(this);
                return;
            }
            listener.onRenderSuccess(this);
            Placeholder.whenShown(this, () -> listener.onADExposure(this));
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
