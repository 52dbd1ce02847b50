/*
 * Shows a qq.e unified banner at the full screen width in a caller's container and reports
 * exposure and closing through an optional BannerAdCallback. With isPriority set, a failed load
 * hands over to TTBannerAdUtil; otherwise the container is emptied and onHide is called. The
 * banner from the latest call is held in bv, which onDestroy releases.
 */
package com.bellafen.adlibrary.unad;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellafen.adlibrary.impl.BannerAdCallback;
import com.bellafen.adlibrary.ttad.TTBannerAdUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class UnBannerAdUtil {

    private static UnifiedBannerView bv;

    /**
     * Height is the width divided by 6.4 and rounded, for example a 1080-pixel-wide screen gives
     * 1080 / 6.4 = 168.75, so 169 pixels.
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    public static void showBannerAd(Activity activity, @NonNull String ttPosId, final ViewGroup container, @Nullable BannerAdCallback adCallback){
        // An empty second id and false priority mean a failed load only clears the container and
        // calls onHide.
        showBannerAd(activity,ttPosId,"",container,false,adCallback);
    }

    public static void showBannerAd(Activity context, @NonNull String ttPosId, @NonNull String ysPosId,
                                    final ViewGroup mBannerContainer, boolean isPriority, @Nullable BannerAdCallback mBannerAdCallback) {
        bv = new UnifiedBannerView(context, ttPosId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("ad_show", "onNoAD: ");
                // ysPosId becomes the openadsdk position id for the fallback, which receives the
                // same container and callback.
                if (isPriority) {
                    TTBannerAdUtil.showBannerAd(context, ysPosId, mBannerContainer, true, mBannerAdCallback);
                } else {
                    mBannerContainer.removeAllViews();
                    if (mBannerAdCallback != null) {
                        mBannerAdCallback.onHide();
                    }
                }
            }

            @Override
            public void onADReceive() {
                Log.i("ad_show", "onADReceive: ");
            }

            @Override
            public void onADLeftApplication() {
                Log.i("ad_show", "onADLeftApplication: ");
            }

            @Override
            public void onADExposure() {
                Log.i("ad_show", "onADExposure: ");
                if (mBannerAdCallback != null) {
                    mBannerAdCallback.onShow();
                }
            }

            @Override
            public void onADClosed() {
                Log.i("ad_show", "onADClosed: ");
                if (mBannerAdCallback != null) {
                    mBannerAdCallback.onHide();
                }
            }

            @Override
            public void onADClicked() {
                Log.i("ad_show", "onADClicked: ");
            }

            @Override
            public void onADCloseOverlay() {
                Log.i("ad_show", "onADCloseOverlay: ");
            }

            @Override
            public void onADOpenOverlay() {
                Log.i("ad_show", "onADOpenOverlay: ");
            }
        });
        // The view joins the container with the computed size before loadAD starts the request.
        mBannerContainer.addView(bv, getUnifiedBannerLayoutParams(context));
        bv.loadAD();
    }

    public static void onDestroy() {
        // Nulling bv after destroy makes a second onDestroy call do nothing.
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }
}
