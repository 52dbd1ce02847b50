/*
 * Loads one banner from the ad SDK into a caller's container, either as an express template that
 * must be rendered or as a classic banner whose view is added at once. Both entry points clear the
 * container, build a one-ad slot and report through an optional BannerAdCallback. The overload
 * that takes a second id hands SDK load errors and express render failures to UnBannerAdUtil with
 * that id. Express ads go through bindAdListener, which wires up render and dislike handling. The
 * latest express ad and a shared start timestamp sit in static fields, and onDestroy clears the
 * ad.
 */
package com.bellafen.adlibrary.ttad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellafen.adlibrary.impl.BannerAdCallback;
import com.bellafen.adlibrary.unad.UnBannerAdUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TTBannerAdUtil {

    /**
     * Latest express banner. Each express load replaces it, and onDestroy destroys it and sets it
     * back to null.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * Time in ms when the newest express render was started. It is shared by every banner, so
     * render logs measure from the latest load; for example, a start at 1000 and a success at 1350
     * log 350.
     */
    private static long startTime = 0;

    /**
     * 显示banner
     *
     * @param activity
     * @param ttBannerId
     * @param flBannerAd
     */
    public static void showBannerAd(@NonNull Activity activity, @NonNull String ttBannerId,
                                    @NonNull ViewGroup flBannerAd,
                                    boolean isExpress,
                                    @Nullable BannerAdCallback bannerAdCallback
    ) {
        // Both lookups throw from TTAdManagerHolder.get if the SDK has not been initialised.
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        // Clearing first means an error, or a load that returns nothing, leaves the container
        // blank instead of holding an old banner.
        flBannerAd.removeAllViews();
        // Asks for one ad, with both the express view size and the image size set to 600 by 90.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttBannerId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 90)
                .setImageAcceptedSize(600, 90)
                .build();
        // Express results are templates that become a view only after render, while classic
        // results carry a ready view, so the two paths attach to the container at different
        // points.
        if (isExpress) {
            //请求广告
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i("BannerAd", "onError:    code: " + code + "  message: " + message);
                    flBannerAd.removeAllViews();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty result returns without calling back, so the caller gets neither
                    // onShow nor onHide.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    mTTAd = ads.get(0);
                    // Listeners are bound before render so its result callbacks are in place. This
                    // path binds with needSec true, so a render failure is only logged.
                    bindAdListener(activity, mTTAd, flBannerAd, bannerAdCallback);
                    startTime = System.currentTimeMillis();
                    mTTAd.render();//调用render开始渲染广告，结果通过ExpressAdInteractionListener回调
                    // onShow fires here as soon as rendering starts, and fires again from
                    // onRenderSuccess once the view is attached.
                    if (bannerAdCallback != null) {
                        bannerAdCallback.onShow();
                    }
                }
            });
            return;
        }
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i("BannerAd", "onError:    code: " + code + "  message: " + message);
                flBannerAd.removeAllViews();
                // On the classic path a load error clears the container and reports onHide, so the
                // caller can collapse its slot.
                if (bannerAdCallback != null) {
                    bannerAdCallback.onHide();
                }
            }

            @Override
            public void onBannerAdLoad(final TTBannerAd ad) {
                // A null ad or a null view ends quietly, leaving the container empty with no
                // onShow or onHide.
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                //设置轮播的时间间隔  间隔在30s到120秒之间的值，不设置默认不轮播
                ad.setSlideIntervalTime(30 * 1000);

                // Removing all views before adding means the container holds just this banner view
                // once it is attached.
                flBannerAd.removeAllViews();
                flBannerAd.addView(bannerView);

                if (bannerAdCallback != null) {
                    bannerAdCallback.onShow();
                }

                // Choosing any dislike option removes the banner and reports onHide; showing or
                // cancelling the dialog does nothing.
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String options, boolean enforce) {
                        flBannerAd.removeAllViews();
                        if (bannerAdCallback != null) {
                            bannerAdCallback.onHide();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * Same flow as the overload above, but with a fallback: SDK load errors and express render
     * failures call UnBannerAdUtil.showBannerAd with qqBannerId, the same container and the same
     * callback.
     */
    public static void showBannerAd(@NonNull Activity activity, @NonNull String ttBannerId,
                                    @NonNull String qqBannerId,
                                    @NonNull ViewGroup flBannerAd,
                                    boolean isExpress,
                                    @Nullable BannerAdCallback bannerAdCallback
    ) {
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        flBannerAd.removeAllViews();
        // The sizes differ from the single-id overload: the image size is 640 by 320, and the
        // express size is 600 wide with a height of 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttBannerId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(600, 0)
                .build();
        if (isExpress) {
            //请求广告
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i("BannerAd", "onError:    code: " + code + "  message: " + message);
                    flBannerAd.removeAllViews();
                    // From here on the fallback gets the callback; this class sends no onHide on
                    // this path.
                    UnBannerAdUtil.showBannerAd(activity, qqBannerId, flBannerAd, bannerAdCallback);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    mTTAd = ads.get(0);
                    // needSec false turns on the UnBannerAdUtil fallback inside onRenderFail.
                    bindAdListener(activity, qqBannerId, mTTAd, flBannerAd, false, bannerAdCallback);
                    startTime = System.currentTimeMillis();
                    mTTAd.render();//调用render开始渲染广告，结果通过ExpressAdInteractionListener回调
                    if (bannerAdCallback != null) {
                        bannerAdCallback.onShow();
                    }
                }
            });
            return;
        }
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i("BannerAd", "onError:    code: " + code + "  message: " + message);
                flBannerAd.removeAllViews();
                // Unlike the single-id overload, a classic load error sends no onHide here and
                // passes the same container and callback to the fallback.
                UnBannerAdUtil.showBannerAd(activity, qqBannerId, flBannerAd, bannerAdCallback);
            }

            @Override
            public void onBannerAdLoad(final TTBannerAd ad) {
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                //设置轮播的时间间隔  间隔在30s到120秒之间的值，不设置默认不轮播
                ad.setSlideIntervalTime(30 * 1000);

                flBannerAd.removeAllViews();
                flBannerAd.addView(bannerView);

                if (bannerAdCallback != null) {
                    bannerAdCallback.onShow();
                }

                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String options, boolean enforce) {
                        flBannerAd.removeAllViews();
                        if (bannerAdCallback != null) {
                            bannerAdCallback.onHide();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * Binds without a fallback. The empty id is never passed on, because needSec true skips the
     * fallback call.
     */
    private static void bindAdListener(Activity activity, @NonNull TTNativeExpressAd ad, @NonNull ViewGroup flBannerAd, @Nullable BannerAdCallback bannerAdCallback) {
        bindAdListener(activity, "", ad, flBannerAd, true, bannerAdCallback);
    }

    /**
     * Registers render and dislike handling on an express ad. needSec false sends a render failure
     * to UnBannerAdUtil with qqBannerId, while true only logs it.
     */
    private static void bindAdListener(Activity activity, @NonNull String qqBannerId, @NonNull TTNativeExpressAd ad, @NonNull ViewGroup flBannerAd, boolean needSec, @Nullable BannerAdCallback bannerAdCallback) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                long endtime = System.currentTimeMillis();
                // The elapsed time is measured from the shared startTime, so it belongs to the
                // most recent express load.
                Log.i("BannerAd", "render fail:" + (endtime - startTime));
                if (!needSec) {
                    UnBannerAdUtil.showBannerAd(activity, qqBannerId, flBannerAd, bannerAdCallback);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                long endtime = System.currentTimeMillis();
                Log.i("ExpressView", "render suc:" + (endtime - startTime));
                // The rendered view replaces whatever the container holds, then onShow is
                // reported, and the log prints the child count and the rendered size.
                flBannerAd.removeAllViews();
                flBannerAd.addView(view);
                if (bannerAdCallback != null) {
                    bannerAdCallback.onShow();
                }
                Log.i("ExpressView", "count: " + flBannerAd.getChildCount() + "   width: " + width + "   height: " + height);
            }
        });
        //dislike设置
        bindDislike(activity, ad, flBannerAd, bannerAdCallback);
    }

    /**
     * Choosing a dislike option on an express ad clears the container and reports onHide, the same
     * as the classic dislike path.
     */
    private static void bindDislike(Activity activity, TTNativeExpressAd ad, ViewGroup flBannerAd, BannerAdCallback bannerAdCallback) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                flBannerAd.removeAllViews();
                if (bannerAdCallback != null) {
                    bannerAdCallback.onHide();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Also tears down the UnBannerAdUtil banner. The express ad is destroyed and set to null, so a
     * repeated call skips that step.
     */
    public static void onDestroy() {
        UnBannerAdUtil.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}
