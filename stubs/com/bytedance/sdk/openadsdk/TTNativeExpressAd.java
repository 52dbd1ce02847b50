package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;

import ads.Placeholder;

/**
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that can't be had here:
 * placeholder ads (see ads.Placeholder), no network.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private boolean destroyed;

    TTNativeExpressAd(Context context) {
        view = Placeholder.view(context, Placeholder.TT_COLOR, this::clicked);
        Placeholder.control(view, "关闭", "ad_close", () -> {
            if (dislike != null) {
                // The dislike answer is given at once, and always the same, in this stub; the SDK
                // first shows its dislike dialog in the given activity.
                dislike.onSelected(0, "不感兴趣", false);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    /** The placeholder video can always be interrupted. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /** Renders the placeholder; a destroyed ad fails to render. It is shown once on screen. */
    public void render() {
        Placeholder.post(() -> {
            if (destroyed) {
                listener.onRenderFail(view, "ad destroyed", 1);
                return;
            }
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            if (videoListener != null) {
                videoListener.onVideoLoad();
            }
            Placeholder.whenShown(view, () -> {
                listener.onAdShow(view, 1);
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }
            });
        });
    }

    /** Shows the rendered ad in a dialog; closing it dismisses the ad. */
    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Placeholder.dialog(activity, Placeholder.TT_COLOR, false, () -> listener.onAdClicked(view, 1), () -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        Placeholder.post(() -> listener.onAdShow(view, 1));
    }

    public void destroy() {
        destroyed = true;
    }

    private void clicked() {
        if (listener != null) {
            listener.onAdClicked(view, 1);
        }
    }
}
