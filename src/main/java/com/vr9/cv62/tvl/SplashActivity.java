/*
 * Runs the launch screen. After a short delay it decides whether the privacy agreement must be
 * shown, then walks the user through agreement and permission dialogs. It then starts analytics
 * and the ad SDK and either shows a splash ad in the bound container or waits briefly. Finally it
 * opens MainActivity when Wi-Fi is on or FirstActivity when it is off. Every consent path that
 * does not finish the activity ends in initSdkAndAd, and every ad outcome ends in
 * navigateToNextPage, while stored preferences carry the accepted agreement value and the
 * phone-state choice across launches.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bellafen.adlibrary.BFYAdMethod;
import com.bellafen.adlibrary.impl.SplashAdCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.common.ActivityStack;
import app.util.StorageConfig;
import app.util.DialogUtils;
import app.util.PrivacyDialogs;
import app.util.DialogCallback;
import app.util.PrefUtils;
import app.util.AppUtils;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    public ViewGroup container;


    @Override
    public int getLayout() {
        return R.layout.activity_splash_main;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        StorageConfig.initialized = true;
        getSwipeBackLayout().setEnableGesture(false);

        // The check is posted to run 200 ms later, so it happens after initView has returned
        // rather than inline.
        new Handler().postDelayed(() -> {
            checkVersionAndInit();
        }, 200);
    }

    // Shows the privacy agreement again when the stored version differs
    private void checkVersionAndInit() {
        // A fresh install reads the default 0, which also differs from 6 and so takes the
        // agreement path.
        if (PrefUtils.getInt("version", 0) == 0 || PrefUtils.getInt("version", 0) != 6) {
            requestPrivacyAndPermissions();
        } else {
            initSdkAndAd();
        }
    }

    private void showSplashAd(boolean isTimeout,
                              String jumpType,
                              String jumpPage) {
        // Falls back to a plain 1.5 second wait when the SDK reported a timeout or ads are
        // switched off, so the screen still advances without an ad.
        if (isTimeout || !BFYMethod.isShowAdState()) {
            new Handler().postDelayed(() -> onDelayFinished(), 1500);
        } else {
            // The ad is drawn into container, with the stored pro flag and the splashAd config
            // value passed through; skipNextPager is the only callback here that moves on to the
            // next page.
            BFYAdMethod.showSplashAd(this, container, jumpType, jumpPage, PrefUtils.getBoolean("isPro", false), BFYConfig.getOtherParamsForKey("splashAd", ""), new SplashAdCallBack() {
                @Override
                public void skipNextPager() {
                    SplashActivity.skipToNextPage(SplashActivity.this);
                }

                @Override
                public void OnError(boolean success, String ad, int codeId) {

                }

                @Override
                public void OnClick() {

                }

                @Override
                public void OnShow(boolean success) {
                    BFYMethod.reportSplashAd(SplashActivity.this);
                }
            });
        }

    }

    public static void skipToNextPage(SplashActivity activity) {
        activity
          .navigateToNextPage();
    }

    private void onDelayFinished() {
        navigateToNextPage();
    }

    public void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);//支持多进程打点
    }

    public final void initSdkAndAd() {
        // Analytics start only when READ_PHONE_STATE is granted and the PhoneState flag read
        // through PreferenceUtil is true; otherwise the run continues without them.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && PreferenceUtil.getBoolean("PhoneState", false)) initUmeng();
        // The first callback receives the SDK result and hands it to ad initialisation. The second
        // delivers the timeout flag and jump parameters that showSplashAd uses to choose between
        // an ad and the plain wait.
        BFYMethod.splashReportStatistical(this,
          isSuccess -> BFYAdMethod.initAd(App.getInstance(), AppUtils.getAdConfigJson(), false, isSuccess, false),
          (isTimeout, jump, jumpExt) -> SplashActivity.this.showSplashAd(isTimeout, jump, jumpExt));
    }


    public final void requestPrivacyAndPermissions() {
        PrivacyDialogs.showAgreementDialog(this, new DialogCallback() {
            @Override
            public void onReject() {
                // Declining finishes the activity without storing the value, so the agreement is
                // shown again on the next launch.
                finish();
            }
            @Override
            public void onConfirm() {
                // Stored before any permission step, so later launches skip the agreement even if
                // the user leaves during the permission dialog.
                PrefUtils.putInt("version", 6);
                // When is_splash_phone is set, the permission dialog is skipped and setup starts
                // at once.
                if (PrefUtils.getBoolean("is_splash_phone", false)) runSplashInit(SplashActivity.this);
                else {
                    DialogUtils.showPermissionDialog(SplashActivity.this, 0, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // The handler assigned here ignores every request code except 1315,
                            // the code passed to requestPermissions below.
                            SplashActivity.this.permissionsLinsten = this::onPermissionsResult;
                            // If both permissions are already granted, no system prompt appears
                            // and setup proceeds immediately.
                            if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                PrefUtils.applyBoolean("PhoneState", true);
                                runSplashInit(SplashActivity.this);
                            } else {
                                String[] sdkPermissions = new String[]{
                                  Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                  Manifest.permission.READ_PHONE_STATE
                                };
                                ActivityCompat.requestPermissions(SplashActivity.this, sdkPermissions, 1315);
                            }
                        }
                        @Override
                        public void onReject() {
                            // Declining still continues to setup, with phone state recorded as
                            // off.
                            PrefUtils.applyBoolean("PhoneState", false);
                            BFYMethod.setPhoneState(false);
                            runSplashInit(SplashActivity.this);
                        }
                        private void onPermissionsResult(int requestCode, String[] permission, int[] grants) {
                            if (requestCode == 1315) {
                                // Only READ_PHONE_STATE decides the phone-state flag; storage may
                                // be denied, and setup runs either way.
                                if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                    BFYMethod.setPhoneState(true);
                                    PrefUtils.applyBoolean("PhoneState", true);
                                } else {
                                    BFYMethod.setPhoneState(false);
                                }
                                runSplashInit(SplashActivity.this);
                            }
                        }
                    });
                }
            }
        });
    }

    public static void runSplashInit(SplashActivity activity) {
        // Every branch of the consent flow that does not finish the activity ends here.
        activity.initSdkAndAd();
    }

    //导航至应用主页面
    public final void navigateToNextPage() {
        // Both flags are set to true before either destination is opened.
        AppUtils.reportEvent(this, "020_.2.1.0_ad19");
        PrefUtils.applyBoolean("is_close_show", true);
        PrefUtils.applyBoolean("is_close_show_safe", true);
        if (isWifiEnabled()) {
            Activity currentActivity = ActivityStack.currentActivity();
            // If the destination is already the current activity, nothing is started and this
            // screen is not finished.
            if (currentActivity instanceof MainActivity) return;
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(mainIntent);
            finish();
        } else {
            Activity currentActivity = ActivityStack.currentActivity();
            if (currentActivity instanceof FirstActivity) return;
            Intent mainIntent = new Intent(SplashActivity.this, FirstActivity.class);
            SplashActivity.this.startActivity(mainIntent);
            finish();
        }
    }

    /**
     * Reads whether the Wi-Fi radio is switched on through the application context; this says
     * nothing about whether a network is connected.
     */
    public final boolean isWifiEnabled() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }

    //开屏页面不允许用户关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes these keys, so the activity does not react to them; all
            // other keys go to the base handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

}
