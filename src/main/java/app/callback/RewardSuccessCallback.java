/*
 * Callback interface that the reward dialogs and videos call once a reward is earned.
 */
package app.callback;

/**
 * Called once a rewarded step has ended well.
 */
public interface RewardSuccessCallback {
    void onRewardSuccessShow();
}
