/*
 * Requests up to three draw-feed express video ads after a 500 ms delay, then either renders them
 * at once or only stores them. Every loaded ad is appended to a static list exposed by
 * getAdResults. When needCache is false, each ad also goes through bindDrawListener, which
 * forwards render results, clicks and playback errors to the DrawVideoAdCallback and then renders
 * the ad. Cached ads are stored without listeners and unrendered; bindDrawListener is the method
 * here that binds and renders one.
 */
package com.bellafen.adlibrary.ttad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.bellafen.adlibrary.impl.DrawVideoAdCallback;
import com.bellafen.adlibrary.util.UIUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class TTDrawVideoAdUtil {

    /**
     * Shared by every call, and nothing in this class clears it. It gathers the ads from each
     * non-empty load, cached or rendered, in arrival order.
     */
    private static List<TTNativeExpressAd> adResults = new ArrayList<>();

    /**
     * needCache defaults to false, so loaded ads are bound and rendered right away.
     */
    public static void showDrawVideoAd(@NonNull Activity activity, @NonNull String ttDrawVideoAd, @NonNull DrawVideoAdCallback drawVideoAdCallback) {
        showDrawVideoAd(activity, ttDrawVideoAd, false, drawVideoAdCallback);
    }

    public static void showDrawVideoAd(@NonNull Activity activity, @NonNull String ttDrawVideoAd, boolean needCache, @NonNull DrawVideoAdCallback drawVideoAdCallback) {
        TTAdNative mTTAdNative;
        // Both lookups throw if the SDK is not initialised, before the delayed request is
        // scheduled.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        // The no-argument Handler posts to the calling thread's Looper, so this must be called on
        // a thread that has one, usually the main thread; the request goes out 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //step4:创建feed广告请求类型参数AdSlot,具体参数含义参考文档
                float expressViewWidth = UIUtils.getScreenWidthDp(activity);
                float expressViewHeight = UIUtils.getHeight(activity);
                // The accepted size is read from UIUtils inside the delayed task, so it uses the
                // activity's measurements at request time rather than at call time.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(ttDrawVideoAd) //广告位id
                        .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                        .setAdCount(3) //请求广告数量为1到3条
                        .build();
                //step5:请求广告，对请求回调的广告作渲染处理
                mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d("DrawVideoAD", "tt_onError: " + message);
                        // Load errors go straight to the callback, which must be non-null on this
                        // path, unlike in bindDrawListener.
                        drawVideoAdCallback.onErrorDrawVideo(code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty result neither stores anything nor calls back.
                        if (ads == null || ads.isEmpty()) {
                            return;
                        }
                        // Ads are stored before the needCache check, so cached and rendered ads
                        // both end up in adResults.
                        adResults.addAll(ads);
                        if (needCache) {
                            return;
                        }
                        // With up to three ads sharing one callback, a single request can produce
                        // up to three success or error reports.
                        for (TTNativeExpressAd ad : ads) {
                            //调用show方法前调用render
                            bindDrawListener(ad, drawVideoAdCallback);
                        }

                    }
                });
            }
        }, 500);
    }


    /**
     * Binds with no callback, so the null checks drop every notification while the ad is still
     * rendered.
     */
    public static void bindDrawListener(TTNativeExpressAd ad) {
        bindDrawListener(ad, null);
    }

    /**
     * Allows playback to be interrupted, forwards video errors, clicks and render results to a
     * callback that may be null, and then renders.
     */
    public static void bindDrawListener(TTNativeExpressAd ad, DrawVideoAdCallback drawVideoAdCallback) {
        ad.setCanInterruptVideoPlay(true);

        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {

            @Override
            public void onClickRetry() {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdStartPlay() {
            }

            @Override
            public void onVideoAdPaused() {
            }

            @Override
            public void onVideoAdContinuePlay() {
            }

            @Override
            public void onVideoAdComplete() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // errorCode is forwarded, extraCode is dropped, and the message is a fixed string
                // rather than SDK text.
                if (drawVideoAdCallback != null) {
                    drawVideoAdCallback.onErrorDrawVideo(errorCode, "视频播放失败");
                }
            }

            /**
             * 如果SDK在点击播放后10s仍没有回调onVideoAdStartPlay(开始回调)或者onProgressUpdate（开始播放后的进度回调），建议给用户一定提示，尝试重新点击拉起视频
             */
            @Override
            public void onVideoLoad() {
            }
        });
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (drawVideoAdCallback != null) {
                    drawVideoAdCallback.onClickDrawVideoAd(type);
                }
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (drawVideoAdCallback != null) {
                    drawVideoAdCallback.onErrorDrawVideo(code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (drawVideoAdCallback != null) {
                    drawVideoAdCallback.onShowDrawVideoSuccess();
                }
            }
        });

        // Render runs last so that both listeners are in place when render success or failure is
        // reported.
        ad.render();
    }

    /**
     * Returns the shared list itself, not a copy, so changes the caller makes are seen by later
     * reads and loads.
     */
    public static List<TTNativeExpressAd> getAdResults() {
        return adResults;
    }
}
