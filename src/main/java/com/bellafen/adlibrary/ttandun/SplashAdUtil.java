/*
 * Shows a splash ad in a caller's container and reports its progress through a SplashAdCallBack.
 * showBothSplashAd starts with the openadsdk splash in showTTSplashAd. An error or a load timeout
 * there hands over to UnSplashAdUtil.showSplashAd, while a skip or the end of the openadsdk ad
 * hands over to showSplashAd here, which fetches a qq.e SplashAD. When the openadsdk ad loads, the
 * first initSplashClickEyeData stores it in the SplashClickEyeManager singleton and the public
 * static fields. A later activity then calls initSplashClickEyeData(Activity) to run the click-eye
 * animation from that stored ad, so the ad must be stored before the second overload runs.
 */
package com.bellafen.adlibrary.ttandun;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bellafen.adlibrary.impl.SplashAdCallBack;
import com.bellafen.adlibrary.ttad.TTAdManagerHolder;
import com.bellafen.adlibrary.unad.UnSplashAdUtil;
import com.bellafen.adlibrary.util.MainSplashClickEyeListener;
import com.bellafen.adlibrary.util.SplashClickEyeListener;
import com.bellafen.adlibrary.util.SplashClickEyeManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashAdUtil {
    private static final String SKIP_TEXT = "点击跳过 %d";
    private static final String ad_un = "youlianghui";
    private static long fetchSplashADTime = 0;
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the SplashAD from the latest showSplashAd call, since each call replaces it.
     */
    private static SplashAD splashAD;
    /**
     * Timeout in milliseconds given to loadSplashAd in showTTSplashAd: if the openadsdk splash has
     * not loaded within 3500 ms, onTimeout switches to the qq.e splash.
     */
    private static int minSplashTimeWhenNoAD = 3500;

    /**
     * Both fields are rewritten by initSplashClickEyeData each time an openadsdk splash loads, so
     * they refer to the most recent ad.
     */
    public static SplashClickEyeListener mSplashClickEyeListener;
    public static SplashClickEyeManager mSplashClickEyeManager;

    /**
     * @param activity
     * @param gdtSplashId             广点通开屏广告id
     * @param ttSplashId              未使用
     * @param splashContainer         开屏广告容器
     * @param isPriority              未使用
     * @param adResultCallBack
     */
    public static void showSplashAd(final Activity activity,
                                    @NonNull String gdtSplashId,
                                    @NonNull String ttSplashId,
                                    @NonNull final ViewGroup splashContainer,
                                    boolean isPriority,
                                    @NonNull final SplashAdCallBack adResultCallBack) {
        fetchSplashADTime = System.currentTimeMillis();
        // Both endings of this ad, dismissal and no ad, call skipNextPager, which is the caller's
        // signal to leave the splash screen.
        splashAD = new SplashAD(activity, gdtSplashId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.d("both_splash_ad", "1");
                adResultCallBack.skipNextPager();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d("both_splash_ad", "2");
                // runOnUiThread runs OnError at once when already on the main thread and posts it
                // otherwise, so its order relative to the skipNextPager call below depends on
                // which thread delivers onNoAD.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adResultCallBack.OnError(true, "gdt", adError.getErrorCode());
                    }
                });
                String str = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                        adError.getErrorCode(), adError.getErrorMsg());
                Log.i("both_splash_ad", str);
                adResultCallBack.skipNextPager();
            }

            @Override
            public void onADPresent() {
                Log.d("both_splash_ad", "3");
            }

            @Override
            public void onADClicked() {
                Log.d("both_splash_ad", "4");
                adResultCallBack.OnClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.d("both_splash_ad", "5");
                Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
            }

            @Override
            public void onADExposure() {
                Log.d("both_splash_ad", "6");
                // OnShow(false) marks an exposure from this SDK, while the openadsdk path in
                // showTTSplashAd calls OnShow(true).
                adResultCallBack.OnShow(false);
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.d("both_splash_ad", "7");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the container once this ad has loaded, for example the openadsdk
                        // splash view that showTTSplashAd added before a skip or time-over led
                        // here.
                        splashContainer.removeAllViews();
                    }
                });
            }
        }, 0);
        // Loads and shows in one call, with the container as the place the SDK puts its view.
        splashAD.fetchAndShowIn(splashContainer);
    }

    /**
     * @param activity
     * @param gdtSplashId             未使用
     * @param ttSplashId              穿山甲开屏广告id
     * @param qqSplashId              广点通开屏广告id，穿山甲广告失败、超时或结束后使用
     * @param splashContainer         开屏广告容器
     * @param adResultCallBack
     */
    public static void showBothSplashAd(final Activity activity,
                                        @NonNull String gdtSplashId,
                                        @NonNull String ttSplashId,
                                        @NonNull final String qqSplashId,
                                        @NonNull final ViewGroup splashContainer,
                                        @NonNull final SplashAdCallBack adResultCallBack) {
        // Forwards to showTTSplashAd, which keeps qqSplashId for each fallback to the qq.e splash.
        showTTSplashAd(activity, ttSplashId, qqSplashId,splashContainer, adResultCallBack);
    }

    /**
     * ---------------------------The following ttad splash ad----------------------------
     * @param activity
     */
    public static void showTTSplashAd(final Activity         activity,
                                      @NonNull String        ttCodeId,
                                      @NonNull final String  qqSplashId,
                                      @NonNull final ViewGroup splashContainer,
                                      @NonNull final SplashAdCallBack adResultCallBack) {
        //获取TTAdNative对象
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        //申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The listener's outcomes decide the flow: onError and onTimeout fall back to
        // UnSplashAdUtil on the main thread, and onSplashAdLoad shows the openadsdk view and
        // arranges the later fallback.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(final int code, final String message) {
                Log.d("both_splash_ad", String.valueOf(message));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error is reported with the "tt" tag before the fallback starts,
                        // whereas onTimeout below falls back without any OnError.
                        adResultCallBack.OnError(true, "tt", code);
                        UnSplashAdUtil.showSplashAd(activity, qqSplashId, splashContainer, adResultCallBack);
                    }
                });
            }

            @MainThread
            @Override
            public void onTimeout() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnSplashAdUtil.showSplashAd(activity, qqSplashId, splashContainer, adResultCallBack);
                    }
                });
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("both_splash_ad", "开屏广告请求成功");
                // A null ad ends here: no callback is made and no fallback is started.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Runs before the view goes into the container, so the click-eye listener and
                // manager already hold this ad and view when it appears.
                initSplashClickEyeData(activity, splashContainer, ad, view);

                // Removing existing children first leaves the splash view as the container's only
                // child.
                splashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                splashContainer.addView(view);
                //setSplashInteractionListener  onSplashAdLoad的时候设置;
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        adResultCallBack.OnClick();
                        Log.d("both_splash_ad", "onAdClicked2");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        adResultCallBack.OnShow(true);
                        Log.d("both_splash_ad", "onAdShow2");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("both_splash_ad", "onAdSkip2");
                        // A skip and the end of the countdown both chain into showSplashAd above
                        // with qqSplashId, and the empty id and false flag fill parameters that
                        // showSplashAd does not read.
                        showSplashAd(activity, qqSplashId, "", splashContainer, false, adResultCallBack);
                    }

                    @Override
                    public void onAdTimeOver() {
                        showSplashAd(activity, qqSplashId, "", splashContainer, false, adResultCallBack);
                        Log.d("both_splash_ad", "onAdTimeOver2");
                    }
                });

            }
        }, minSplashTimeWhenNoAD);

    }
    //end-----------------------------Tt ad splash ad------------------------------------


    //start SplashClickEye--------------------------------------------------------------
    //-------------------------------  SPLASH SPLASH ----------------------------------------

    public static void initSplashClickEyeData(Activity activity, ViewGroup splashView, TTSplashAd ad, View view) {
        // If either argument is null, the listener field and the manager keep whatever an earlier
        // ad left in them.
        if (ad == null || (view == null)) {
            return;
        }
        mSplashClickEyeListener = new SplashClickEyeListener(activity,ad,splashView, false);
        ad.setSplashClickEyeListener(mSplashClickEyeListener);

        SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance();
        mSplashClickEyeManager = clickEyeManager;
        // The singleton keeps the ad, its view and this activity's decor view so the second
        // overload can read them from another activity.
        clickEyeManager.setSplashInfo(ad, view, activity.getWindow().getDecorView());
    }

    /**
     * Meant for the activity shown after the splash: it does nothing unless the manager reports
     * click-eye support, then starts the animation and gives the stored ad a
     * MainSplashClickEyeListener.
     */
    public static void initSplashClickEyeData(final Activity activity) {
        final SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
        if (!splashClickEyeManager.isSupportSplashClickEye()) {
            return;
        }

        View view = addSplashClickEyeView(activity);
        if(view !=null){
            // Zero enter and exit animations keep the window transition from playing over the
            // click-eye view once one was added.
            activity.overridePendingTransition(0, 0);
        }
        final TTSplashAd splashClickEyeAd = splashClickEyeManager.getSplashAd();
        MainSplashClickEyeListener listener = new MainSplashClickEyeListener(view, splashClickEyeAd);
        // The listener is created even when view is null, but it is attached only when the manager
        // holds an ad.
        if(splashClickEyeAd!=null){
            splashClickEyeAd.setSplashClickEyeListener(listener);
        }
    }

    public static View addSplashClickEyeView(Activity activity) {
        final SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
        final TTSplashAd splashClickEyeAd = splashClickEyeManager.getSplashAd();
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        // The manager runs the click-eye animation across the decor and content views, and when it
        // ends the stored ad is notified through splashClickEyeAnimationFinish.
        return splashClickEyeManager.startSplashClickEyeAnimationInTwoActivity(decorView, contentView,
                new SplashClickEyeManager.AnimationCallBack() {
                    @Override
                    public void animationStart(int animationTime) {
                    }

                    @Override
                    public void animationEnd() {
                        splashClickEyeAd.splashClickEyeAnimationFinish();
                    }
                });
    }

    //end SplashClickEye------------------------------------------------------------------
}
