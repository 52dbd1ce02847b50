package com.bellafen.adlibrary.unad;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bellafen.adlibrary.impl.RewardVideoAdCallBack;
import com.bellafen.adlibrary.ttad.TTRewardVideoAdUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Static wrapper around RewardVideoAD: one instance for the show path and one for the preload
 * path. Each call replaces its path's instance and listener.
 */
public class UnRewardVideoAdUtil {
    /**
     * Only showRewardVideoAd writes this field. Its onVideoCached handler shows the instance stored
     * here when it runs.
     */
    private static RewardVideoAD rewardVideoAD;
    /**
     * The preloaded ad. Only preShowRewardVideoAd writes it, and preShow loads it again to show it.
     */
    private static RewardVideoAD preRewardVideoAD;
    /**
     * Set by preShow, so the preloaded ad is shown once the load that preShow starts is cached,
     * and not on the preload's own load.
     */
    private static boolean isShow = false;
    /**
     * Set true only in onVideoComplete. It is reported on close as both the reward flag and the
     * close result. showRewardVideoAd and preShow reset it to false.
     */
    private static boolean isRewardVerify = false;
    /**
     * Becomes true in the preload listener's onADLoad. preShowRewardVideoAd clears it whenever it
     * builds a new instance.
     */
    public static boolean isLoad = false;

    /**
     * 预播放：已预加载完成时重新加载并展示
     */
    public static void preShow() {
        // Does nothing until a preloaded instance has reached onADLoad.
        if (!isLoad || preRewardVideoAD == null) return;
        Log.e("gdt_preShow", "preShow: ");
        // Loading again leads to onVideoCached, and its handler calls showAD. This call is
        // therefore what puts the ad on screen.
        isShow = true;
        isRewardVerify = false;
        preRewardVideoAD.loadAD();
    }

    /**
     * 预加载激励视频广告，绑定自己的广告组件id
     *
     * @param ttVideoId            头条广告id
     * @param isPriority           是否优先显示广点通
     * @param rewardVideoAdCallBack 播放返回信息回调
     */
    public static void preShowRewardVideoAd(Activity context, @NonNull String placeId, @NonNull String ttVideoId, boolean isPriority, @NonNull RewardVideoAdCallBack rewardVideoAdCallBack) {
        // Clear the ready flag before replacing the instance, so preShow ignores the new ad until
        // its own onADLoad.
        isLoad = false;
        isShow = false;
        // The load below only makes the ad ready. Unlike showRewardVideoAd, it shows nothing.
        preRewardVideoAD = new RewardVideoAD(context, placeId, new RewardVideoADListener() {
            // 广告加载结束回调
            @Override
            public void onADLoad() {
                Log.i("preRewardVideoAD", "gdt_onADLoad: ");
                isLoad = true;
            }

            // 视频播放结束回调
            @Override
            public void onVideoComplete() {
                // The reward depends on playback finishing. onReward only logs and never sets this
                // flag.
                isRewardVerify = true;
                Log.i("preRewardVideoAD", "gdt_onVideoComplete: ");
            }

            // 广告曝光回调
            @Override
            public void onADExpose() {
                Log.i("preRewardVideoAD", "gdt_onADExpose: ");
            }

            // 关闭广告回调
            @Override
            public void onADClose() {
                Log.i("preRewardVideoAD", "gdt_onADClose: ");
                // Caller callbacks are always delivered through runOnUiThread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Amounts are always 0 and names always empty. Only the flag carries
                        // information.
                        rewardVideoAdCallBack.onGetReward(isRewardVerify, 0, "", 0, "");
                        rewardVideoAdCallBack.onCloseRewardVideo(isRewardVerify);
                    }
                });
            }

            // 广告点击回调
            @Override
            public void onADClick() {
                Log.i("preRewardVideoAD", "gdt_onADClick: ");
            }

            // 广告奖励回调
            @Override
            public void onReward(Map<String, Object> map) {
                Log.i("preRewardVideoAD", "gdt_onReward: ");
            }

