/*
 * Loads a qq.e unified interstitial and shows it as soon as it arrives, either as a popup or full
 * screen. One ad at a time is kept in the static iad: getIAD closes and destroys any earlier one
 * before building the next, setVideoOption then configures it, and loadAD starts the request. A
 * failed load with isPriority set hands over to TTInterstitialADUtil; otherwise the error goes to
 * the InterstitialCallback, which also hears exposure and closing.
 */
package com.bellafen.adlibrary.unad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bellafen.adlibrary.impl.InterstitialCallback;
import com.bellafen.adlibrary.ttad.TTInterstitialADUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class UnInterstitialADUtil {
    private static UnifiedInterstitialAD iad;

    public static void showInterstitialAD(@NonNull Activity activity, @NonNull String qqInterstitialId,
                                          boolean isVerticalPopupWnd, @NonNull InterstitialCallback interstitialCallback) {
        // An empty openadsdk id and false priority mean a failed load is reported through
        // onInterstitialError rather than handed over.
        showInterstitialAD(activity, qqInterstitialId, "", false,
                isVerticalPopupWnd, interstitialCallback);
    }

    public static void showInterstitialAD(@NonNull Activity activity, @NonNull String qqInterstitialId, @NonNull String ttInterstitialId,
                                          boolean isPriority, boolean isVerticalPopupWnd, @NonNull InterstitialCallback interstitialCallback) {
        // Order matters: setVideoOption works on the iad field that getIAD has just assigned, and
        // both must finish before loadAD.
        iad = getIAD(activity, qqInterstitialId, ttInterstitialId,	isPriority, isVerticalPopupWnd, interstitialCallback);
        setVideoOption(activity);
        iad.loadAD();
    }

    private static UnifiedInterstitialAD getIAD(@NonNull final Activity context, @NonNull String qqInterstitialId,
                                                @NonNull final String ttInterstitialId, boolean isPriority,
                                                final boolean isVerticalPopupWnd,
                                                @NonNull final InterstitialCallback interstitialCallback) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // The listener reads the static iad when each callback fires, so it acts on whatever ad
        // the field holds at that moment.
        return iad = new UnifiedInterstitialAD(context, qqInterstitialId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                iad.getAdPatternType();
                Log.d("InterstitialAD",
                        "eCPM = " + iad.getECPM() + " , eCPMLevel = " + iad.getECPMLevel());
                // The flag picks the display form: true uses showAsPopupWindow, false uses show.
                if (isVerticalPopupWnd) {
                    iad.showAsPopupWindow();
                } else {
                    iad.show();
                }
            }

            @Override
            public void onVideoCached() {
                Log.i("InterstitialAD", "onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                String msg = adError.getErrorMsg();
                Log.i("InterstitialAD", "onNoAD: " + msg);
                if (isPriority) {
                    TTInterstitialADUtil.showInterstitialAD(context, ttInterstitialId,true, interstitialCallback);
                } else {
                    interstitialCallback.onInterstitialError(adError.getErrorCode(), msg);
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                // Success is reported on exposure, not on receipt of the ad.
                interstitialCallback.onInterstitialSuccess();
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                interstitialCallback.onInterstitialClose();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
    }

    private static void setVideoOption(Activity activity) {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(0)
                .build();
        iad.setVideoOption(option);
        // Video length is bounded to the range 5 to 60.
        iad.setMinVideoDuration(5);
        iad.setMaxVideoDuration(60);
        // The play policy is derived from the autoplay policy set just above, and with 0 it
        // depends on Wi-Fi as traced in getVideoPlayPolicy.
        iad.setVideoPlayPolicy(getVideoPlayPolicy(option.getAutoPlayPolicy(), activity));
    }



    public static void onDestroy() {
        // Same release steps as at the start of getIAD, and nulling iad makes repeated calls do
        // nothing.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
    }


    private static final int VIDEO_ALWAYS_PLAY = 1;
    private static final int VIDEO_MOBILE_MUTEX_PLAY = 2;
    /**
     * VIDEO_NEVER_PLAY and VIDEO_UNKNOWN share the value 0: 0 is the input that triggers the Wi-Fi
     * check, and also what getVideoPlayPolicy returns for an unmatched input.
     */
    private static final int VIDEO_NEVER_PLAY = 0;
    private static final int VIDEO_UNKNOWN = 0;
    /**
     * Maps an autoplay policy to a play policy: 1 and 2 pass through, 0 becomes 1 on connected
     * Wi-Fi or when no ConnectivityManager is available and 2 otherwise, and any other value, for
     * example 3, returns 0.
     */
    private static int getVideoPlayPolicy(int videoPolicy, Activity activity) {
        switch (videoPolicy) {
            case VIDEO_ALWAYS_PLAY:
                return VIDEO_ALWAYS_PLAY;
            case VIDEO_NEVER_PLAY:
                ConnectivityManager connManager = (ConnectivityManager) activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager == null) {
                    return VIDEO_ALWAYS_PLAY;
                }
                NetworkInfo wifiNetworkInfo = connManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Missing Wi-Fi info counts as not connected, which gives VIDEO_MOBILE_MUTEX_PLAY.
                boolean isWifi = wifiNetworkInfo == null ? false : wifiNetworkInfo.isConnected();
                return isWifi ? VIDEO_ALWAYS_PLAY : VIDEO_MOBILE_MUTEX_PLAY;
            case VIDEO_MOBILE_MUTEX_PLAY:
                return VIDEO_MOBILE_MUTEX_PLAY;
        }
        return VIDEO_UNKNOWN;
    }
}
