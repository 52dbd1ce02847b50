package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import ads.Placeholder;

/**
 * Stand-in for the ad SDK com.qq.e, an ad service that can't be had here: placeholder ads (see
 * ads.Placeholder), no network.
 */
public class RewardVideoAD {

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.post(() -> {
            if (Placeholder.missing(posId)) {
                listener.onError(AdError.noAd(posId));
            } else {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /** Plays the placeholder video; played to its end it earns the reward. */
    public void showAD() {
        Placeholder.play((Activity) context, Placeholder.GDT_COLOR, new Placeholder.VideoListener() {
            @Override
            public void onShow() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                // The transaction id is made here from the slot and the clock, not issued by the
                // ad service as in the SDK.
                reward.put("transId", posId + "-" + System.currentTimeMillis());
                listener.onReward(reward);
            }

            @Override
            public void onClose(boolean completed) {
                listener.onADClose();
            }
        });
    }
}
