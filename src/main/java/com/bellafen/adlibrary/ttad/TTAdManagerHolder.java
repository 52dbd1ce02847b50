/*
 * Initialises the ad SDK once per process from an app id, an app name and a test flag, and hands
 * out its manager afterwards. The config carries a custom controller that answers the SDK's
 * location, phone-state and external-write questions from live permission checks. A static flag
 * turns later init calls into no-ops and makes get throw until init has run, so init must come
 * before any banner or draw-video loading.
 */
package com.bellafen.adlibrary.ttad;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

public class TTAdManagerHolder {

    /**
     * Set once TTAdSdk.init has returned. doInit reads it to skip re-initialisation, and get reads
     * it to refuse access before init.
     */
    private static boolean sInit;

    /**
     * testModel goes straight to the SDK's debug switch, so test and release builds differ only in
     * that flag here.
     */
    private static TTAdConfig buildConfig(Context context, @NonNull String ttId, @NonNull String appName, boolean testModel) {
        return new TTAdConfig.Builder()
                .appId(ttId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(testModel)
                .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                .customController(new TTCustomController() {
                    // Each answer is computed when the SDK asks, so a permission granted after
                    // init shows up on the next query instead of being fixed at init time.
                    @Override
                    public boolean isCanUseLocation() {
                        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                                PackageManager.PERMISSION_GRANTED;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED;
                    }

                })
                .needClearTaskReset()
                .build();
    }

    private static void doInit(Context context, @NonNull String ttId, @NonNull String appName, boolean testModel) {
        // Only the first call's context, id, name and testModel take effect; later calls with
        // other values are ignored without any error.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, ttId, appName, testModel));
            sInit = true;
        }
    }

    public static TTAdManager get() {
        if (!sInit) {
            // For example, calling TTBannerAdUtil.showBannerAd before init fails here with this
            // RuntimeException, before any view is touched.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, @NonNull String ttId, @NonNull String appName, boolean testModel) {
        doInit(context, ttId, appName, testModel);
    }

}
