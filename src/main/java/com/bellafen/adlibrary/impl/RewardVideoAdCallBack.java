/*
 * Declares reward-video events: show, close with reward status, reward verification details, and
 * errors with source, code and readiness flags.
 */
package com.bellafen.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo(boolean isTT);

    void onCloseRewardVideo(boolean rewarded);

    void onGetReward(boolean verify, int rewardType, String rewardName, int code, String error);

    void onErrorRewardVideo(boolean fromAdPlatform, String msg, int code, boolean isReady);
}