            // 广告展示回调
            @Override
            public void onADShow() {
                Log.i("preRewardVideoAD", "gdt_onADShow: ");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardVideoAdCallBack.onShowRewardVideo(false);
                    }
                });
            }

            // 广告缓存完成回调
            @Override
            public void onVideoCached() {
                Log.i("preRewardVideoAD", "gdt_onVideoCached: ");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the load that preShow starts goes on to display.
                        if (isShow) {
                            isShow = false;
                            preRewardVideoAD.showAD();
                        }
                    }
                });
            }

            // 广告错误回调
            @Override
            public void onError(final AdError adError) {
                Log.i("preRewardVideoAD", "gdt_onError: " + adError.getErrorMsg());
                // With priority, the error goes out with a false last argument and the backup
                // reward video starts, as in showRewardVideoAd. Without priority, the last
                // argument is true and onCloseRewardVideo(false) follows.
                if (isPriority) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoAdCallBack.onErrorRewardVideo(true, "gdt", adError.getErrorCode(), false);
                        }
                    });
                    TTRewardVideoAdUtil.showRewardVideoAd(context, ttVideoId, true, rewardVideoAdCallBack);
                } else {
                    //加载失败
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoAdCallBack.onErrorRewardVideo(true, "gdt", adError.getErrorCode(), true);
                            rewardVideoAdCallBack.onCloseRewardVideo(false);
                        }
                    });
                }
            }
        });
        preRewardVideoAD.loadAD();

    }

    /**
     * 显示激励视频广告，绑定自己的广告组件id
     *
     * @param rewardVideoAdCallBack 播放返回信息回调
     */
    public static void showRewardVideoAd(Activity activity, @NonNull String placeId, @NonNull RewardVideoAdCallBack rewardVideoAdCallBack) {
        // Priority is false here, so an error never reaches the empty backup id.
        showRewardVideoAd(activity, placeId, "", false, rewardVideoAdCallBack);
    }

    /**
     * 显示激励视频广告，绑定自己的广告组件id，失败且优先时改走头条广告
     *
     * @param ttVideoId            头条广告id
     * @param isPriority           是否优先显示广点通
     * @param rewardVideoAdCallBack 播放返回信息回调
     */
    public static void showRewardVideoAd(Activity context, @NonNull String placeId, @NonNull String ttVideoId, boolean isPriority, @NonNull RewardVideoAdCallBack rewardVideoAdCallBack) {
        // Reset so completion from an earlier playback does not count as a reward for this one.
        isRewardVerify = false;
        rewardVideoAD = new RewardVideoAD(context, placeId, new RewardVideoADListener() {
            // 广告加载结束回调
            @Override
            public void onADLoad() {
                Log.i("RewardVideoAD", "gdt_onADLoad: ");
            }

            // 视频播放结束回调
            @Override
            public void onVideoComplete() {
                isRewardVerify = true;
                Log.i("RewardVideoAD", "gdt_onVideoComplete: ");
            }

            // 广告曝光回调
            @Override
            public void onADExpose() {
                Log.i("RewardVideoAD", "gdt_onADExpose: ");
            }

            // 关闭广告回调
            @Override
            public void onADClose() {
                Log.i("RewardVideoAD", "gdt_onADClose: ");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardVideoAdCallBack.onGetReward(isRewardVerify, 0, "", 0, "");
                        rewardVideoAdCallBack.onCloseRewardVideo(isRewardVerify);
                    }
                });
            }

            // 广告点击回调
            @Override
            public void onADClick() {
                Log.i("RewardVideoAD", "gdt_onADClick: ");
            }

            // 广告奖励回调
            @Override
            public void onReward(Map<String, Object> map) {
                Log.i("RewardVideoAD", "gdt_onReward: ");
            }

            // 广告展示回调
            @Override
            public void onADShow() {
                Log.i("RewardVideoAD", "gdt_onADShow: ");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardVideoAdCallBack.onShowRewardVideo(false);
                    }
                });
            }

            // 广告缓存完成回调
            @Override
            public void onVideoCached() {
                Log.i("RewardVideoAD", "gdt_onVideoCached: ");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardVideoAD.showAD();
                    }
                });
            }

            // 广告错误回调
            @Override
            public void onError(final AdError adError) {
                Log.i("RewardVideoAD", "gdt_onError: " + adError.getErrorMsg());
                // With priority, the error is reported and the backup reward video starts right
                // away with the same callback. The posted error may run after the backup has
                // started.
                if (isPriority) {
                    //加载失败
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoAdCallBack.onErrorRewardVideo(true, "gdt", adError.getErrorCode(), false);
                        }
                    });
                    //走备用广告
                    TTRewardVideoAdUtil.showRewardVideoAd(context, ttVideoId, true, rewardVideoAdCallBack);
                } else {
                    // Unlike preShowRewardVideoAd, this path sends no onCloseRewardVideo after the
                    // error.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoAdCallBack.onErrorRewardVideo(true, "gdt", adError.getErrorCode(), true);
                        }
                    });

                }
            }
        });

        // Loading leads to onVideoCached, which shows the ad. No separate show call is needed.
        rewardVideoAD.loadAD();
    }


}
