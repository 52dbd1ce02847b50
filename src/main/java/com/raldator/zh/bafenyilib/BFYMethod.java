/*
 * Static helpers for the SDK's app-side flows: they read remote config from BFYConfig and
 * persisted counters and dates from PreferenceUtil to decide on update prompts, review-sensitive
 * UI and notification prompts, and they open web pages, store pages and share sheets. Startup runs
 * splashReportStatistical, then report after 800 ms, then updateParams after a successful "init"
 * report. Each stage retries through a persisted counter. When a stage succeeds or gives up, it
 * hands the ad config to callbacks kept in BFYConfig. setShowMoreApp remembers its last non-null
 * view so later parameter refreshes can re-apply its visibility.
 */
package com.raldator.zh.bafenyilib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.raldator.zh.bafenyilib.activeWindow.BFYActiveWindow;
import com.raldator.zh.bafenyilib.activeWindow.BFYActivityWindowLifeCycle;
import com.raldator.zh.bafenyilib.activity.WebActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.raldator.zh.bafenyilib.request.BFYRequestListener;
import com.raldator.zh.bafenyilib.request.http_config.AppConstant;
import com.raldator.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import f.c.a.a.m_2;

import java.text.SimpleDateFormat;

/**
 * 通用方法
 */

public class BFYMethod {

    //权限
    private static String[] feedbackPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Assigned only by setShowMoreApp with a non-null view and kept in a static field, so
     * updateParams can refresh its visibility without a view being passed in.
     */
    @SuppressLint("StaticFieldLeak")
    private static View moreAppView;

    /**
     * Builds a version tag from dependency coordinate strings such as
     * "'group:Android_RaldatorSdk_cn:1.2.3'". Quotes are stripped and the third colon-separated
     * field is taken. A matching entry with fewer than three fields throws
     * ArrayIndexOutOfBoundsException. A later match for the same artifact overwrites an earlier
     * one.
     */
    public static String getRelyVersion(String[] releases) {
        String dependenceVersion;
        String baseVersion = "";
        String bsSdkVersion = "";
        String bsHuaWeiPayVersion = "";
        String bsLocalPayVersion = "";
        String adVersion = "";
        String newsVersion = "";
        // The branches are checked in order and the first artifact name an entry contains wins, so
        // one entry fills at most one slot.
        for (String dependence : releases) {
            if (dependence.contains("Android_RaldatorSdk_cn")) {
                dependenceVersion = dependence.replace("'", "");
                dependenceVersion = dependenceVersion.split(":")[2];
                baseVersion = dependenceVersion;

            } else if (dependence.contains("Android_RaldatorAd_cn")) {
                dependenceVersion = dependence.replace("'", "");
                dependenceVersion = dependenceVersion.split(":")[2];
                adVersion = dependenceVersion;
            } else if (dependence.contains("Android_RaldatorPay_cn")) {
                dependenceVersion = dependence.replace("'", "");
                dependenceVersion = dependenceVersion.split(":")[2];
                bsHuaWeiPayVersion = dependenceVersion;
            } else if (dependence.contains("Android_RaldatorLocalPay_cn")) {
                dependenceVersion = dependence.replace("'", "");
                dependenceVersion = dependenceVersion.split(":")[2];
                bsLocalPayVersion = dependenceVersion;
            } else if (dependence.contains("Android_RaldatorNews")) {
                dependenceVersion = dependence.replace("'", "");
                dependenceVersion = dependenceVersion.split(":")[2];
                newsVersion = dependenceVersion;
            }
        }

        String version = "";

        // Suffix order is fixed here, not by input order. For example, base 1.2.3 and ad 4.5 give
        // "Build1.2.3-a4.5". With no base entry the result starts with a dash, and with no matches
        // it is empty.
        if (!baseVersion.isEmpty()) {
            version += "Build" + baseVersion;
        }
        if (!bsHuaWeiPayVersion.isEmpty()) {
            version += "-hp" + bsHuaWeiPayVersion;
        }
        if (!bsLocalPayVersion.isEmpty()) {
            version += "-lp" + bsLocalPayVersion;
        }
        if (!adVersion.isEmpty()) {
            version += "-a" + adVersion;
        }
        if (!newsVersion.isEmpty()) {
            version += "-i" + newsVersion;
        }

        return version;
    }

