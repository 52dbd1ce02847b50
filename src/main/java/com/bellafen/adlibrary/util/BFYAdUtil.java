/*
 * Shared helpers for the ad flows: today's date as a string, a network check, string and boolean
 * values in the private bfy_ad_sp preferences, and one loading dialog. playVideoAd ties them
 * together. It shows the loading dialog and requests a reward video through BFYAdMethod. It closes
 * the loading dialog once the ad shows or fails, and records the show date under bfy_current_date.
 * On close, it dismisses the caller's dialog and reports completion. The loading dialog and the
 * retry counter are static, so they are shared across every call.
 */
package com.bellafen.adlibrary.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellafen.adlibrary.BFYAdMethod;
import com.bellafen.adlibrary.R;
import com.bellafen.adlibrary.impl.HomePopAdCallback;
import com.bellafen.adlibrary.impl.RewardVideoAdCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BFYAdUtil {
    /**
     * Holds only the most recent loading dialog; dismissLoadingDialog acts on this one alone.
     */
    private static Dialog dialog;
    /**
     * Counts failures that do not come from the ad platform. The first gets a retry toast; the
     * next resets the count to 0 and completes the pop-ad.
     */
    private static int tryCount = 0;
    private static boolean isShowRewardVideoAd;

    public static String getCurrentTime() {
        // Returns a dotted year.month.day string, which playVideoAd stores as the date of the last
        // show.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    //判断网络连接是否可用
    public static boolean isNetworkAvailable(@NonNull Activity activity) {
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is false when there is no ConnectivityManager, no active network, or an
        // active network that reports itself unavailable.
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 保存字符串值
     *
     * @param key   key
     * @param value value
     */
    public static void saveValue(@NonNull Activity activity, @NonNull String key, @NonNull String value) {
        // Both saveValue overloads and getValue share the private bfy_ad_sp file. apply writes
        // asynchronously, so this returns before the value reaches disk.
        SharedPreferences sp = activity
                .getSharedPreferences("bfy_ad_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        ed.apply();
    }

    /**
     * 保存布尔值
     *
     * @param key   key
     * @param value value
     */
    public static void saveValue(@NonNull Activity activity, @NonNull String key, @NonNull boolean value) {
        SharedPreferences sp = activity
                .getSharedPreferences("bfy_ad_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    public static String getValue(@NonNull Activity activity, @NonNull String key) {
        SharedPreferences sp = activity
                .getSharedPreferences("bfy_ad_sp", Context.MODE_PRIVATE);
        // A missing key returns an empty string rather than null. A key that saveValue stored as a
        // boolean makes getString throw ClassCastException.
        return sp.getString(key, "");
    }

    /**
     * 判断activity是否有效
     */
    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed exists only from API 17, so on older versions only isFinishing is checked.
        return activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    public static void showLoadingDialog(@NonNull Activity activity) {
        //activity已结束或销毁时不显示对话框
        if (!BFYAdUtil.isActivityAlive(activity)) return;

        // Overwrites the static reference, so an earlier loading dialog that is still showing is
        // no longer reachable through dismissLoadingDialog.
        dialog = new Dialog(activity, R.style.AppTheme_DownloadDialog);
        //填充对话框的布局
        dialog.setContentView(R.layout.dialog_bfy_ad_loading);
        // Back presses do not close it; it stays until dismissLoadingDialog is called.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissLoadingDialog() {
        // Returns quietly when no dialog was ever shown, and leaves an already hidden dialog
        // alone.
        if (dialog == null) return;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog parameter shadows the static field. Inside the callbacks, dialog means the
     * caller's dialog, while dismissLoadingDialog handles the loading one.
     */
    public static void playVideoAd(@NonNull Activity activity, @NonNull String adId, @NonNull String ttAdId,@NonNull Dialog dialog, @Nullable HomePopAdCallback homePopAdCallback) {
        BFYAdUtil.showLoadingDialog(activity);
        if (homePopAdCallback != null) {
            homePopAdCallback.onRequestAd();
        }
        // The reward flag from onGetReward is ignored, so closing counts as completion whether or
        // not the video was finished.
        BFYAdMethod.showRewardVideoAd(activity, true, adId, ttAdId, new RewardVideoAdCallBack() {
            @Override
            public void onGetReward(boolean verify, int rewardType, String rewardName, int code, String error) {

            }

            @Override
            public void onShowRewardVideo(boolean isTT) {
                // new Handler() binds to the calling thread's looper, so these callbacks must
                // arrive on a looper thread. The GDT reward path delivers them through
                // runOnUiThread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BFYAdUtil.dismissLoadingDialog();
                    }
                }, 200);
                if (homePopAdCallback != null) {
                    homePopAdCallback.getPopAdSuccess(isTT);
                }
                //延迟记录本次展示的日期
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs one second after the show and stores today's date under
                        // bfy_current_date.
                        BFYAdUtil.saveValue(activity, "bfy_current_date", BFYAdUtil.getCurrentTime());
                    }
                }, 1000);

            }

            @Override
            public void onCloseRewardVideo(boolean rewarded) {
                // The loading dialog and the caller's dialog are both closed before completion is
                // reported.
                BFYAdUtil.dismissLoadingDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (homePopAdCallback != null) {
                    homePopAdCallback.onCompleteHomePopAd();
                }

            }

            @Override
            public void onErrorRewardVideo(boolean fromAdPlatform, String msg, int code, boolean isReady) {
                //延迟200ms关闭加载框
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BFYAdUtil.dismissLoadingDialog();
                    }
                }, 200);
                // Errors flagged as coming from the ad platform stop here, after the loading
                // dialog is closed. Only other errors count toward the retry. For example, the
                // first such error shows the toast and sets tryCount to 1. The second finds 1 >=
                // 1, resets the count to 0, closes the caller's dialog and completes.
                if (fromAdPlatform) return;
                if (tryCount >= 1) {
                    tryCount = 0;
                    isShowRewardVideoAd = false;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (homePopAdCallback != null) {
                        homePopAdCallback.onCompleteHomePopAd();
                    }
                } else {
                    Toast.makeText(activity, "加载失败，请重试", Toast.LENGTH_LONG).show();
                    tryCount++;
                }

            }
        });
    }
}
