/*
 * Loads rewarded video ads through the ByteDance open ad SDK and reports each ad's lifecycle to a
 * RewardVideoAdCallBack. There are two flows. preShowRewardVideoAd loads an ad and parks it in a
 * static field until preShow displays it. The showRewardVideoAd overloads display the ad as soon
 * as the SDK reports it cached. The six- and five-argument flows hand off to UnRewardVideoAdUtil
 * with the second code id when loading or playback fails; the four-argument flow instead reports
 * an error and a close without reward. Every flow shares the same static ad reference and flags,
 * so a new request resets or overwrites the state of an earlier one.
 */
package com.bellafen.adlibrary.ttad;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bellafen.adlibrary.impl.RewardVideoAdCallBack;
import com.bellafen.adlibrary.unad.UnRewardVideoAdUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTRewardVideoAdUtil {


    /**
     * Most recently loaded ad, shared by every flow. It is set on load and cleared to null right
     * after showRewardVideoAd is called on it, so the same instance is not shown twice by this
     * class.
     */
    private static TTRewardVideoAd mttRewardVideoAd;

    /**
     * Reward result of the current ad. onRewardVerify sets it, a skip forces it to false, and
     * onCloseRewardVideo receives it; every request starts it at false.
     */
    private static boolean isRewardVerify = false;
    /**
     * Becomes true once the SDK reports the ad shown; the preload flow uses it to drop close
     * reports for ads that never appeared.
     */
    private static boolean isShowAd = false;
    /**
     * Set by the preload flow once an ad has loaded or cached; preShow does nothing while it is
     * false.
     */
    public static boolean isLoad = false;

    /**
     * Displays the ad parked by preShowRewardVideoAd. It does nothing unless a preload has set
     * isLoad and an ad is still parked, so calling it after the ad was consumed is a no-op.
     */
    public static void preShow(Activity context) {
        if (!isLoad) {
            return;
        }
        if (mttRewardVideoAd != null) {
            Log.e("tt_preShow", "preShow: ");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //展示广告，并传入广告展示的场景
                    mttRewardVideoAd.showRewardVideoAd(context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    // After this runs the reference is null, so a repeated preShow finds no ad and
                    // returns.
                    mttRewardVideoAd = null;
                }
            });

        }

    }

    /**
     * 预加载广告视频
     *
     * @param context
     * @param codeIdTT
     * @param codeIdQQ
     * @param rewardVideoAdCallBack
     */
    public static void preShowRewardVideoAd(@NonNull final Activity context, @NonNull  String codeIdTT, @NonNull final String codeIdQQ, boolean isExpressAd, int orientation, @NonNull final RewardVideoAdCallBack rewardVideoAdCallBack) {
        // Flags are reset before loading so values from a previous ad cannot leak into this ad's
        // show and close reports; clearing isLoad makes preShow wait for this load.
        isShowAd = false;
        isRewardVerify = false;
        isLoad = false;
        TTAdNative ttAdManager = TTAdManagerHolder.get().createAdNative(context);
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeIdTT);
        AdSlot adSlot;
        // Express slots are given an accepted view size of 500 by 500; non-express slots carry
        // only the code id.
        if (isExpressAd) {
            adSlot = builder.setExpressViewAcceptedSize(500, 500)
                    .build();
        } else {
            adSlot = builder.build();
        }
        //step4:请求广告，调用激励视频广告异步请求接口
        ttAdManager.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("pre_video_ad", "onError: " + message);
                // Called from the UI thread, runOnUiThread runs this report at once, before the
                // fallback below starts; from another thread it is queued and may run after the
                // fallback begins.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The final flag is false in the flows that fall back to another network
                        // and true in the four-argument flow, which does not.
                        rewardVideoAdCallBack.onErrorRewardVideo(true, "tt", code, false);
                    }
                });
                // Fallback: the same callback goes to UnRewardVideoAdUtil with the second code id,
                // so the caller keeps receiving events, now from the other network.
                UnRewardVideoAdUtil.showRewardVideoAd(context, codeIdQQ, rewardVideoAdCallBack);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The ad is marked loaded as soon as the object arrives, so preShow may display it
                // before onRewardVideoCached fires.
                isLoad = true;
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Recorded so onAdClose below can tell a shown ad from one that closed
                        // without appearing.
                        isShowAd = true;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rewardVideoAdCallBack.onShowRewardVideo(true);
                            }
                        });
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Close is reported only if the ad was actually shown, with the
                                // reward result.
                                if (isShowAd) {
                                    rewardVideoAdCallBack.onCloseRewardVideo(isRewardVerify);
                                }
                            }
                        });

                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        // A playback failure starts the fallback network with no error report to
                        // the callback.
                        UnRewardVideoAdUtil.showRewardVideoAd(context, codeIdQQ, rewardVideoAdCallBack);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // This flow only stores the reward result for the close report; it does
                        // not forward onGetReward to the callback.
                        isRewardVerify = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip overrides an earlier reward result: verify with true, then skip,
                        // and the close report carries false.
                        isRewardVerify = false;
                    }
                });


            }

            @Override
            public void onRewardVideoCached() {
                //广告视频被缓存好了。此时可以展示广告。

                if (mttRewardVideoAd == null) {
                    return;
                }
                isLoad = true;


            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });


    }



    /**
     * 显示广告
     *
     * @param context
     * @param codeIdTT
     */
    public static void showRewardVideoAd(@NonNull final Activity context, @NonNull  String codeIdTT, @NonNull final String codeIdQQ, boolean isExpressAd, int orientation, @NonNull final RewardVideoAdCallBack rewardVideoAdCallBack) {
        // Loads an ad and shows it as soon as it is cached. Flags are reset first so the close
        // report reflects only this ad; isLoad is not touched here.
        isShowAd = false;
        isRewardVerify = false;
        TTAdNative ttAdManager = TTAdManagerHolder.get().createAdNative(context);
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeIdTT);
        AdSlot adSlot;
        if (isExpressAd) {
            adSlot = builder.setExpressViewAcceptedSize(500, 500)
                    .build();
        } else {
            adSlot = builder.build();
        }
        //step4:请求广告，调用激励视频广告异步请求接口
        ttAdManager.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("video_ad", "onError: " + message);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardVideoAdCallBack.onErrorRewardVideo(true, "tt", code, false);
                    }
                });
                UnRewardVideoAdUtil.showRewardVideoAd(context, codeIdQQ, rewardVideoAdCallBack);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        isShowAd = true;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rewardVideoAdCallBack.onShowRewardVideo(true);
                            }
                        });
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // In this flow the close is reported whether or not onAdShow ran.
                                rewardVideoAdCallBack.onCloseRewardVideo(isRewardVerify);
                            }
                        });

                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        UnRewardVideoAdUtil.showRewardVideoAd(context, codeIdQQ, rewardVideoAdCallBack);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        isRewardVerify = rewardVerify;
                        // The reward result is stored for the later close report and is also
                        // forwarded to the caller at once.
                        rewardVideoAdCallBack.onGetReward(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                    }

                    @Override
                    public void onSkippedVideo() {

                        isRewardVerify = false;
                    }
                });


            }

            @Override
            public void onRewardVideoCached() {
                //广告视频被缓存好了。此时可以展示广告。

                if (mttRewardVideoAd == null) {
                    // With no ad stored yet there is nothing to show, and this request then shows
                    // nothing from this callback.
                    return;
                }
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //展示广告，并传入广告展示的场景
                        mttRewardVideoAd.showRewardVideoAd(context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        // Clearing the reference after the show call means a repeated cached
                        // notification finds null and returns.
                        mttRewardVideoAd = null;
                    }
                });


            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });


    }


    public static void showRewardVideoAd(@NonNull final Activity activity, @NonNull final String codeIdTT, @NonNull final String codeIdQQ, boolean isExpressAd, @NonNull final RewardVideoAdCallBack rewardVideoAdCallBack) {
        // Delegates with orientation 1.
        showRewardVideoAd(activity, codeIdTT, codeIdQQ, isExpressAd, 1, rewardVideoAdCallBack);

    }

    /**
     * Single-network variant with no fallback. Its listener calls the RewardVideoAdCallBack
     * directly, not through runOnUiThread, so callbacks run on whichever thread the SDK uses for
     * the listener.
     */
    public static void showRewardVideoAd(@NonNull final Activity context, @NonNull final String codeId, boolean isExpressAd, @NonNull final RewardVideoAdCallBack rewardVideoAdCallBack) {
        isShowAd = false;
        isRewardVerify = false;
        TTAdNative ttAdManager = TTAdManagerHolder.get().createAdNative(context);
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId);
        AdSlot adSlot;
        if (isExpressAd) {
            adSlot = builder.setExpressViewAcceptedSize(500, 500).build();
        } else {
            adSlot = builder.build();
        }
        ttAdManager.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("RewardVideoAD", "tt_onError: " + message);
                // A failed load is reported as an error and then as a close without reward, so a
                // caller that waits for a close event also finishes on failure.
                rewardVideoAdCallBack.onErrorRewardVideo(true, "tt", code, true);
                rewardVideoAdCallBack.onCloseRewardVideo(false);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.i("RewardVideoAD", "tt_onRewardVideoAdLoad: ");
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i("RewardVideoAD", "tt_onAdShow ");
                        isShowAd = true;
                        rewardVideoAdCallBack.onShowRewardVideo(true);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i("RewardVideoAD", "tt_onAdVideoBarClick ");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i("RewardVideoAD", "tt_onAdClose: " + isShowAd + "   " + isRewardVerify);
                        // isShowAd is only logged here; the close is reported whether or not the
                        // ad appeared.
                        rewardVideoAdCallBack.onCloseRewardVideo(isRewardVerify);

                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i("RewardVideoAD", "tt_onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.i("RewardVideoAD", "tt_onVideoError: ");
                        // A playback failure is reported as a close with no reward.
                        rewardVideoAdCallBack.onCloseRewardVideo(false);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.i("RewardVideoAD", "tt_onRewardVerify: ");
                        isRewardVerify = rewardVerify;
                        rewardVideoAdCallBack.onGetReward(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i("RewardVideoAD", "tt_onSkippedVideo: ");
                        isRewardVerify = false;
                    }
                });


            }

            @Override
            public void onRewardVideoCached() {
                //广告视频被缓存好了。此时可以展示广告。
                Log.i("RewardVideoAD", "tt_onRewardVideoCached: ");
                if (mttRewardVideoAd == null) {
                    return;
                }
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //展示广告，并传入广告展示的场景
                        mttRewardVideoAd.showRewardVideoAd(context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        // Cleared after the show call so a repeated cached notification does not
                        // show this ad again.
                        mttRewardVideoAd = null;
                    }
                });


            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });

    }


}
