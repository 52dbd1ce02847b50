/*
 * Loads a TT native express ad sized to the screen width and puts the rendered view into a
 * caller's ViewGroup. showNativeAd clears the container, then, from a runnable posted to it, loads
 * one ad and renders it. bindAdListener places the rendered view and forwards click, show and
 * error events to the NativeAdCallback on the UI thread. The overload with an extra placement id
 * also passes the container to UnNativeAdUtil when loading or rendering fails. bindDislike empties
 * the container when the user dismisses the ad, and the latest ad is held statically for
 * onDestroy.
 */
package com.bellafen.adlibrary.ttad;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bellafen.adlibrary.impl.NativeAdCallback;
import com.bellafen.adlibrary.unad.UnNativeAdUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 信息流
 */
public class TTNativeAdUtil {
    /**
     * Most recent ad from either overload. Each load replaces it, and onDestroy destroys only this
     * one.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * Start of the latest render, used only for the render-time log lines.
     */
    private static long startTime;

    private static void bindAdListener(final Activity activity,
                                       TTNativeExpressAd ad,
                                       final ViewGroup expressView,
                                       @NonNull final NativeAdCallback nativeAdCallback) {
        // No fallback id and isShowUn false, so a render failure is only reported.
        bindAdListener(activity, ad, null, expressView,false, nativeAdCallback);
    }

    private static void bindAdListener(final Activity activity,
                                       TTNativeExpressAd ad,
                                       final String unNativeId,
                                       final ViewGroup viewGroup,
                                       final boolean isShowUn,
                                       @NonNull final NativeAdCallback nativeAdCallback) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdCallback.OnClick();
                    }
                });
            }

            @Override
            public void onAdShow(View view, int type) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdCallback.OnShow();
                    }
                });
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // The error is reported even when a fallback follows. The caller may therefore get
                // OnError and then the fallback's own events for the same container.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdCallback.OnError(true,"tt",code);
                    }
                });
                Log.e("NativeAd", "render fail:" + (System.currentTimeMillis() - startTime));
                // isShowUn is true only when the fallback overload of showNativeAd bound this
                // listener.
                if (isShowUn){
                    UnNativeAdUtil.showNativeAd(activity,unNativeId,viewGroup,nativeAdCallback);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            	// On success the container is emptied and given the rendered view, so it holds
            	// just this ad. The width and height arguments are not used.
            	Log.e("NativeAd", "render suc:" + (System.currentTimeMillis() - startTime));
				//返回view的宽高 单位 dp
                viewGroup.removeAllViews();
                viewGroup.addView(view);
            }
        });

        // Dislike handling is bound for every ad, with or without a fallback.
        bindDislike(activity, ad, viewGroup, nativeAdCallback);
    }

    private static void bindDislike(Activity activity, TTNativeExpressAd ad, final ViewGroup expressView,
                                    @NonNull NativeAdCallback nativeAdCallback) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
				 Log.i("bindDislike", "onShow: " );
            }

            // A dislike choice tells the caller and empties the container. The ad object itself is
            // kept until onDestroy.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.i("bindDislike", "onSelected: " );
                nativeAdCallback.OnClickDislike();
                expressView.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i("bindDislike", "onCancel: " );
            }
        });
    }

    /**
     * Returns the display width in physical pixels from the default display's metrics. The height
     * is read only for the log.
     */
    private static int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();

        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        Log.i("getScreenWidth", "widthPixels = " + widthPixels + " ,heightPixels = " + heightPixels);
        return widthPixels;
    }
    /**
     * Measures the group with UNSPECIFIED width and height specs. The result is the width its
     * content asks for, not the width it was laid out at.
     */
    private static int getViewWidth(ViewGroup viewGroup) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        viewGroup.measure(w, h);
        return viewGroup.getMeasuredWidth();
    }

    /**
     * Tears down the fallback network's native ad state too, then destroys and drops the held ad.
     */
    public static void onDestroy(){
        UnNativeAdUtil.onDestroy();
        if (mTTAd!=null){
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    /**
     * Uses the system density, not one tied to a given activity. It rounds to nearest by adding
     * 0.5 before truncating: 1080 px at density 2.75 gives 392.73 + 0.5 = 393.23, returned as 393.
     */
    public static int px2dp(float value) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (value / scale + 0.5f);
    }

    /**
     * Variant without fallback. The container is emptied at once, and the load is posted to the
     * view's queue. The accepted width is the screen width in dp minus distance, so a 393 dp
     * screen with distance 30 asks for 363 dp; height is passed as 0. Failures reach only OnError,
     * and an empty ad list ends with no callback.
     */
    public static void showNativeAd(final Activity activity,
                                    @NonNull final String ttNativeAd,
                                    @NonNull final ViewGroup viewGroup,
                                    @NonNull final int distance,
                                    @NonNull final NativeAdCallback nativeAdCallback) {
        viewGroup.removeAllViews();
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
                mTTAdNative.loadNativeExpressAd(new AdSlot.Builder()
                        .setCodeId(ttNativeAd)//广告位ID
                        //是否支持deeplink跳转
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        //期望模板广告view的size,单位dp
                        .setExpressViewAcceptedSize(px2dp(getScreenWidth(activity))-distance, 0)
                        .setImageAcceptedSize(640, 320)
                        .build(), new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeAdCallback.OnError(true,"tt",code);
                            }
                        });
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        // Rendering starts after binding so onRenderSuccess can put the view into
                        // this container.
                        mTTAd = ads.get(0);
                        bindAdListener(activity, mTTAd, viewGroup, nativeAdCallback);
                        startTime = System.currentTimeMillis();
                        mTTAd.render();
                    }
                });
            }
        });
    }
    /**
     * Variant with fallback to UnNativeAdUtil using unNativeId. A load error reports OnError and
     * then asks the other network to fill the same container. A render failure does the same
     * through bindAdListener with isShowUn true. An empty ad list does neither.
     */
    public static void showNativeAd(final Activity activity,
                                    @NonNull final String ttNativeAd,
                                    @NonNull final String unNativeId,
                                    @NonNull final ViewGroup viewGroup,
                                    @NonNull final int distance,
                                    @NonNull final NativeAdCallback nativeAdCallback) {
        viewGroup.removeAllViews();
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
                mTTAdNative.loadNativeExpressAd(new AdSlot.Builder()
                        .setCodeId(ttNativeAd)//广告位ID
                        //是否支持deeplink跳转
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        //期望模板广告view的size,单位dp
                        .setExpressViewAcceptedSize(px2dp(getScreenWidth(activity))-distance, 0)
                        .setImageAcceptedSize(640, 320)
                        .build(), new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeAdCallback.OnError(true,"tt",code);
                            }
                        });
                        UnNativeAdUtil.showNativeAd(activity,unNativeId,viewGroup,nativeAdCallback);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        mTTAd = ads.get(0);
                        bindAdListener(activity, mTTAd,unNativeId, viewGroup,true, nativeAdCallback);
                        startTime = System.currentTimeMillis();
                        mTTAd.render();
                    }
                });
            }
        });
    }
}
