/*
 * Loads ByteDance splash ads into a caller-supplied container, with a 3500 ms load timeout, and
 * maps their events onto a SplashAdCallBack. One showSplashAd overload ends the splash with
 * skipNextPager on error or timeout. The other passes the same container and callback to
 * UnSplashAdUtil with a second code id. Each loaded ad is registered with SplashClickEyeManager
 * and with a SplashClickEyeListener kept in static fields. initSplashClickEyeData(Activity) later
 * reads the ad back from that manager to run the click-eye animation in another activity.
 */
package com.bellafen.adlibrary.ttad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bellafen.adlibrary.impl.SplashAdCallBack;
import com.bellafen.adlibrary.unad.UnSplashAdUtil;
import com.bellafen.adlibrary.util.MainSplashClickEyeListener;
import com.bellafen.adlibrary.util.SplashClickEyeListener;
import com.bellafen.adlibrary.util.SplashClickEyeManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TTSplashAdUtil {

    /**
     * Listener and manager for the latest loaded splash; each successful load replaces both.
     */
    public static SplashClickEyeListener mSplashClickEyeListener;
    public static SplashClickEyeManager mSplashClickEyeManager;
    /**
     * 开机动画页面超时时间ms
     */
    private static final int AD_TIME_OUT = 3500;



    /**
     * Starts the manager's two-activity click-eye animation on this activity's decor view and
     * content view, and tells the stored ad when the animation ends. The caller treats a null
     * result as no animated view.
     */
    public static View addSplashClickEyeView(Activity activity) {
        SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
        // Captured before the animation starts, so animationEnd notifies the ad stored at this
        // moment even if the manager later holds another.
        final TTSplashAd splashAd = manager.getSplashAd();
        View moveView = manager.startSplashClickEyeAnimationInTwoActivity(
            (ViewGroup) activity.getWindow().getDecorView(), (ViewGroup) activity.findViewById(android.R.id.content),
            new SplashClickEyeManager.AnimationCallBack() {
                @Override
                public void animationStart(int animationTime) {
                }

                @Override
                public void animationEnd() {
                    splashAd.splashClickEyeAnimationFinish();
                }
            });

        return moveView;
    }

    public static void initSplashClickEyeData(Activity activity) {
        SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
        // Without click-eye support this returns before any view, transition change or listener is
        // created.
        if (!manager.isSupportSplashClickEye()) {
            return;
        }
        View splashClickEyeMoveView = addSplashClickEyeView(activity);
        if (splashClickEyeMoveView != null) {
            // overridePendingTransition(0, 0) removes the window transition animation; it is
            // applied only when an animated view exists.
            activity.overridePendingTransition(0, 0);
        }
        TTSplashAd splashAd = manager.getSplashAd();
        MainSplashClickEyeListener listener = new MainSplashClickEyeListener(splashClickEyeMoveView, splashAd);
        // The listener is built even when no ad is stored, but it is attached only when one is.
        if (splashAd != null) {
            splashAd.setSplashClickEyeListener(listener);
        }
    }


    public static void initSplashClickEyeData(Activity activity, final ViewGroup splashContainer, TTSplashAd ad,
                                              View splashView) {
        // Both the ad and its view are required. If either is null nothing is registered and the
        // static fields keep their previous values.
        if (ad == null || splashView == null) {
            return;
        }

        mSplashClickEyeListener = new SplashClickEyeListener(activity, ad, splashContainer, false);
        ad.setSplashClickEyeListener(mSplashClickEyeListener);
        mSplashClickEyeManager = SplashClickEyeManager.getInstance();
        // The manager keeps the ad, the splash view and the decor view so a later activity can
        // continue the animation.
        mSplashClickEyeManager.setSplashInfo(ad, splashView, activity.getWindow().getDecorView());
    }


    public static boolean isSupport(){
      return  SplashClickEyeManager.getInstance().isSupportSplashClickEye();
    }





    public static void showSplashAd(final Activity context, @NonNull final String codeIdTT, @NonNull final ViewGroup splashContainer, @NonNull final SplashAdCallBack adResultCallBack) {
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        // Requests a 1080 by 1920 image with deep link support; AD_TIME_OUT is passed as the load
        // timeout in the final argument.
        ttAdNative.loadSplashAd(new AdSlot.Builder().setCodeId(codeIdTT).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build(), new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d("splash_ad", String.valueOf(message));
                // Called from the UI thread, runOnUiThread runs OnError at once, before
                // skipNextPager; from another thread OnError is queued and may arrive after
                // skipNextPager.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adResultCallBack.OnError(true, "tt", code);
                    }
                });
                adResultCallBack.skipNextPager();
            }

            @MainThread
            @Override
            public void onTimeout() {
                // A timeout moves on to the next page without an error report.
                adResultCallBack.skipNextPager();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("splash_ad", "开屏广告请求成功");
                // A null ad ends this callback without any report to the caller.
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();


                // Click-eye data is registered before the view is added, so the manager holds this
                // ad and view.
                initSplashClickEyeData(context, splashContainer, ttSplashAd, view);
                // The container is cleared so that only this splash view is displayed.
                splashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                splashContainer.addView(view);
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        adResultCallBack.OnClick();
                        Log.d("splash_ad", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        adResultCallBack.OnShow(true);

                        Log.d("splash_ad", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("splash_ad", "onAdSkip");
                        // Both a skip and the natural end of the countdown finish the splash
                        // through skipNextPager.
                        adResultCallBack.skipNextPager();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("splash_ad", "onAdTimeOver");
                        adResultCallBack.skipNextPager();
                    }

                });
            }
        }, AD_TIME_OUT);

    }

    public static void showSplashAd(final Activity context, @NonNull final String codeIdTT, @NonNull final String codeIdQQ, @NonNull final ViewGroup splashContainer, @NonNull final SplashAdCallBack adResultCallBack) {
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        // This overload does not call requestPermissionIfNecessary before loading.
        ttAdNative.loadSplashAd(new AdSlot.Builder().setCodeId(codeIdTT).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build(), new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d("splash_ad", String.valueOf(message));
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adResultCallBack.OnError(true, "tt", code);
                    }
                });
                // Falls back to the other network with the same container and callback; OnError is
                // delivered first or queued as in the single-network overload.
                UnSplashAdUtil.showSplashAd(context, codeIdQQ, splashContainer, adResultCallBack);
            }

            @MainThread
            @Override
            public void onTimeout() {
                // A timeout falls back to the other network without an error report.
                UnSplashAdUtil.showSplashAd(context, codeIdQQ, splashContainer, adResultCallBack);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("splash_ad", "开屏广告请求成功");
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();

                initSplashClickEyeData(context, splashContainer, ttSplashAd, view);

                splashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                splashContainer.addView(view);
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("splash_ad", "onAdClicked");
                        adResultCallBack.OnClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("splash_ad", "onAdShow");
                        adResultCallBack.OnShow(true);
                    }

                    @Override
                    public void onAdSkip() {

                        Log.d("splash_ad", "onAdSkip");
                        adResultCallBack.skipNextPager();
                    }

                    @Override
                    public void onAdTimeOver() {

                        Log.d("splash_ad", "onAdTimeOver");
                        adResultCallBack.skipNextPager();
                    }

                });
            }
        }, AD_TIME_OUT);

    }


}