    /**
     * The result arrives after 1000 ms through a Handler on the calling thread's looper, so the
     * caller needs a looper thread. When an update exists, a click always yields Update. Otherwise
     * a forced-update config of "on" wins. Optional prompts are throttled separately for the main
     * screen and other screens.
     */
    public static void getUpdateType(boolean isMainActivity, boolean isClick, BFYMethodListener.GetUpdateResult result) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stored dates are day strings, so the throttle compares calendar dates, and
                // getGapCount's result is compared against 10.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                if (isUpdate()) {
                    if (isClick) {
                        result.onResult(ShowUpdateType.ShowUpdateTypeUpdate);
                    } else if (BFYConfig.getNewForceUpdate().equals("on")) {
                        result.onResult(ShowUpdateType.ShowUpdateTypeForceUpdate);
                    } else {
                        if (isMainActivity) {
                            // An empty stored date means no prompt was recorded. Showing stamps
                            // today's date, so the next optional prompt waits until the gap
                            // reaches 10.
                            if (PreferenceUtil.getString("main_update_date", "").equals("") || PreferenceUtil.getGapCount(PreferenceUtil.getString("main_update_date", ""), sdf.format(System.currentTimeMillis())) >= 10L) {
                                PreferenceUtil.put("main_update_date", sdf.format(System.currentTimeMillis()));
                                result.onResult(ShowUpdateType.ShowUpdateTypeUpdate);
                            } else {
                                result.onResult(ShowUpdateType.ShowUpdateTypeNone);
                            }
                        } else {
                            if (PreferenceUtil.getString("update_date", "").equals("") || PreferenceUtil.getGapCount(PreferenceUtil.getString("update_date", ""), sdf.format(System.currentTimeMillis())) >= 10L) {
                                PreferenceUtil.put("update_date", sdf.format(System.currentTimeMillis()));
                                result.onResult(ShowUpdateType.ShowUpdateTypeUpdate);
                            } else {
                                result.onResult(ShowUpdateType.ShowUpdateTypeNone);
                            }
                        }

                    }
                } else {
                    // With no pending update, both throttle dates are cleared, so the first prompt
                    // after a newer version is published shows at once.
                    PreferenceUtil.put("update_date", "");
                    PreferenceUtil.put("main_update_date", "");
                    result.onResult(ShowUpdateType.ShowUpdateTypeNone);
                }
            }
        }, 1000);

    }

    /**
     * Only market builds can be in review state. The persisted isAudit flag defaults to true and
     * then forces review.
     */
    public static boolean isReviewState() {
        if (BFYConfig.getIsAppMarket()) {
            if (PreferenceUtil.getBoolean("isAudit", true)) {
                return true;
            } else {
                // Once isAudit is false, review lasts only while the installed code is higher than
                // the remote one. Installed 12 against remote 11 gives true, and 11 against 11
                // gives false. Integer.parseInt throws NumberFormatException on non-numeric
                // config.
                return Integer.parseInt(BFYConfig.getAppVersionCode()) > Integer.parseInt(BFYConfig.getUpdateVersion());
            }
        } else {
            return false;
        }
    }

    public static boolean isShowAdState() {
        // Only the exact string "on" counts. A missing key yields the empty default and so false.
        return BFYConfig.getOtherParamsForKey("isShowAd", "").equals("on");
    }

    /**
     * Returns true only when notifications are off and no prompt date is stored or the elapsed
     * value is 10 or more. Returning true stamps the current time, so repeated calls return true
     * at most once per window. Enabled notifications return false without touching the stored
     * date.
     */
    public static boolean isShowNotification(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
        if (isEnabled) {
            return false;
        } else {
            long firstSetDate = PreferenceUtil.getFirstSetNotificationDate();
            if (firstSetDate != 0 && PreferenceUtil.getTimeExpend(firstSetDate) < 10) {
                return false;
            }
            PreferenceUtil.setFirstSetNotificationDate(System.currentTimeMillis());
            return true;
        }
    }

    private static boolean isUpdate() {
        // The comparison is strict, so equal version codes mean no update.
        return Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode());
    }


    /**
     * Installs a permission result listener on the activity for request code 1314 that opens the
     * feedback chat once the permission is granted. This method requests no permission itself. It
     * immediately opens the page chosen by urlType. An unmatched type leaves the url empty and
     * still starts WebActivity.
     */
    public static void openUrl(BFYBaseActivity context, UrlType urlType) {
        context.permissionsLinsten = (requestCode, permissions, grantResults) -> {
            if (requestCode == 1314) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The device id comes from Settings.System under android_id and goes into the
                    // query string, the same way as in the feedback branch below.
                    String deviceId = Settings.System.getString(context.getContentResolver(), "android_id");
                    String url = "https://platform.sdkhost.example/h5-chat?appId=" + BFYConfig.getStaticticalAppid() + "&deviceId=" + deviceId + "&lang=cn";
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                } else {
                    m_2.l("当前功能需要获取权限");
                }
            }
        };
        String url = "";
        if (urlType == UrlType.UrlTypeFeedBack) {
            String deviceId = Settings.System.getString(context.getContentResolver(), "android_id");
            url = "https://platform.sdkhost.example/h5-chat?appId=" + BFYConfig.getStaticticalAppid() + "&deviceId=" + deviceId + "&lang=cn";
        } else if (urlType == UrlType.UrlTypeMoreApp) {
            url = "https://m.sdkhost.example/index.html?language=cn" + "&system=android" + "&packages=" + BFYConfig.getPkgName();
        } else if (urlType == UrlType.UrlTypeUserAgreement) {
            url = "https://h5.sdkhost.example/privacy/service-protocol.html";
        } else if (urlType == UrlType.UrlTypePrivacy) {
            url = "https://h5.sdkhost.example/privacy/index-cn.html?appId=" + BFYConfig.getStaticticalAppid();
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * report_num is persisted. Values 0 and 1 each make one network attempt, and each failure
     * bumps the count and recurses. At 2 the count resets and callbacks fire with the cached
     * params, so a chain makes at most two attempts. Each attempt is posted to the main thread, so
     * a retry may start from whichever thread the failure arrives on.
     */
    public static void report(Activity activity, String initType) {
        if (PreferenceUtil.getInt("report_num", 0) == 0 || PreferenceUtil.getInt("report_num", 0) == 1) {
            // Even with a zero delay, the request runs on a later turn of the main looper, not
            // inline.
            new Handler(Looper.getMainLooper()).postDelayed(() -> BFYRequest.getTimeStamp((isSuccess, timeStamp) -> {
                if (isSuccess) {
                    BFYRequest.reportStatistical(activity, timeStamp, new BFYRequestListener.ReportStatisticalResult() {
                        @Override
                        public void onError() {
                            PreferenceUtil.put("report_num", PreferenceUtil.getInt("report_num", 0) + 1);
                            BFYMethod.report(activity, initType);
                        }

                        @SuppressLint("CheckResult")
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (!isSuccess) {
                                PreferenceUtil.put("report_num", PreferenceUtil.getInt("report_num", 0) + 1);
                                BFYMethod.report(activity, initType);
                            } else {
                                PreferenceUtil.put("report_num", 0);
                                // Only the startup path continues into updateParams, which then
                                // delivers the ad callbacks.
                                if (initType.equals("init")) {
                                    BFYMethod.updateParams(initType);
                                }
                                // The more-apps picture fetch runs after success and after giving
                                // up, and its result is ignored.
                                BFYRequest.getMoreAppPic((isSuccess1, moreAppPicList) -> { });
                            }
                        }
                    });
                } else {
                    PreferenceUtil.put("report_num", PreferenceUtil.getInt("report_num", 0) + 1);
                    BFYMethod.report(activity, initType);
                }
            }), 0);
        } else {
            // Giving up still delivers the cached ad config, so startup callbacks fire even when
            // the network fails.
            PreferenceUtil.put("report_num", 0);
            if (initType.equals("init")) {
                if (BFYConfig.adCallBackForInit != null)
                    BFYConfig.adCallBackForInit.onSuccess(BFYConfig.getOtherParamsForKey("adJson", ""));
                if (BFYConfig.adCallBackForSplash != null)
                    BFYConfig.adCallBackForSplash.onSuccess(isReviewState(),BFYConfig.getAdServer(),BFYConfig.getOtherParamsForKey("adJson", ""));
            }
            BFYRequest.getMoreAppPic((isSuccess, moreAppPicList) -> { });
        }
    }

     /**
      * Makes one attempt with no retry. It passes the reverse boolean pair from reportSplashAd and
      * only logs each outcome.
      */
     public static void reportRewardVideoAd(Activity activity) {
        BFYRequest.getTimeStamp((isSuccess, timeStamp) -> {
            if (isSuccess) {
                BFYRequest.reportStatistical(activity, timeStamp, false, true, new BFYRequestListener.ReportStatisticalResult() {
                    @Override
                    public void onError() {
                        Log.i("report_error", "reportSplashAd: 激励广告上报失败");
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(boolean isSuccess) {
                        Log.i("report_error", "reportSplashAd: 激励广告上报 " + isSuccess);
                    }
                });
            } else {
                Log.i("report_error", "reportSplashAd: 激励广告上报获取时间戳失败");
            }
        });
    }

    /**
     * Makes one attempt with no retry, and each outcome, including a timestamp failure, is only
     * logged.
     */
    public static void reportSplashAd(Activity activity) {
        BFYRequest.getTimeStamp((isSuccess, timeStamp) -> {
            if (isSuccess) {
                BFYRequest.reportStatistical(activity, timeStamp, true, false, new BFYRequestListener.ReportStatisticalResult() {
                    @Override
                    public void onError() {
                        Log.i("report_error", "reportSplashAd: 开屏广告上报失败");
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(boolean isSuccess) {
                        Log.i("report_error", "reportSplashAd: 开屏广告上报 " + isSuccess);
                    }
                });
            } else {
                Log.i("report_error", "reportSplashAd: 开屏广告上报获取时间戳失败");
            }
        });
    }

    /**
     * Opens the package's store page through a market URI. On one device brand it instead targets
     * that brand's store app by explicit class name. Any exception from startActivity, such as no
     * app to handle the intent, becomes a toast.
     */
    public static void score(Context context) {
        try {
            if (!"samsung".equals(Build.BRAND)) {
                // Open the app market page
                Uri uri = Uri.parse("market://details?id=" + BFYConfig.getPkgName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK is what allows starting from a non-activity Context.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(marketIntent);
            } else {
                // Launch Samsung Apps
                Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + BFYConfig.getPkgName());
                Intent samsungAppsIntent = new Intent();
                samsungAppsIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                samsungAppsIntent.setData(uri);
                context.startActivity(samsungAppsIntent);
            }
        } catch (Exception e) {
            Toast.makeText(context, "未安装应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void setDomainAddress(String doaminAddress) {
        // Overwrites a process-wide static, so the value holds for the rest of the process until
        // it is set again.
        AppConstant.Service_DOMAIN = doaminAddress;
    }

    public static void setPhoneState(boolean isReadPhoneState) {
        // Persists the flag under the read_phone_state key.
        PreferenceUtil.put("read_phone_state", isReadPhoneState);
    }

    /**
     * A null argument re-applies visibility to the remembered view. The view is hidden in review
     * state or when the new-more-app config contains "off" in any letter case, for example "OFF".
     */
    public static void setShowMoreApp(View view) {
        if (view != null) {
            moreAppView = view;
        }
        if (moreAppView != null) {
            moreAppView.setVisibility(isReviewState() || BFYConfig.getNewMoreApp().toLowerCase().contains("off") ? View.GONE : View.VISIBLE);
        }
    }

    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text joins the configured app name and market URL.
        intent.putExtra(Intent.EXTRA_TEXT, "我正在使用" + BFYConfig.getAppName() + "，快来试试吧！" + BFYConfig.getMarketUrl());
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * With a fragment, each is_hidden callback with a true state reports the active-window choice
     * and refreshes params without firing the init callbacks. The lifecycle observer is attached
     * to the fragment's lifecycle when a fragment is given, and to the activity's otherwise.
     */
    public static void showScoreOrShare(AppCompatActivity activity, BFYBaseFragment baseFragment, BFYMethodListener.GetActiveWindowResult getActiveWindowResult) {
        BFYActivityWindowLifeCycle activityWindowLifeCycle = new BFYActivityWindowLifeCycle(activity, getActiveWindowResult);
        if (baseFragment != null) {
            baseFragment.is_hidden(state -> {
                if (state) {
                    getActiveWindowResult.onResult(BFYActiveWindow.isShowScoreOrShare());
                    updateParams("");
                }
            });
            baseFragment.getLifecycle().addObserver(activityWindowLifeCycle);
        } else {
            activity.getLifecycle().addObserver(activityWindowLifeCycle);
        }
    }

    /**
     * Stores the callbacks in static BFYConfig fields before reporting starts, so the async report
     * and updateParams chains can reach them. new Handler() needs a looper on the calling thread.
     */
    public static void splashReportStatistical(BFYBaseActivity activity, BFYMethodListener.AdCallBackForInit adListenerForInit, BFYMethodListener.AdCallBackForSplash adListenerForSplash) {
        BFYConfig.adCallBackForInit = adListenerForInit;
        BFYConfig.adCallBackForSplash = adListenerForSplash;
        new Handler().postDelayed(() -> report(activity, "init"), 800);
    }

    /**
     * With no configured APK link, opens the store page as score does. With a link, opens it
     * through ACTION_VIEW and falls back to the store page only if that start throws.
     */
    public static void updateApk(Context context) {
        if (BFYConfig.getUpdateApk().isEmpty()) {
            try {
                if (!"samsung".equals(Build.BRAND)) {
                    // Open the app market page
                    Uri uri = Uri.parse("market://details?id=" + BFYConfig.getPkgName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(marketIntent);
                } else {
                    // Launch Samsung Apps
                    Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + BFYConfig.getPkgName());
                    Intent samsungAppsIntent = new Intent();
                    samsungAppsIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                    samsungAppsIntent.setData(uri);
                    context.startActivity(samsungAppsIntent);
                }
            } catch (Exception e) {
                Toast.makeText(context, "未安装应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            try {
                Uri uri = Uri.parse(BFYConfig.getUpdateApk());
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                try {
                    if (!"samsung".equals(Build.BRAND)) {
                        // Open the app market page
                        Uri uri = Uri.parse("market://details?id=" + BFYConfig.getPkgName());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(marketIntent);
                    } else {
                        // Launch Samsung Apps
                        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + BFYConfig.getPkgName());
                        Intent samsungAppsintent = new Intent();
                        samsungAppsintent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                        samsungAppsintent.setData(uri);
                        context.startActivity(samsungAppsintent);
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "未安装应用市场", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }
    }

    //更新参数
    @SuppressLint("CheckResult")
    public static void updateParams(String initType) {
        // updateParamsNum is persisted and counts failed attempts. At 2 it resets and delivers the
        // cached ad config, so one chain makes at most two attempts, like report.
        if (PreferenceUtil.getInt("updateParamsNum", 0) >= 2) {
            PreferenceUtil.put("updateParamsNum", 0);
            m_2.l("网络异常，请检查网络连接是否通畅。");
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Callbacks are posted to the main looper, so they run on the main thread whatever
            // thread reached this point.
            mainHandler.post(() -> {
                if (initType.equals("init")) {
                    if (BFYConfig.adCallBackForInit != null)
                        BFYConfig.adCallBackForInit.onSuccess(BFYConfig.getOtherParamsForKey("adJson", ""));
                    if (BFYConfig.adCallBackForSplash != null)
                        BFYConfig.adCallBackForSplash.onSuccess(isReviewState(),BFYConfig.getAdServer(),BFYConfig.getOtherParamsForKey("adJson", ""));
                }
            });
        } else {
            BFYRequest.getTimeStamp((isSuccessTime, timeStamp) -> {
                if (isSuccessTime) {
                    BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), isSuccess -> {
                        if (isSuccess) {
                            // setShowMoreApp(null) re-evaluates the remembered view against the
                            // fresh config. Like the callbacks, it runs on the main thread because
                            // it changes view visibility.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(() -> {
                                setShowMoreApp(null);
                                if (initType.equals("init")) {
                                    if (BFYConfig.adCallBackForInit != null)
                                        BFYConfig.adCallBackForInit.onSuccess(BFYConfig.getOtherParamsForKey("adJson", ""));
                                    if (BFYConfig.adCallBackForSplash != null)
                                        BFYConfig.adCallBackForSplash.onSuccess(isReviewState(),BFYConfig.getAdServer(),BFYConfig.getOtherParamsForKey("adJson", ""));
                                }
                            });
                            // The counter is reset as soon as the work is posted, before that work
                            // runs.
                            PreferenceUtil.put("updateParamsNum", 0);
                        } else {
                            // A failed timestamp or params fetch both bump the counter and
                            // recurse. Because the count is persisted, an interrupted chain
                            // resumes from its stored count on the next call.
                            PreferenceUtil.put("updateParamsNum", PreferenceUtil.getInt("updateParamsNum", 0) + 1);
                            updateParams(initType);
                        }
                    });
                } else {
                    PreferenceUtil.put("updateParamsNum", PreferenceUtil.getInt("updateParamsNum", 0) + 1);
                    updateParams(initType);
                }
            });
        }
    }

}
