/*
 * Loads one qq.e native express ad at full width and automatic height, renders it and puts it into
 * a caller's container in place of the previous ad. Show, click and error events go to the
 * NativeAdCallback on the main thread. With isPriority set, a failed load also hands over to
 * TTNativeAdUtil with the same container, distance and callback. The current ad view is held in a
 * static field so the next load and onDestroy can release it.
 */
package com.bellafen.adlibrary.unad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bellafen.adlibrary.impl.NativeAdCallback;
import com.bellafen.adlibrary.ttad.TTNativeAdUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class UnNativeAdUtil {
    private static final String TAG = "NativeAd";

    private static NativeExpressADView nativeExpressADView;

    public static void showNativeAd(@NonNull Activity activity, @NonNull String pqPosId, final ViewGroup mNativeExpressContainer,
                                      @NonNull final NativeAdCallback mNativeAdCallback) {
        // An empty openadsdk id, no priority and distance 0 mean a failed load is only reported.
        showNativeAd(activity, pqPosId, "", false, mNativeExpressContainer, 0, mNativeAdCallback);
    }

    public static void showNativeAd(@NonNull final Activity activity, @NonNull String pqPosId, @NonNull final String ttPosId,
                                    boolean isPriority, final ViewGroup mNativeExpressContainer,
                                    @NonNull final int distance, @NonNull final NativeAdCallback mNativeAdCallback) {
        //广告大小：全屏宽，自适应高
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), pqPosId, new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // OnError is sent even when a fallback follows, so the callback can see an
                        // error and then a show from TTNativeAdUtil.
                        mNativeAdCallback.OnError(true, "gdt", adError.getErrorCode());
                    }
                });
                Log.i(TAG, "errorCode: " + adError.getErrorCode() + "errorMsg: " + adError.getErrorMsg());
                if (isPriority) {
                    // distance is used only by this fallback.
                    TTNativeAdUtil.showNativeAd(activity, ttPosId, mNativeExpressContainer, distance, mNativeAdCallback);
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.i(TAG, "onADLoaded: " + adList.size());
                // 释放前一个ExpressView的资源
                if (nativeExpressADView != null) {
                    // The previous ad view is destroyed before the field takes the new one, and
                    // the container is emptied just below.
                    nativeExpressADView.destroy();
                }
                // loadAD(1) asks for one ad, so only the first list entry is used.
                nativeExpressADView = adList.get(0);
                nativeExpressADView.getBoundData().getAdPatternType();
                // The ad is rendered before it is added to the container, and onRenderSuccess and
                // onRenderFail only log the result.
                nativeExpressADView.render();
                if (mNativeExpressContainer.getChildCount() > 0) {		// 保证只有一个广告
                    mNativeExpressContainer.removeAllViews();
                }
                mNativeExpressContainer.addView(nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADExposure");
                // Like OnError and OnClick, OnShow is moved onto the main thread with
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNativeAdCallback.OnShow();
                    }
                });
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADClicked");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNativeAdCallback.OnClick();
                    }
                });
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADClosed");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADCloseOverlay");
            }

        });

        // Video starts muted with autoplay policy 0, and play policy 1 is set for the ad.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setVideoPlayPolicy(1);

        nativeExpressAD.loadAD(1);
    }

    public static void onDestroy() {
        // Destroying and then nulling the field makes a second onDestroy call do nothing.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
    }
}
