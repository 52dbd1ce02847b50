/*
 * Fetches and shows a splash ad in the given container through SplashAD, and passes exposure,
 * click and dismissal on to the SplashAdCallBack. When no ad arrives, it reports the error first.
 * With priority set, it then hands the same container and callback to the TTSplashAdUtil splash.
 * Otherwise it waits out a minimum splash time and then calls skipNextPager. The fetch start time
 * is a static field, so the wait is measured from the latest showSplashAd call.
 */
package com.bellafen.adlibrary.unad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bellafen.adlibrary.impl.SplashAdCallBack;
import com.bellafen.adlibrary.ttad.TTSplashAdUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class UnSplashAdUtil {
    private static final String SKIP_TEXT = "点击跳过 %d";
    private static long fetchSplashADTime = 0;
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Minimum time, in milliseconds, that the splash stays up when no ad arrives. The no-ad path
     * pads the elapsed fetch time up to this value.
     */
    private static int minSplashTimeWhenNoAD = 3500;

    /**
     * 显示开屏广告，绑定自己的广告组件id
     *
     * @param splashContainer   填充容器
     * @param adResultCallBack  返回信息回调
     */
    public static void showSplashAd(Activity activity, @NonNull String placeId, @NonNull ViewGroup splashContainer, @NonNull SplashAdCallBack adResultCallBack) {
        // With an empty backup id and priority false, a failure never reaches the backup splash
        // and always takes the delayed skip path.
        showSplashAd(activity, placeId, "", splashContainer, false, adResultCallBack);

    }

    /**
     * 显示开屏广告，绑定自己的广告组件id，失败且优先时改走头条广告
     *
     * @param ttSplashId        头条广告id
     * @param splashContainer   填充容器
     * @param isPriority        是否优先显示广点通
     * @param adResultCallBack 返回信息回调
     */
    public static void showSplashAd(Activity context, @NonNull String placeId, @NonNull String ttSplashId, @NonNull ViewGroup splashContainer, boolean isPriority, @NonNull SplashAdCallBack adResultCallBack) {
        // Recorded before the fetch starts, so that onNoAD can tell how much of the minimum splash
        // time the request has already used.
        fetchSplashADTime = System.currentTimeMillis();
        SplashAD splashAD = new SplashAD(context, placeId, new SplashADListener() {
            @Override
            public void onNoAD(AdError error) {
                // The error is reported on the UI thread in both branches, ahead of the fallback
                // or the delayed skip.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adResultCallBack.OnError(true, "gdt", error.getErrorCode());
                    }
                });
                Log.i(
                        "AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                                error.getErrorCode(), error.getErrorMsg())
                );
                /** 如果加载广告失败，优先时改走头条广告，否则延时跳转 */
                if (isPriority) {
                    TTSplashAdUtil.showSplashAd(context,ttSplashId,splashContainer,adResultCallBack);
                } else {
                    long alreadyDelayMillis = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
                    // For example, a failure after 1200 ms waits 3500 - 1200 = 2300 ms. A failure
                    // after 4000 ms is past the minimum, so the delay is 0 and the skip happens at
                    // once.
                    long shouldDelayMillis = alreadyDelayMillis > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMillis;//补足最短开屏停留时间后再跳转
                    // handler is bound to the main looper, so skipNextPager runs on the UI thread
                    // whichever thread delivered onNoAD.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adResultCallBack.skipNextPager();
                        }
                    }, shouldDelayMillis);
                }
            }

            @Override
            public void onADExposure() {
                // Unlike the error path, this callback and the ones below call the callback
                // directly on whatever thread the SDK uses.
                adResultCallBack.OnShow(false);
            }

            @Override
            public void onADClicked() {
                adResultCallBack.OnClick();
            }

            @Override
            /** 倒计时回调，返回广告还将被展示的剩余时间。 */
            public void onADTick(long millisUntilFinished) {
                Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
            }

            @Override
            public void onADDismissed() {
                // Dismissal ends in skipNextPager, like the no-ad path, so the caller moves on in
                // either case.
                adResultCallBack.skipNextPager();
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        }, 0);
        // A single call both loads the ad and shows it in splashContainer; the listener above
        // decides what follows.
        splashAD.fetchAndShowIn(splashContainer);
    }

}
