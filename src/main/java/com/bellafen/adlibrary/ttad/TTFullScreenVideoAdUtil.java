/*
 * Loads one full-screen video ad from the TT SDK and shows it, through two public entry points
 * that share the static ad and flags below. preFullScreenVideoAd only fetches and caches the ad.
 * The ad then waits in ttFullScreenVideoAd with isLoad true until perShow displays it, or it is
 * shown at once if showFullScreenVideoAd set show while the fetch was running.
 * showFullScreenVideoAd fetches the ad and displays it as soon as the video is cached. isLoading
 * keeps a second request from starting while one runs, and each error, show or Destroy clears the
 * flags so the next call can start over.
 */
package com.bellafen.adlibrary.ttad;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.bellafen.adlibrary.impl.FullScreenVideoAdCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TTFullScreenVideoAdUtil {
    private static final String TAG = "TTFullScreenVideoAdUtil";

    /**
     * The ad last stored by either load path. It is nulled once it has been shown or on Destroy,
     * so a non-null value means a loaded ad that has not been displayed.
     */
    public static TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * Set to true only by the preload path's cache callback. Any show, new load start or error
     * clears it, so callers can check it before calling perShow.
     */
    public static boolean isLoad = false;
    /**
     * Set by showFullScreenVideoAd to ask for display. When a preload is already running, that
     * preload's cache callback reads this flag and shows the ad instead of a second request being
     * made.
     */
    public static boolean show = false;
    /**
     * Both public entry points return early while this is true. Errors, the cache callbacks and
     * the show steps clear it.
     */
    public static boolean isLoading = false;



    /**
     * Resets all three flags and drops the ad reference without calling anything on the ad. A load
     * still in flight can set the fields again when its callbacks arrive.
     */
    public static void Destroy(){
        isLoad = false;
        show = false;
        isLoading = false;
        if (ttFullScreenVideoAd != null){
            ttFullScreenVideoAd = null;
        }
    }

    /**
     * Shows the cached ad on the UI thread with GAME_GIFT_BONUS as the scene. With no ad stored it
     * does nothing.
     */
    public static void perShow(final Activity context) {
        if (ttFullScreenVideoAd != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flags are cleared before display and the field is nulled right after it.
                    // The same ad object is therefore not shown twice, and the next public call
                    // starts a fresh load.
                    isLoad = false;
                    isLoading = false;
                    show = false;
                    ttFullScreenVideoAd.showFullScreenVideoAd(context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    ttFullScreenVideoAd = null;
                }
            });

        }
    }

    /**
     * Issues the SDK request for the preload path. Loading counts as finished in the no-argument
     * onFullScreenVideoCached, not in onFullScreenVideoAdLoad, which only stores the ad and binds
     * its listener.
     */
    private static void preFullScreenVideoAd(final Activity context, final String adUn,
                                  int orientation,final FullScreenVideoAdCallback fullScreenVideoAdCallback) {

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        mTTAdNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(adUn)
                .setOrientation(1).build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Resetting the flags lets the next call retry, and a show request made while this
                // load ran ends with it. The error is reported on the UI thread like every other
                // callback.
                show = false;
                isLoad = false;
                isLoading = false;
                Log.i("ShowFullScreenVideoAd", "onError: code:"+code+"/"+message);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullScreenVideoAdCallback.error(true, "tt",code);
                    }
                });
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Stored first because the cache callback below reads this field to decide whether
                // the load produced an ad.
                ttFullScreenVideoAd = ad;
                Log.e(TAG, "onFullScreenVideoAdLoad: pre");

                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    // Display and close events are forwarded to the caller on the UI thread. Bar
                    // clicks, completion and skips are only logged.
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> preFullVideoAd show");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fullScreenVideoAdCallback.onRewardSuccessShow();
                            }
                        });
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> preFullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> preFullVideoAd close");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fullScreenVideoAdCallback.OnClose();
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> preFullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> preFullVideoAd skipped");
                    }
                });
            }

            // The overload that receives the ad is left empty. All caching state changes are made
            // in the no-argument version below.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoCached() {
                // A null field means no ad was stored before the cache event. The flags are then
                // cleared without calling the caller's error method.
                if (ttFullScreenVideoAd != null) {
                    isLoading = false;
                    isLoad = true;
                    // show is true when showFullScreenVideoAd was called while this preload ran.
                    // That call returned early on isLoading, so the ad is displayed here instead.
                    if (show) {
                        perShow(context);
                    }
                } else {
                    isLoad = false;
                    isLoading = false;
                    Log.e(TAG, "onFullScreenVideoCached: null");
                }
            }
        });

    }

    /**
     * isLoad is cleared even when the call returns early. For example, two calls in a row start
     * one request, and the second call only clears isLoad.
     */
    public static void preFullScreenVideoAd(final Activity activity, final String adUn,final FullScreenVideoAdCallback fullScreenVideoAdCallback) {
        isLoad = false;
        boolean noad = false;
        if (isLoading){
            return;
        }

        if (noad){
            return;
        }else {
            isLoading = true;
        }
        preFullScreenVideoAd(activity, adUn,1,fullScreenVideoAdCallback);
    }

    /**
     * Load-and-show request path. Unlike the preload, it never sets isLoad and displays the ad
     * from its own cache callback.
     */
    private static void showFullScreenVideoAd(final Activity context, final String adUn,
                                  int orientation,final FullScreenVideoAdCallback fullScreenVideoAdCallback) {

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        mTTAdNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(adUn)
                .setOrientation(1).build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                show = false;
                isLoad = false;
                isLoading = false;
                Log.i("ShowFullScreenVideoAd", "onError: code:"+code+"/"+message);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullScreenVideoAdCallback.error(true, "tt",code);
                    }
                });
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ttFullScreenVideoAd = ad;

                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fullScreenVideoAdCallback.onRewardSuccessShow();
                            }
                        });
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fullScreenVideoAdCallback.OnClose();
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoCached() {
                // Display happens here with the same reset-then-null sequence as perShow. The
                // flags are cleared before the posted show runs.
                if (ttFullScreenVideoAd != null) {
                    isLoad = false;
                    isLoading = false;
                    show = false;
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ttFullScreenVideoAd.showFullScreenVideoAd(context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                            ttFullScreenVideoAd = null;
                        }
                    });

                } else {
                    // With no stored ad the user sees a short toast, and the caller's callback is
                    // not called.
                    Toast.makeText(context, "请先加载广告", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * show is set before the isLoading check. A call made while a preload runs therefore turns
     * that preload into a show and returns without a new request. Otherwise a fresh request starts
     * even if a preloaded ad is waiting, and its load replaces that ad in the field. perShow is
     * the call that displays a waiting ad.
     */
    public static void showFullScreenVideoAd(final Activity activity, final String adUn,final FullScreenVideoAdCallback fullScreenVideoAdCallback){
        show = true;
        if (isLoading){
            return;
        }else{
            isLoading = true;
        }
        isLoad = false;
        showFullScreenVideoAd(activity, adUn,1,fullScreenVideoAdCallback);
    }
}
