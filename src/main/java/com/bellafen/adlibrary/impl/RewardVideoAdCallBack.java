package com.bellafen.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo(boolean need);

    void onCloseRewardVideo(boolean need);

    void onGetReward(boolean verify, int rewardType, String rewardName, int code, String error);

    void onErrorRewardVideo(boolean need, String msg, int type, boolean isReady);
}
