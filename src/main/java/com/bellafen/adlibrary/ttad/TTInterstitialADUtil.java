/*
 * Shows a TT interstitial ad, either as an express template that must render before display or as
 * a plain interaction ad shown as soon as it loads. One showInterstitialAD overload reports load
 * and render failures to the InterstitialCallback. The other takes a second placement id and
 * passes those failures to UnInterstitialADUtil with the same callback. Express ads go through
 * bindAdListener, which shows the ad and reports success only after rendering succeeds. The latest
 * express ad is held statically so onDestroy can release it.
 */
package com.bellafen.adlibrary.ttad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.bellafen.adlibrary.impl.InterstitialCallback;
import com.bellafen.adlibrary.unad.UnInterstitialADUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 插屏广告
 */
public class TTInterstitialADUtil {
    /**
     * The ad from the most recent express load, replaced by each new one. onDestroy destroys only
     * this one.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * Start time of the latest render, used only in the render-time log. It is shared by all
     * requests, so overlapping renders log against the newest start.
     */
    private static long startTime;

    private static void bindAdListener(final Activity context,
                                       @NonNull TTNativeExpressAd ad,
                                       final InterstitialCallback interstitialCallback) {
        // Binds with an empty fallback id, so a render failure is reported as an error.
        bindAdListener(context,"",ad,interstitialCallback);
    }

    private static void bindAdListener(final Activity context, @NonNull final String qqInterstitialId,
                                       @NonNull final TTNativeExpressAd ad,
                                       final InterstitialCallback interstitialCallback) {
        // Dismissal maps to onInterstitialClose. The SDK's click and show events are ignored here
        // because success is reported from onRenderSuccess.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                interstitialCallback.onInterstitialClose();
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure hands the request to the other network, which then reports
                // success or close through the same callback. Without one it is an error.
                if (qqInterstitialId.isEmpty()) {
                    interstitialCallback.onInterstitialError(code, msg);
                    return;
                }
                UnInterstitialADUtil.showInterstitialAD(context, qqInterstitialId,false, interstitialCallback);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                // The ad is shown only once rendering succeeds, the one that rendered even if a
                // later request has replaced mTTAd.
                ad.showInteractionExpressAd(context);
                interstitialCallback.onInterstitialSuccess();
            }
        });
    }


    /**
     * Also tears down the fallback network's interstitial state. The reference is dropped after
     * destroy.
     */
    public static void onDestroy(){
        UnInterstitialADUtil.onDestroy();
        if (mTTAd!=null){
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    /**
     * Variant with fallback. A load error, an empty ad list or a render failure with a non-empty
     * id all go to UnInterstitialADUtil with the same callback, and the TT error code and message
     * are dropped. From the TT side, onInterstitialError is reached only when rendering fails and
     * the fallback id is empty.
     */
    public static void showInterstitialAD(@NonNull final Activity context,
                                          @NonNull final String codeId,
                                          @NonNull final String qqInterstitialId,
                                                   boolean isExpress,
                                          @NonNull final InterstitialCallback interstitialCallback) {
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        // One ad is requested. The same slot, including the 450 by 300 express size, serves both
        // the express and the plain load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(450, 300)
                .build();
        if (isExpress){
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A load error skips rendering and goes straight to the fallback network.
                    UnInterstitialADUtil.showInterstitialAD(context, qqInterstitialId,false, interstitialCallback);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty result goes to the fallback, as a load error does.
                    if (ads == null || ads.size() == 0) {
                        UnInterstitialADUtil.showInterstitialAD(context, qqInterstitialId,false, interstitialCallback);
                        return;
                    }

                    // Only the first ad is used, since the slot asks for one. The listener is
                    // bound before render() because render results arrive only through it.
                    // startTime is taken just before rendering, so the logged time covers
                    // rendering alone.
                    mTTAd = ads.get(0);
                    bindAdListener(context, qqInterstitialId, mTTAd, interstitialCallback);
                    startTime = System.currentTimeMillis();
                    mTTAd.render();
                }
            });
        }else{
            // Show and dismiss are reported as in the variant without a fallback.
            mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                @Override
                public void onError(int code, String message) {
                    // As in the express branch, a load error goes to the fallback.
                    UnInterstitialADUtil.showInterstitialAD(context, qqInterstitialId,false, interstitialCallback);
                }

                @Override
                public void onInteractionAdLoad(TTInteractionAd ad) {
                    // Plain interaction ads have no render step, so the listener is attached and
                    // the ad is shown right away. Success comes from the SDK's show event, not
                    // from the show call.
                    ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            Log.d("InterstitialAD", "被点击");
                        }

                        @Override
                        public void onAdShow() {
                            Log.d("InterstitialAD", "被展示");
                            interstitialCallback.onInterstitialSuccess();
                        }

                        @Override
                        public void onAdDismiss() {
                            Log.d("InterstitialAD", "插屏广告消失");
                            interstitialCallback.onInterstitialClose();
                        }
                    });
                    ad.showInteractionAd(context);
                }
            });
        }
    }

    /**
     * Variant without fallback. Load errors pass the TT code and message to onInterstitialError.
     * Render failures do the same through the bindAdListener overload that uses an empty id.
     */
    public static void showInterstitialAD(@NonNull final Activity context,
                                          @NonNull final String codeId,
                                                   boolean isExpress,
                                                   @NonNull final InterstitialCallback interstitialCallback) {
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(450, 300)
                .build();
        if (isExpress){
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    interstitialCallback.onInterstitialError(code, message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty ad list returns here with no call to the callback.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }

                    // Same bind, time and render sequence as the fallback variant, but a render
                    // failure becomes an error.
                    mTTAd = ads.get(0);
                    bindAdListener(context, mTTAd, interstitialCallback);
                    startTime = System.currentTimeMillis();
                    mTTAd.render();
                }
            });
        }else{
            mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                @Override
                public void onError(int code, String message) {
                    interstitialCallback.onInterstitialError(code, message);
                }

                @Override
                public void onInteractionAdLoad(TTInteractionAd ad) {
                    ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            Log.d("InterstitialAD", "被点击");
                        }

                        @Override
                        public void onAdShow() {
                            Log.d("InterstitialAD", "被展示");
                            interstitialCallback.onInterstitialSuccess();
                        }

                        @Override
                        public void onAdDismiss() {
                            Log.d("InterstitialAD", "插屏广告消失");
                            interstitialCallback.onInterstitialClose();
                        }
                    });
                    ad.showInteractionAd(context);
                }
            });
        }
    }

}
