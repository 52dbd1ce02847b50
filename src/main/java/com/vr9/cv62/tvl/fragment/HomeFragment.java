/*
 * Drives the home screen of a Wi‑Fi tool. It shows the current connection, a list of remembered
 * networks that are in range and a list of other nearby networks, and it starts joins from list
 * taps, a password dialog or a scanned QR code. WiFiManager sends scan, state, log and connect
 * results to the listener methods, which are registered in onResume and removed in onPause. Each
 * of those paths rebuilds the shared lists scanResults and savedResults from the latest scan, the
 * LitePal WiFiInfo records and the system's configured networks, then pushes them to the two
 * adapters. On Android Q and later, WPA joins use a ConnectivityManager network request whose
 * callback takes the success and failure roles; other joins start an 11‑second timer that settles
 * the header from live connection info.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PatternMatcher;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.MyWebViewActivity;
import com.vr9.cv62.tvl.NetworkDetailActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SafetyCheckActivity;
import com.vr9.cv62.tvl.SettingActivity;
import com.vr9.cv62.tvl.SpeedTestActivity;
import com.vr9.cv62.tvl.adapter.NearbyWifiAdapter;
import com.vr9.cv62.tvl.adapter.SavedWifiAdapter;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.WiFiCode;
import com.vr9.cv62.tvl.bean.WiFiInfo;
import com.vr9.cv62.tvl.dialog.LoadingDialog;
import com.vr9.cv62.tvl.listener.WifiItemClickListener;
import app.util.AppUtils;
import app.util.ClickThrottle;
import app.util.DateUtils;
import app.util.DialogCallback;
import app.util.DialogUtils;
import app.util.PrefUtils;
import app.util.SignalLevelComparator;
import com.vr9.cv62.tvl.wifi.WiFiManager;
import com.vr9.cv62.tvl.wifi.WifiConnectListener;
import com.vr9.cv62.tvl.wifi.WifiScanListener;
import com.vr9.cv62.tvl.wifi.WifiStateListener;

import f.c.a.a.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Implements the pull-to-refresh delegate and the three WiFiManager listener interfaces. The view
 * fields below are filled by ButterKnife from fragment_home, so they can only be used once the
 * layout has been bound.
 */
public class HomeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, WifiScanListener, WifiStateListener, WifiConnectListener {

    /**
     * Shown whenever fine location is missing. Most state handlers toggle it together with
     * csl_no_wifi, csl_refresh and refresh_view.
     */
    @BindView(R.id.csl_no_permission)
    public ConstraintLayout csl_no_permission;
    /**
     * Safety-check button. Its icon switches between the locked and unlocked image according to
     * the paid-feature gate, both in finishCreateView and in refreshProUi.
     */
    @BindView(R.id.tv_check_safe)
    public ImageView mCheckSafe;
    @BindView(R.id.tv_speed_test)
    public ImageView mSpeedTest;
    @BindView(R.id.ll_my_wifi)
    public LinearLayout ll_my_wifi;
    @BindView(R.id.iv_connect_state)
    public ImageView iv_connect_state;
    /**
     * Signal icon in the header. It is shown only while connected, with full, mid or low chosen
     * from a 100-level signal scale.
     */
    @BindView(R.id.iv_wifi_sign)
    public ImageView iv_wifi_sign;
    /**
     * Status text in the header. It shows the connected, unlined, disconnected or connecting
     * string, and startConnectingAnimation rewrites it on every animation frame.
     */
    @BindView(R.id.tv_state_wifi)
    public TextView tv_state_wifi;
    @BindView(R.id.tv_wifi_name)
    public TextView tv_wifi_name;
    /**
     * Its text doubles as state: onViewClicked treats the text 刷新 as a rescan request, and any
     * other text, such as the open_the_wifi string set when Wi‑Fi goes off, as a request to
     * reconnect.
     */
    @BindView(R.id.tv_refresh)
    public TextView tv_refresh;
    @BindView(R.id.iv_wifi_refresh)
    public ImageView iv_wifi_refresh;
    /**
     * Spinner panel shown while a scan runs. showRefreshAnimation shows it, and the scan result,
     * timeout and Wi‑Fi-off paths hide it.
     */
    @BindView(R.id.csl_refresh)
    public ConstraintLayout csl_refresh;
    /**
     * Row shown next to the header once a connection is confirmed. It is hidden while connecting
     * or disconnected.
     */
    @BindView(R.id.ll_wifi_tab)
    public LinearLayout ll_wifi_tab;
    @BindView(R.id.tv_home_error)
    public TextView tv_home_error;
    /**
     * Panel for Wi‑Fi switched off or an empty scan before any connection. It replaces
     * refresh_view, which is hidden at the same time.
     */
    @BindView(R.id.csl_no_wifi)
    public ConstraintLayout csl_no_wifi;
    /**
     * Badge dot driven by refreshPointVisibility.
     */
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.rc_wifi_saved)
    public RecyclerView rc_wifi_saved;
    @BindView(R.id.rc_wifi_nearby)
    public RecyclerView rc_wifi_nearby;
    /**
     * Pull-to-refresh container. A pull starts a scan through onBGARefreshLayoutBeginRefreshing,
     * and it is only enabled while sc_view sits at its top.
     */
    @BindView(R.id.refresh_view)
    public BGARefreshLayout refresh_view;
    @BindView(R.id.sc_view)
    public NestedScrollView sc_view;

    /**
     * Last connection info read in onResume. The other methods read their own local copy instead
     * of this field.
     */
    public WifiInfo wifiInfo;

    /**
     * Created in setupWifiViews over savedResults. It stays null until location is granted and
     * enabled, which is why every refresh path checks it for null before updateData.
     */
    public SavedWifiAdapter savedWifiAdapter;

    /**
     * Created in setupWifiViews over scanResults. It has the same null rule as savedWifiAdapter.
     */
    public NearbyWifiAdapter nearbyWifiAdapter;

    /**
     * Registered on the activity in finishCreateView for scan, Wi‑Fi state, network state and
     * supplicant actions. It is unregistered on the same activity in onDestroy, so the two calls
     * must stay paired.
     */
    public WiFiManager.WiFiNetworkBroadcastReceiver wifiReceiver;

    /**
     * Upsell banner, visible only while the paid-feature gate is closed. finishCreateView and
     * onResume both re-evaluate it.
     */
    @BindView(R.id.csl_setting_pro)
    public ConstraintLayout csl_setting_pro;

    @BindView(R.id.tv_pro_title)
    public TextView tv_pro_title;
    @BindView(R.id.tv_setting_price)
    public TextView tv_setting_price;
    @BindView(R.id.tv_pro_time)
    public TextView tv_pro_time;
    /**
     * Nearby networks that are not remembered. Each rebuild fills it from a filtered scan and then
     * removes every SSID that also landed in savedResults.
     */
    public List<ScanResult> scanResults = new ArrayList<>();
    /**
     * Remembered networks in range. It is built by appending matches from LitePal WiFiInfo records
     * and from the system's configured networks, and only onWifiScanResults clears it before its
     * rebuild.
     */
    public List<ScanResult> savedResults = new ArrayList<>();
    /**
     * Password of the join in progress. Each connect path sets it, and the success handlers store
     * it with the SSID when it is non-empty; open networks set it to None, so that text is stored
     * for them.
     */
    public String password = "";
    /**
     * Shared click throttle: one second for several home buttons and two seconds in the password
     * dialog. Because the field is shared, a tap on one button also blocks a different button
     * tapped within that window.
     */
    public long lastClickTime = 0;
    /**
     * SSID of the latest saved-list join sent through requestWifiNetwork. onUnavailable uses it to
     * find the stored record to delete; the QR and password-dialog paths do not change it.
     */
    public String ssid = "";
    /**
     * Suffixes cycled by startConnectingAnimation. The index is the animated value modulo 3.
     */
    public String[] loadingDots = {" . ", " . . ", " . . ."};
    /**
     * Created lazily once and reused for every join. stopConnectingAnimation cancels it only while
     * it is running.
     */
    public ValueAnimator connectingAnimator; // 动画对象
    /**
     * Singleton set in finishCreateView. Most callers use it without a null check, so nothing here
     * may run before that method.
     */
    public WiFiManager wifiManager;
    /**
     * Tracks the password dialog's show/hide toggle. It is reset for every new dialog.
     */
    public boolean passwordVisible = false;

    /**
     * Set true after a confirmed connection and never reset in this class. Once it is true, an
     * empty scan no longer switches the screen to the no-Wi‑Fi panel.
     */
    public boolean connected = false;
    /**
     * Last supplicant log that mentioned SCANNING or ASSOCIATING. onWifiConnectFailure acts only
     * while this is set, and both the failure and success handlers reset it to empty.
     */
    public String connectingState = "";
    /**
     * Failure dialog is kept in this field so showSureDialog can skip a second one while the first
     * is still on screen.
     */
    public AnyLayer sureLayer;
    /**
     * At most one 11-second timer exists for legacy joins. startConnectTimeout cancels the old one
     * before starting; success, failure and onDestroy also cancel it.
     */
    public CountDownTimer timeoutTimer;
    /** The request of the latest connection attempt, dropped when another starts or at destroy. */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Holds 101 after an activity returns that result code. The next onResume then keeps the
     * disconnected header instead of overwriting it, and resets this field to 0.
     */
    public int lastResultCode;

    /**
     * Requested together under code 1011. The permission checks look only at index 0, fine
     * location.
     */
    public static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * Opens the paid features after an unlock. It swaps both button icons to their unlocked
     * images, stores today's formatted date under freeDay and hides the upsell banner. The isAdded
     * check turns a call on a detached fragment into a no-op.
     */
    public void refreshProUi() {
        if (!isAdded()) return;
        mCheckSafe.setImageResource(R.mipmap.icon_check_safe);
        mSpeedTest.setImageResource(R.mipmap.icon_speed_test);

        PrefUtils.putString("freeDay", AppUtils.formatDate(System.currentTimeMillis()));
        csl_setting_pro.setVisibility(View.GONE);
        tv_pro_time.setVisibility(View.VISIBLE);
    }

    /**
     * Passed to DialogUtils.showProAd as the completion callback. It hands MainActivity.onAdShown
     * an empty action, and the cast requires the host activity to be MainActivity.
     */
    private void notifyMainActivity() {
        MainActivity activity = (MainActivity) requireActivity();
        activity.onAdShown(() -> {

        });
    }

    /**
     * Sets up the screen once the layout is bound. In order it handles the member title, the
     * refresh delegate, the WiFiManager singleton, the permission panel or the lists, the upsell
     * gate, the broadcast receiver and the button icons. wifiManager must be assigned here before
     * any click or listener path runs.
     */
    @Override
    public void finishCreateView(Bundle state) {
        LoadingDialog.show(requireActivity(), "loading");
        // showTime holds a formatted date. When it equals today's AppUtils.formatDate value, the
        // banner is disabled and retitled for a member and the price is hidden; any other day
        // leaves the banner as laid out.
        if (PrefUtils.getString("showTime", null) != null) {
            Log.e("2007", "initView: " + PrefUtils.getString("showTime", null));
            if (AppUtils.formatDate(System.currentTimeMillis()).equals(PrefUtils.getString("showTime", null))) {
                csl_setting_pro.setEnabled(false);
                tv_pro_title.setText("欢迎您，超级会员");
                tv_setting_price.setVisibility(View.GONE);
                tv_pro_time.setVisibility(View.VISIBLE);
            }
        }
        refresh_view.setDelegate(this);
        e.a.b.a refreshViewHolder = new e.a.b.a(requireActivity(), false);

        refresh_view.setRefreshViewHolder(refreshViewHolder);

        wifiManager = WiFiManager.getInstance(requireActivity().getApplicationContext());

        // Without fine location the lists are not built, so the adapters stay null until
        // permission arrives through onRequestPermissionsResult or the request-121 result.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e("4312412412", "finishCreateView:1 ");
            csl_no_permission.setVisibility(View.VISIBLE);
            ll_wifi_tab.setVisibility(View.VISIBLE);
            csl_no_wifi.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);

        } else {
            csl_no_permission.setVisibility(View.GONE);
            // With permission granted but location services off, only the settings prompt is shown
            // and setupWifiViews is not called here.
            if (!AppUtils.isLocationEnabled(requireActivity())) {
                showLocationSettingsDialog();
            } else {
                setupWifiViews();
                // The first scan starts 500 ms after the lists are built. Its results arrive later
                // in onWifiScanResults, which refills both lists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wifiManager.startScan();

                    }
                }, 500);
            }
        }

        // Paid-feature gate, used throughout this class. It is closed only when BFYMethod reports
        // ads on and not in review, the isPro preference is false and AppUtils.isFreeDay is false.
        // Example: isPro true opens it whatever the other three say.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !PrefUtils.getBoolean("isPro", false) && !AppUtils.isFreeDay()) {
            csl_setting_pro.setVisibility(View.VISIBLE);
        } else {
            csl_setting_pro.setVisibility(View.GONE);
        }


        // WiFiManager's nested receiver handles these five actions. It is registered on the
        // activity, not the fragment.
        wifiReceiver = new WiFiManager.WiFiNetworkBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);

        requireActivity().registerReceiver(wifiReceiver, intentFilter);


        // Same gate as above; it decides whether the two feature buttons show their locked icons.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !PrefUtils.getBoolean("isPro", false) && !AppUtils.isFreeDay()) {
            mCheckSafe.setImageResource(R.mipmap.icon_check_safe_need_vip);
            mSpeedTest.setImageResource(R.mipmap.icon_speed_test_need_vip);
        } else {
            mCheckSafe.setImageResource(R.mipmap.icon_check_safe);
            mSpeedTest.setImageResource(R.mipmap.icon_speed_test);
        }
    }


    /**
     * One handler for all home buttons. The feature buttons first require fine location and
     * otherwise show a numbered tip whose confirm requests locationPermissions with code 1011. The
     * shared one-second throttle applies only after that check passes, so taps that lead to the
     * permission tip are never throttled.
     */
    @OnClick({R.id.tv_open_permission, R.id.tv_network_detail, R.id.tv_check_safe, R.id.tv_speed_test, R.id.iv_home_setting, R.id.csl_setting_pro, R.id.iv_scan_connect, R.id.tv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh:
                // This branch rescans and spins the refresh icon. The other branch confirms
                // through tip 7 and then calls wifiManager.reconnect; when Wi‑Fi comes back,
                // onWifiEnabledChanged(true) hides the no-Wi‑Fi panel and scans.
                if (tv_refresh.getText().toString().equals("刷新")) {
                    showRefreshAnimation();
                    wifiManager.startScan();
                } else {
                    DialogUtils.showPermissionTip((BaseActivity) requireActivity(), 7, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            wifiManager.reconnect();
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                }
                break;
            case R.id.iv_scan_connect:
                // A QR join needs location first and then the camera. Camera permission uses code
                // 1012, whose grant in onRequestPermissionsResult starts the scanner directly.
                if (ContextCompat.checkSelfPermission(requireActivity(), locationPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showPermissionTip((BaseActivity) requireActivity(), 8, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ActivityCompat.requestPermissions(requireActivity(), locationPermissions, 1011);
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                } else {
                    // Throttle example: a tap 800 ms after the last accepted tap returns here,
                    // while one at 1200 ms passes and resets lastClickTime.
                    if (System.currentTimeMillis() - lastClickTime < 1 * 1000) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    if (ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        DialogUtils.showPermissionTip((BaseActivity) requireActivity(), 3, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                ActivityCompat.requestPermissions(requireActivity(), new String[]{android.Manifest.permission.CAMERA}, 1012);
                            }

                            @Override
                            public void onReject() {

                            }
                        });
                    } else {

                        // Both permissions are held, so the zbar scanner opens; its result is
                        // handled inside startQrScan.
                        startQrScan();
                    }

                }
                break;
            case R.id.csl_setting_pro:
                if (System.currentTimeMillis() - lastClickTime < 1 * 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The pro ad is offered only while the gate is closed. When the gate is open, a
                // banner tap does nothing beyond updating the throttle.
                if (!PrefUtils.getBoolean("isPro", false) && BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !AppUtils.isFreeDay()) {
                    DialogUtils.showProAd(requireActivity(), this::notifyMainActivity);
                }
                break;
            case R.id.iv_home_setting:
                if (System.currentTimeMillis() - lastClickTime < 1 * 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Settings needs no permission, only the throttle.
                startActivity(new Intent(requireActivity(), SettingActivity.class));
                break;
            case R.id.tv_check_safe:
                if (ContextCompat.checkSelfPermission(requireActivity(), locationPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showPermissionTip((BaseActivity) requireActivity(), 11, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ActivityCompat.requestPermissions(requireActivity(), locationPermissions, 1011);
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                } else {
                    if (System.currentTimeMillis() - lastClickTime < 1 * 1000) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // With the gate closed, showNeedVipDialog(0) runs the ad chain first;
                    // handleAction maps type 0 to the safety check.
                    if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !PrefUtils.getBoolean("isPro", false) && !AppUtils.isFreeDay()) {
                        showNeedVipDialog(0);
                    } else {
                        // With the gate open, the safety check starts directly without a request
                        // code.
                        startActivity(new Intent(requireActivity(), SafetyCheckActivity.class));
                    }
                }
                break;
            case R.id.tv_speed_test:
                if (ContextCompat.checkSelfPermission(requireActivity(), locationPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showPermissionTip((BaseActivity) requireActivity(), 10, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ActivityCompat.requestPermissions(requireActivity(), locationPermissions, 1011);
                        }

                        @Override
                        public void onReject() {

                        }
                    });
                } else {
                    if (System.currentTimeMillis() - lastClickTime < 1 * 1000) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !PrefUtils.getBoolean("isPro", false) && !AppUtils.isFreeDay()) {
                        // Type 1 is the speed test in handleAction, which passes the same name
                        // extra as the direct path below.
                        showNeedVipDialog(1);
                    } else {
                        // The header's network name is passed as the name extra. Request code 0
                        // means its result, including result code 101, comes back through
                        // onActivityResult.
                        Intent intent = new Intent(requireActivity(), SpeedTestActivity.class);
                        intent.putExtra("name", tv_wifi_name.getText().toString());
                        startActivityForResult(intent, 0);
                    }
                }
                break;
            case R.id.tv_open_permission:
                // This button always shows tip 1 and requests code 1011, with no throttle and no
                // prior permission check.
                DialogUtils.showPermissionTip((BaseActivity) requireActivity(), 1, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        ActivityCompat.requestPermissions(requireActivity(), locationPermissions, 1011);
                    }

                    @Override
                    public void onReject() {

                    }
                });


                break;
            case R.id.tv_network_detail:
                if (ContextCompat.checkSelfPermission(requireActivity(), locationPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showPermissionTip((BaseActivity) requireActivity(), 9, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ActivityCompat.requestPermissions(requireActivity(), locationPermissions, 1011);
                        }

                        @Override
                        public void onReject() {

                        }
                    });

                } else {
                    if (System.currentTimeMillis() - lastClickTime < 1 * 1000) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();

                    // Request code 0 lets a 101 result from NetworkDetailActivity mark the header
                    // as disconnected.
                    Intent intent = new Intent(requireActivity(), NetworkDetailActivity.class);
                    startActivityForResult(intent, 0);
                }


                break;
        }
    }


    /**
     * Reports whether the active network of any type is available, using the older NetworkInfo
     * query. A null context or no active network returns false. It is only used to pick the state
     * icon after a 101 result, so mobile data alone still counts as available.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
            return false;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Tip 5, whose confirm opens the system location settings. Rejecting leaves the screen without
     * lists, and nothing in this method builds them afterwards.
     */
    public final void showLocationSettingsDialog() {
        DialogUtils.showPermissionTip((BaseActivity) requireActivity(), 5, new DialogCallback() {
            @Override
            public void onConfirm() {
                AppUtils.openLocationSettings(requireActivity());
            }

            @Override
            public void onReject() {
            }
        });
    }

    /**
     * Shows the badge while the stored HomeFragment_point value differs from the remote
     * PrivacyPolicy parameter; both default to 0. With neither set they match and the badge is
     * hidden.
     */
    public void refreshPointVisibility() {
        if (!isAdded()) return;
        if (!PrefUtils.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        } else {
            iv_point.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the header from the live connection, then both adapters with their click handlers,
     * and ties pull-to-refresh to the scroll position. It must run after location is granted and
     * wifiManager is set. It calls loadWifiData first so the adapters start with filled lists.
     */
    public final void setupWifiViews() {
        csl_no_permission.setVisibility(View.GONE);
        loadWifiData();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Connected means supplicant state COMPLETED plus a real SSID; the platform's <unknown
        // ssid> placeholder counts as not connected. SSIDs arrive wrapped in quotes, so the quotes
        // are stripped before display and comparison.
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED && wifiInfo != null && !wifiInfo.getSSID().replace("\"", "").contains("<unknown ssid>")) {
            tv_wifi_name.setText(wifiInfo.getSSID().replace("\"", ""));
            stopConnectingAnimation();
            tv_state_wifi.setText(getResources().getString(R.string.connected));
            ll_wifi_tab.setVisibility(View.VISIBLE);
            tv_wifi_name.setVisibility(View.VISIBLE);
            ll_wifi_tab.setVisibility(View.VISIBLE);
            iv_connect_state.setVisibility(View.VISIBLE);
            iv_wifi_sign.setVisibility(View.VISIBLE);
            // calculateSignalLevel with 100 levels maps RSSI to 0–99. Levels from 67 pick the full
            // icon, 33 and below the low icon, and the rest the mid icon. Example: 70 is full, 50
            // is mid, 20 is low.
            if (WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100) >= 67 && WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100) <= 100) {
                iv_wifi_sign.setImageResource(R.mipmap.icon_sign_full_white);
            } else if (WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100) <= 33) {
                iv_wifi_sign.setImageResource(R.mipmap.icon_sign_low_white);
            } else {
                iv_wifi_sign.setImageResource(R.mipmap.icon_sign_mid_white);
            }


        } else {
            stopConnectingAnimation();
            tv_state_wifi.setText(getResources().getString(R.string.unlined));
            ll_wifi_tab.setVisibility(View.GONE);
            tv_wifi_name.setVisibility(View.GONE);
            iv_connect_state.setVisibility(View.GONE);
            iv_wifi_sign.setVisibility(View.GONE);
        }


        // Tapping a remembered network that is already current only shows a message. Any other tap
        // switches the header to connecting and looks up the stored password by SSID.
        savedWifiAdapter = new SavedWifiAdapter(requireActivity(), savedResults, new WifiItemClickListener() {
            @Override
            public void onItemClick(int position) {

                if (savedResults.get(position).SSID.equals(wifiManager.getConnectionInfo().getSSID().replace("\"", ""))) {
                    m_2.l(getResources().getString(R.string.currently_connected) + wifiManager.getConnectionInfo().getSSID().replace("\"", ""));
                } else {
                    AppUtils.doNothing(requireActivity(), "click_switch_wifi");

                    tv_wifi_name.setVisibility(View.VISIBLE);
                    ll_wifi_tab.setVisibility(View.GONE);
                    tv_state_wifi.setText(getResources().getString(R.string.connecting));
                    startConnectingAnimation();
                    tv_wifi_name.setText(savedResults.get(position).SSID);
                    iv_connect_state.setVisibility(View.GONE);
                    iv_wifi_sign.setVisibility(View.GONE);
                    // When several records share the SSID, the loop keeps going and the last
                    // match's password wins.
                    List<WiFiInfo> wiFiInfos = LitePal.findAll(WiFiInfo.class);

                    String pwd = "";

                    for (int i = 0; i < wiFiInfos.size(); i++) {
                        if (savedResults.get(position).SSID.equals(wiFiInfos.get(i).getSSID())) {
                            pwd = wiFiInfos.get(i).getPassword();
                        }
                    }

                    // Stored for the success handlers. They skip saving when a record for this
                    // SSID already exists, which is the case whenever a password was found here.
                    password = pwd;

                    // The network request takes only a WPA passphrase, so other networks join the
                    // older way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && wifiManager.getSecurity(savedResults.get(position)).contains("WPA")) {
                        if (!"".equals(pwd)) {
                            // Remembered so that onUnavailable can delete this SSID's stored
                            // password if the request fails.
                            ssid = savedResults.get(position).SSID;
                            requestWifiNetwork(requireActivity(), savedResults.get(position).SSID, pwd);
                        } else {
                            // A WPA network with no stored password uses the legacy connect with
                            // type 1, the same type the WPA branch below uses. No timeout timer is
                            // started for it.
                            wifiManager.connect(requireActivity(), savedResults.get(position).SSID, pwd, 1);

                        }
                    } else {
                        // The timer settles the header from live connection info after 11 seconds,
                        // unless a success or failure callback cancels it first.
                        startConnectTimeout();

                        // The security text picks the join call: WPA with a password uses
                        // connectWpa, WEP uses connectWep, and anything else uses connectOpen. An
                        // empty stored password falls back to connect with type 1, 2 or 0
                        // respectively.
                        if (wifiManager.getSecurity(savedResults.get(position)).contains("WPA")) {
                            if (!"".equals(pwd)) {
                                wifiManager.connectWpa(savedResults.get(position).SSID, pwd);
                            } else {
                                wifiManager.connect(requireActivity(), savedResults.get(position).SSID, pwd, 1);
                            }
                        } else if (wifiManager.getSecurity(savedResults.get(position)).contains("WEP")) {
                            if ("".equals(pwd)) {
                                wifiManager.connect(requireActivity(), savedResults.get(position).SSID, pwd, 2);
                            } else {
                                wifiManager.connectWep(savedResults.get(position).SSID, pwd);
                            }
                        } else {
                            // Open networks get None as their password, which makes the success
                            // handler keep a record for them too.
                            password = "None";
                            if ("".equals(pwd)) {
                                wifiManager.connect(requireActivity(), savedResults.get(position).SSID, pwd, 0);
                            } else {
                                wifiManager.connectOpen(savedResults.get(position).SSID);

                            }
                        }
                    }
                }


            }
        }, wifiManager);
        // Nested scrolling is off so both lists scroll with the outer NestedScrollView.
        // setHasFixedSize declares that adapter changes do not resize the RecyclerView itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_wifi_saved.setLayoutManager(linearLayoutManager);
        rc_wifi_saved.setAdapter(savedWifiAdapter);
        rc_wifi_saved.setHasFixedSize(true);
        rc_wifi_saved.setNestedScrollingEnabled(false);

        // The nearby list is sorted by SignalLevelComparator before its adapter is built.
        // loadWifiData has already removed the remembered SSIDs from it.
        SignalLevelComparator signalLevelComparator = new SignalLevelComparator();
        Collections.sort(scanResults, signalLevelComparator);

        nearbyWifiAdapter = new NearbyWifiAdapter(requireActivity(), scanResults, new WifiItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Open networks join at once with type 0 and the timer. Secured ones open the
                // password dialog, which reads the same position from scanResults again on
                // confirm, so the list must not change order while the dialog is open.
                if (wifiManager.getSecurity(scanResults.get(position)).contains("None")) {
                    startConnectTimeout();

                    tv_wifi_name.setVisibility(View.VISIBLE);
                    ll_wifi_tab.setVisibility(View.GONE);
                    tv_state_wifi.setText(getResources().getString(R.string.connecting));
                    startConnectingAnimation();
                    tv_wifi_name.setText(scanResults.get(position).SSID);
                    iv_connect_state.setVisibility(View.GONE);
                    iv_wifi_sign.setVisibility(View.GONE);
                    password = "None";
                    wifiManager.connect(requireActivity(), scanResults.get(position).SSID, password, 0);
                } else {
                    showPasswordDialog(position);
                }


            }
        }, wifiManager);
        LinearLayoutManager nearbyLayoutManager = new LinearLayoutManager(requireActivity());
        nearbyLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_wifi_nearby.setLayoutManager(nearbyLayoutManager);
        rc_wifi_nearby.setAdapter(nearbyWifiAdapter);
        rc_wifi_nearby.setHasFixedSize(true);
        rc_wifi_nearby.setNestedScrollingEnabled(false);

        // Pull-down refresh is enabled only while the outer scroll is exactly at the top. Any
        // offset disables it, so a downward drag further down scrolls the content instead.
        sc_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    refresh_view.setPullDownRefreshEnable(true);
                } else {
                    refresh_view.setPullDownRefreshEnable(false);
                }
            }
        });
        rc_wifi_nearby.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (recyclerView == null || recyclerView.getChildCount() == 0) return;

                recyclerView.getChildAt(0).getTop();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Fills both lists from a fresh scan call. Remembered SSIDs come from LitePal WiFiInfo records
     * and from the configured networks, matched against scan results with quotes stripped.
     * savedResults is then filtered, sorted and has the current network moved first, and those
     * SSIDs are removed from scanResults. Example: a scan of A, B and C with B stored gives saved
     * [B] and nearby [A, C]. The my-Wi‑Fi header is shown only when something was saved.
     */
    public final void loadWifiData() {
        scanResults = wifiManager.filterResults(wifiManager.scan(getActivity()));
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();

        // The two sources are matched separately, so an SSID known to both is appended once per
        // source before filterResults runs.
        List<WiFiInfo> wiFiInfos = LitePal.findAll(WiFiInfo.class);
        if (wiFiInfos != null && wiFiInfos.size() != 0) {
            for (int i = 0; i < wiFiInfos.size(); i++) {
                for (int j = 0; j < scanResults.size(); j++) {
                    if (wiFiInfos.get(i).getSSID().replace("\"", "").equals(scanResults.get(j).SSID)) {
                        savedResults.add(scanResults.get(j));
                    }
                }
            }
        }

        if (configurations != null && configurations.size() != 0) {
            for (int i = 0; i < configurations.size(); i++) {
                for (int j = 0; j < scanResults.size(); j++) {
                    if (configurations.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                        savedResults.add(scanResults.get(j));
                    }
                }
            }

        }

        // 按信号强度排序已保存的WiFi
        savedResults = wifiManager.filterResults(savedResults);
        SignalLevelComparator signalLevelComparator = new SignalLevelComparator();
        Collections.sort(savedResults, signalLevelComparator);

        // 将当前连接的WiFi移到列表顶部（如果有的话）
        moveCurrentToTop();

        // Only the nearby list loses the remembered SSIDs; savedResults keeps the order built
        // above.
        if (savedResults != null && savedResults.size() != 0) {

            ll_my_wifi.setVisibility(View.VISIBLE);

            for (int i = 0; i < savedResults.size(); i++) {
                for (int j = 0; j < scanResults.size(); j++) {
                    Log.e("2007", "loadWifiData: " + scanResults.size());
                    Log.e("2007", "SSID: " + scanResults.get(0).SSID);
                    if (scanResults != null && scanResults.get(j) != null && !TextUtils.isEmpty(scanResults.get(j).SSID)) {
                        if (savedResults != null && savedResults.get(i) != null && !TextUtils.isEmpty(savedResults.get(i).SSID)) {
                            if (savedResults.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                scanResults.remove(j);
                            }
                        }
                    }

                }
            }

        } else {
            // With nothing remembered in range, the section header is hidden and scanResults stays
            // whole.
            ll_my_wifi.setVisibility(View.GONE);

        }

    }

    /**
     * Decodes a QR payload: Base64 text holding JSON that Gson maps to a WiFiCode with a name and
     * a password. A null param, bad Base64, bad JSON or a missing name all return without changes.
     * On Q and later the join goes through requestWifiNetwork with a WPA2 passphrase, and older
     * versions use connectWpa with the 11-second timer, so every QR network is joined as WPA.
     */
    public void parseQrParam(String param) {

        if (param == null) {
            return;
        }
        WiFiCode wiFiCode;
        try {
            // Base64 decoding throws IllegalArgumentException on bad input, which the catch below
            // handles.
            byte[] decode = Base64.decode(param.getBytes(), Base64.DEFAULT);

            String codeStr = new String(decode);
            Log.e("2007", "parseParam");


            wiFiCode = new Gson().fromJson(codeStr, WiFiCode.class);
        } catch (IllegalArgumentException | JsonParseException e) {
            // An unreadable param, like a missing one, leaves the screen as it was.
            return;
        }
        if (wiFiCode == null || wiFiCode.getWifiName() == null) {
            return;
        }
        // Set before connecting so that a success handler stores this password with the joined
        // SSID.
        password = wiFiCode.getWifiPassword();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestWifiNetwork(requireActivity(), wiFiCode.getWifiName(), wiFiCode.getWifiPassword());
        } else {
            startConnectTimeout();
            wifiManager.connectWpa(wiFiCode.getWifiName(), wiFiCode.getWifiPassword());
        }

        // The header switches to connecting only after the join has started. The callback or the
        // timer replaces this state with the outcome.
        tv_wifi_name.setVisibility(View.VISIBLE);
        ll_wifi_tab.setVisibility(View.GONE);
        tv_state_wifi.setText(getResources().getString(R.string.connecting));
        startConnectingAnimation();
        tv_wifi_name.setText(wiFiCode.getWifiName());
        iv_connect_state.setVisibility(View.GONE);
        iv_wifi_sign.setVisibility(View.GONE);
    }

    /**
     * Refreshes the header and the lists from live state each time the fragment resumes, then
     * registers the three WiFiManager listeners that onPause removes. The list rebuild reuses the
     * current scanResults and does not start a new scan.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("2007", "onResume: ");

        // wifiManager is null only before finishCreateView has run, because only that method
        // assigns it.
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED && wifiInfo != null && !wifiInfo.getSSID().replace("\"", "").contains("<unknown ssid>")) {
                tv_wifi_name.setText(wifiInfo.getSSID().replace("\"", ""));
                stopConnectingAnimation();
                tv_state_wifi.setText(getResources().getString(R.string.connected));
                tv_wifi_name.setVisibility(View.VISIBLE);
                ll_wifi_tab.setVisibility(View.VISIBLE);

                iv_connect_state.setImageResource(R.mipmap.icon_state_connect);
                iv_connect_state.setVisibility(View.VISIBLE);
                iv_wifi_sign.setVisibility(View.VISIBLE);
                if (WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100) >= 67 && WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100) <= 100) {
                    iv_wifi_sign.setImageResource(R.mipmap.icon_sign_full_white);
                } else if (WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100) <= 33) {
                    iv_wifi_sign.setImageResource(R.mipmap.icon_sign_low_white);
                } else {
                    iv_wifi_sign.setImageResource(R.mipmap.icon_sign_mid_white);
                }

            } else if (wifiInfo.getSupplicantState() != SupplicantState.COMPLETED && lastResultCode == 101) {
                // 保留断开后设置的状态，只重置结果码
                lastResultCode = 0;
            } else {
                // Otherwise the header shows not connected. Unlike in the connected branch,
                // ll_wifi_tab keeps whatever visibility it had.
                stopConnectingAnimation();
                tv_state_wifi.setText(getResources().getString(R.string.unlined));
                tv_wifi_name.setVisibility(View.GONE);
                iv_connect_state.setVisibility(View.GONE);
                iv_wifi_sign.setVisibility(View.GONE);
            }


            // Same rebuild as loadWifiData, but on the existing scanResults; here the LitePal
            // branch also requires configurations to be non-null.
            List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
            List<WiFiInfo> wiFiInfos = LitePal.findAll(WiFiInfo.class);
            if (configurations != null && wiFiInfos != null && wiFiInfos.size() != 0) {
                for (int i = 0; i < wiFiInfos.size(); i++) {
                    for (int j = 0; j < scanResults.size(); j++) {
                        if (wiFiInfos.get(i).getSSID().replace("\"", "").equals(scanResults.get(j).SSID)) {
                            savedResults.add(scanResults.get(j));
                        }
                    }
                }
            }

            if (configurations != null && configurations.size() != 0) {
                for (int i = 0; i < configurations.size(); i++) {
                    for (int j = 0; j < scanResults.size(); j++) {
                        if (configurations.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                            savedResults.add(scanResults.get(j));
                        }
                    }
                }

            }

            // 按信号强度排序已保存的WiFi
            savedResults = wifiManager.filterResults(savedResults);
            SignalLevelComparator signalLevelComparator = new SignalLevelComparator();
            Collections.sort(savedResults, signalLevelComparator);

            // 将当前连接的WiFi移到列表顶部（如果有的话）
            moveCurrentToTop();

            if (savedResults != null && savedResults.size() != 0) {

                ll_my_wifi.setVisibility(View.VISIBLE);

                for (int i = 0; i < savedResults.size(); i++) {
                    for (int j = 0; j < scanResults.size(); j++) {
                        if (savedResults.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                            scanResults.remove(j);
                        }
                    }
                }

            } else {
                ll_my_wifi.setVisibility(View.GONE);

            }
            // The adapters can still be null when location was never granted, because only
            // setupWifiViews creates them.
            if (savedWifiAdapter != null) {
                savedWifiAdapter.updateData(savedResults);
            }
            // The nearby list is sorted again after the removals so the adapter receives it in
            // signal order.
            Collections.sort(scanResults, signalLevelComparator);
            if (nearbyWifiAdapter != null) {
                nearbyWifiAdapter.updateData(scanResults);
            }


        }

        // Registering on each resume pairs with removal in onPause, so callbacks reach this
        // fragment only while it is resumed.
        wifiManager.registerScanListener(this);
        wifiManager.registerConnectListener(this);
        wifiManager.registerStateListener(this);

        // The gate is re-read on every resume, so an unlock made in another activity hides the
        // banner on return.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !PrefUtils.getBoolean("isPro", false) && !AppUtils.isFreeDay()) {
            csl_setting_pro.setVisibility(View.VISIBLE);
        } else {
            csl_setting_pro.setVisibility(View.GONE);
        }


    }

    /**
     * Request code 121 re-checks location: without it the no-permission panel returns, and with it
     * the settings prompt or the lists follow. Result code 101 from any launched activity marks
     * the header as disconnected and sets lastResultCode so that onResume keeps this state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121) {
            if (ContextCompat.checkSelfPermission(requireActivity(), locationPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                csl_no_permission.setVisibility(View.VISIBLE);
                refresh_view.setVisibility(View.VISIBLE);
                ll_wifi_tab.setVisibility(View.VISIBLE);
                csl_refresh.setVisibility(View.GONE);

            } else {
                if (!AppUtils.isLocationEnabled(requireActivity())) {
                    showLocationSettingsDialog();
                } else {
                    setupWifiViews();
                }
            }
        }

        if (resultCode == 101) {
            lastResultCode = resultCode;
            stopConnectingAnimation();
            tv_state_wifi.setText(getResources().getString(R.string.disconnected));
            // The state icon follows whether any network is up. Example: with mobile data active
            // it stays on the connected icon even though Wi‑Fi is off.
            iv_connect_state.setImageResource(isNetworkAvailable(requireActivity()) ? R.mipmap.icon_state_connect : R.mipmap.icon_state_disconnect);
            ll_wifi_tab.setVisibility(View.GONE);

        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        wifiManager.startScan();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().unregisterReceiver(wifiReceiver);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (networkCallback != null) {
            ((ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wifiManager.unregisterStateListener();
        wifiManager.unregisterScanListener();
        wifiManager.unregisterConnectListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An interrupted request delivers empty arrays; nothing is done then.
        if (permissions.length > 0) {
            if (requestCode == 1011) {
                // Only the first entry is checked, which is fine location because
                // locationPermissions lists it first.
                if (permissions != null && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        csl_no_permission.setVisibility(View.GONE);
                        Log.e("23131312321", "onRequestPermissionsResult: ");
                        if (!AppUtils.isLocationEnabled(requireActivity())) {
                            showLocationSettingsDialog();
                        } else {
                            Log.e("4312412412", "finishCreateView:4");
                            refresh_view.setVisibility(View.VISIBLE);
                            showRefreshAnimation();
                            wifiManager.startScan();
                            // setupWifiViews runs right after startScan, so the lists show the
                            // last known scan now and are replaced when this scan's results
                            // arrive.
                            setupWifiViews();

                        }
                    } else {
                        Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 1012) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrScan();
                } else {
                    Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }
            } else if (permissions.length != 2 && permissions[0].equals(android.Manifest.permission.CAMERA) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Configures and launches the zbar QR scanner with flash, album and zoom options, with the
     * beep set last from the scan_voice preference (default on). A result containing the app's
     * Wi‑Fi assistant page address is treated as a network share and its param query value goes to
     * parseQrParam. Any other text opens as a url in MyWebViewActivity.
     */
    public final void startQrScan() {
        QrConfig qrConfig = new QrConfig.Builder()
                .setShowLight(true)
                .setShowTitle(true)
                .setShowAlbum(true)
                .setNeedCrop(false)
                .setCornerColor(Color.parseColor("#00ffffff"))
                .setLineColor(Color.parseColor("#00ffffff"))
                .setLineSpeed(3000)
                .setScanType(3)
                .setScanViewType(1)
                .setCustombarcodeformat(13)
                .setPlaySound(false)
                .setDingPath(R.raw.qrcode)
                .setIsOnlyCenter(false)
                .setTitleText("")
                .setLanguage(AppUtils.getLanguage())
                .setTitleTextColor(Color.WHITE)
                .setShowZoom(true)
                .setPlaySound(PrefUtils.getBoolean("scan_voice", true))
                .setAutoZoom(true)
                .setScreenOrientation(1)
                .create();

        // The scanner is started on the hosting activity, and its success callback runs the branch
        // below.
        QrManager.getInstance().init(qrConfig).startScan(requireActivity(), new QrManager.OnScanResultCallback() {

            @Override
            public void onScanSuccess(String result) {
                AppUtils.doNothing(requireActivity(), "click_scan_success");
                if (result.contains("https://h5.market.example/app/wifi/wifiAssistant.html")) {
                    Uri uri = Uri.parse(result);
                    // getQueryParameter returns null when param is absent, and parseQrParam
                    // returns early on null.
                    String param = uri.getQueryParameter("param");
                    parseQrParam(param);
                } else {
                    Intent intent = new Intent(requireActivity(), MyWebViewActivity.class);
                    intent.putExtra("url", result);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * Shows the connected tip at most once per calendar day. Today's DateUtils.formatToday value,
     * with slashes removed, is compared with lastShowDate and stored after the tip is shown. An
     * empty SSID returns early; null passes the check and shows the tip without a name.
     */
    public final void maybeShowSafeTip(String SSID) {
        if (SSID != null && SSID.equals("")) {
            return;
        }

        String date = DateUtils.formatToday().replace("/", "");

        if (PrefUtils.getString("lastShowDate", "").equals("") || !PrefUtils.getString("lastShowDate", "").equals(date)) {
            showConnectedTipLayer(SSID);
            // Saved only after the tip is requested, so a second connection on the same day finds
            // the date already stored and shows nothing.
            PrefUtils.putString("lastShowDate", date);
        }

    }


    /**
     * Tip dialog that an outside tap or the back key cannot dismiss, only its two buttons. With
     * the gate open, the check button loses its drawable and opens SafetyCheckActivity directly.
     * With the gate closed, it shows the security_check_after_video loading message and after 2000
     * ms hides it and runs the video ad, whose completion opens the safety check.
     */
    public final void showConnectedTipLayer(String SSID) {
        AnyLayer.with(getActivity())
                .contentView(R.layout.dialog_check_safe_tip)
                .backgroundColorInt(Color.parseColor("#99000000"))
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .bindData(layer -> {
                    TextView wifi_name_tv = layer.getView(R.id.wifi_name_tv);
                    TextView check_ok_tv = layer.getView(R.id.check_ok_tv);
                    if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState() || PrefUtils.getBoolean("isPro", false) || AppUtils.isFreeDay()) {
                        check_ok_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    }
                    // Quotes are stripped here because the onAvailable path passes the raw quoted
                    // SSID.
                    if (SSID != null && !SSID.equals("")) {
                        wifi_name_tv.setText("已连接 : " + SSID.replace("\"", ""));
                    }
                })
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(@NonNull AnyLayer layer, @NonNull View v) {
                        // ClickThrottle guards double taps here instead of lastClickTime, so this
                        // dialog does not share the home buttons' throttle.
                        if (ClickThrottle.isFastClick()) return;
                        AppUtils.reportEvent(getActivity(), "022_.2.1.0_function2");
                        layer.dismiss();
                        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !PrefUtils.getBoolean("isPro", false) && !AppUtils.isFreeDay()) {
                            showIDProductionDialog(getResources().getString(R.string.security_check_after_video));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingAnylayer();
                                    // The safety check opens only from the ad's completion
                                    // callback; dismissing the ad any other way runs nothing here.
                                    DialogUtils.showVideoAd(getActivity(), () -> openSafetyCheck());
                                }

                                private void openSafetyCheck() {
                                    startActivity(new Intent(requireActivity(), SafetyCheckActivity.class));
                                }
                            }, 2000);
                        } else {
                            startActivity(new Intent(requireActivity(), SafetyCheckActivity.class));
                        }
                    }
                }, R.id.check_ok_tv)
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(@NonNull AnyLayer layer, @NonNull View v) {
                        // The close button only reports and dismisses.
                        AppUtils.reportEvent(getActivity(), "021_.2.1.0_function1");
                        layer.dismiss();
                    }
                }, R.id.close_iv)
                .show();
    }

    /**
     * Unlock prompt for a gated feature: type 0 is the safety check and type 1 the speed test.
     * Unlock runs a chain of three callbacks (reward ad, then task ad, then
     * MainActivity.onAdShown), and only the last one opens the feature. The closing tap reports an
     * event and opens nothing.
     */
    public final void showNeedVipDialog(int type) {
        AnyLayer.with(getActivity())
                .contentView(R.layout.dialog_need_vip_tip)
                .backgroundColorInt(Color.parseColor("#99000000"))
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(@NonNull AnyLayer layer, @NonNull View v) {
                        layer.dismiss();
                        if (type == 0) {
                            AppUtils.reportEvent(getActivity(), "011_.2.1.0_ad10");
                        } else {
                            AppUtils.reportEvent(getActivity(), "014_.2.1.0_ad13");
                        }
                        // The TaskAd remote parameter is read once at tap time. Any value other
                        // than the text true, including its absence defaulting to true, decides
                        // the flag passed to showTaskAd.
                        boolean isTaskAd = BFYConfig.getOtherParamsForKey("TaskAd", "true").equals("true");
                        DialogUtils.showRewardAd(requireActivity(), () -> showAdForTask(isTaskAd, type));
                    }


                    private void showAdForTask(boolean isTaskAd, int pendingAction) {
                        DialogUtils.showTaskAd(requireActivity(), isTaskAd, () -> showAdThenAction(pendingAction));
                    }

                    private void showAdThenAction(int pendingAction) {
                        MainActivity activity = (MainActivity) requireActivity();
                        // The cast requires the host to be MainActivity; the action runs only when
                        // the activity calls it back.
                        activity.onAdShown(() -> handleAction(pendingAction));
                    }

                    private void handleAction(int pendingAction) {
                        // The end of the chain can arrive after the fragment has been detached, so
                        // it stops before calling startActivity on a missing activity.
                        if (!isAdded()) return;
                        AppUtils.reportEvent(getActivity(), "019_.2.1.0_ad18");
                        if (pendingAction == 0) {
                            AppUtils.reportEvent(getActivity(), "013_.2.1.0_ad12");
                            startActivity(new Intent(requireActivity(), SafetyCheckActivity.class));
                        }
                        if (pendingAction == 1) {
                            AppUtils.reportEvent(getActivity(), "016_.2.1.0_ad15");
                            Intent intent = new Intent(requireActivity(), SpeedTestActivity.class);
                            intent.putExtra("name", tv_wifi_name.getText().toString());
                            startActivityForResult(intent, 0);
                        }
                    }

                }, R.id.unlock_tv)
                .onClickToDismiss(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(@NonNull AnyLayer layer, @NonNull View v) {
                        AppUtils.reportEvent(getActivity(), "029_.2.1.0_function9");
                    }
                }, R.id.close_iv)
                .show();
        // Reported as soon as the prompt is shown, whichever button is tapped later.
        AppUtils.reportEvent(getActivity(), "028_.2.1.0_function8");
    }

    /**
     * Password entry for the secured nearby network at position in scanResults. passwordVisible is
     * reset first so each new dialog starts masked. The cancel button or an outside tap dismisses
     * it, but the back key does not.
     */
    public final void showPasswordDialog(int position) {
        passwordVisible = false;
        AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_input_pwd)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .onClickToDismiss(R.id.tv_cancle)
                .bindData(layer -> bindPasswordDialog(position, layer))
                .show();
    }

    /**
     * Wires the visibility toggle and the confirm button. Confirm applies a two-second throttle
     * and a minimum length of 5 characters for WEP and 8 otherwise, then dismisses the dialog,
     * stores the password and joins: a network request on Q and later for WPA, or the legacy call
     * with the timer. Example: a 6-character WPA password is rejected and the dialog stays open.
     */
    private void bindPasswordDialog(int position, AnyLayer layer) {
        EditText et_pwd = layer.getView(R.id.et_pwd);
        ImageView iv_pwd_switch = layer.getView(R.id.iv_pwd_switch);
        iv_pwd_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the text in clear, and
                // PasswordTransformationMethod masks it again.
                if (!passwordVisible) {
                    passwordVisible = true;
                    iv_pwd_switch.setImageResource(R.mipmap.icon_pwd_switch);
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordVisible = false;
                    iv_pwd_switch.setImageResource(R.mipmap.icon_pwd_close);
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // On Huawei devices from Android 8.1, the field is switched to plain text input, with
        // masking applied only by the transformation.
        if (AppUtils.isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
            et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        layer.getView(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 2 * 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Security is read from scanResults at the dialog's position at confirm time, so
                // the length rule follows the network now at that index.
                if (et_pwd.getText().toString().length() < (wifiManager.getSecurity(scanResults.get(position)).contains("WEP") ? 5 : 8)) {
                    m_2.l(getResources().getString(R.string.least_eight_pwd));
                    return;
                }
                layer.dismiss();
                password = et_pwd.getText().toString();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && wifiManager.getSecurity(scanResults.get(position)).contains("WPA")) {
                    requestWifiNetwork(requireActivity(), scanResults.get(position).SSID, password);
                } else {
                    startConnectTimeout();
                    // A network whose security is neither WPA nor WEP reaches here and gets only
                    // the timer, with no join call.
                    if (wifiManager.getSecurity(scanResults.get(position)).contains("WPA")) {
                        wifiManager.connectWpa(scanResults.get(position).SSID, password);
                    } else if (wifiManager.getSecurity(scanResults.get(position)).contains("WEP")) {
                        wifiManager.connectWep(scanResults.get(position).SSID, password);
                    }
                }
                // The header switches to connecting after the join starts, in both the request and
                // legacy branches.
                tv_wifi_name.setVisibility(View.VISIBLE);
                ll_wifi_tab.setVisibility(View.GONE);
                tv_state_wifi.setText(getResources().getString(R.string.connecting));
                startConnectingAnimation();
                tv_wifi_name.setText(scanResults.get(position).SSID);
                iv_connect_state.setVisibility(View.GONE);
                iv_wifi_sign.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Wi‑Fi off shows the no-Wi‑Fi panel, stops the spinner, hides the lists and header, and sets
     * tv_refresh to open_the_wifi, which switches onViewClicked to its reconnect branch. Wi‑Fi on
     * shows the no-permission panel if location is missing; otherwise it spins the refresh icon
     * and starts a scan whose results restore the lists.
     */
    @Override
    public void onWifiEnabledChanged(boolean enabled) {
        Log.e("2007", "onWifiEnabled: " + enabled);
        if (!enabled) {
            csl_no_wifi.setVisibility(View.VISIBLE);
            csl_no_permission.setVisibility(View.GONE);
            csl_refresh.setVisibility(View.GONE);
            // This text is what onViewClicked compares against 刷新, so this call decides which
            // branch the refresh button runs.
            tv_refresh.setText(getResources().getString(R.string.open_the_wifi));
            tv_home_error.setText(getResources().getString(R.string.wifi_closed));
            iv_wifi_refresh.clearAnimation();
            refresh_view.setVisibility(View.GONE);

            stopConnectingAnimation();
            tv_state_wifi.setText(getResources().getString(R.string.unlined));
            ll_wifi_tab.setVisibility(View.GONE);
            tv_wifi_name.setVisibility(View.GONE);
            iv_connect_state.setVisibility(View.GONE);
            iv_wifi_sign.setVisibility(View.GONE);
        } else {
            csl_no_wifi.setVisibility(View.GONE);
            if (ContextCompat.checkSelfPermission(requireActivity(), locationPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                csl_no_permission.setVisibility(View.VISIBLE);
                csl_refresh.setVisibility(View.GONE);
                ll_wifi_tab.setVisibility(View.VISIBLE);
                refresh_view.setVisibility(View.VISIBLE);
            } else {
                csl_no_permission.setVisibility(View.GONE);
                showRefreshAnimation();
                wifiManager.startScan();
            }

        }
    }

    @Override
    public void onWifiConnectFailure(String SSID) {


        Log.e("2007", "onWiFiConnectFailure: " + SSID);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        if (connectingState.contains("SCANNING") || connectingState.contains("ASSOCIATING")) {
            connectingState = "";
            tv_wifi_name.setVisibility(View.GONE);
            stopConnectingAnimation();
            tv_state_wifi.setText(getResources().getString(R.string.unlined));
            ll_wifi_tab.setVisibility(View.GONE);
            iv_connect_state.setVisibility(View.GONE);
            iv_wifi_sign.setVisibility(View.GONE);
            showSureDialog();
            List<WiFiInfo> wiFiInfos = LitePal.findAll(WiFiInfo.class);
            // The rebuild below runs only when LitePal held at least one record before the delete.
            if (wiFiInfos != null && wiFiInfos.size() > 0) {
                //有数据记录
                for (int i = 0; i < wiFiInfos.size(); i++) {
                    if (SSID.replace("\"", "").equals(wiFiInfos.get(i).getSSID())) {
                        LitePal.deleteAll(WiFiInfo.class, "SSID = ?", wiFiInfos.get(i).getSSID());
                    }
                }


                // The rebuild keeps the current scanResults and appends to savedResults without
                // clearing it first; only onWifiScanResults clears it.
                List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
                List<WiFiInfo> remainingWiFiInfos = LitePal.findAll(WiFiInfo.class);
                if (remainingWiFiInfos != null && remainingWiFiInfos.size() != 0) {
                    for (int i = 0; i < remainingWiFiInfos.size(); i++) {
                        for (int j = 0; j < scanResults.size(); j++) {
                            if (remainingWiFiInfos.get(i).getSSID().replace("\"", "").equals(scanResults.get(j).SSID)) {
                                savedResults.add(scanResults.get(j));
                            }
                        }
                    }
                }

                if (configurations != null && configurations.size() != 0) {
                    for (int i = 0; i < configurations.size(); i++) {
                        for (int j = 0; j < scanResults.size(); j++) {
                            if (configurations.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                savedResults.add(scanResults.get(j));
                            }
                        }
                    }

                }

                // 按信号强度排序已保存的WiFi
                savedResults = wifiManager.filterResults(savedResults);
                SignalLevelComparator signalLevelComparator = new SignalLevelComparator();
                Collections.sort(savedResults, signalLevelComparator);

                // 将当前连接的WiFi移到列表顶部（如果有的话）
                moveCurrentToTop();

                if (savedResults != null && savedResults.size() != 0) {

                    ll_my_wifi.setVisibility(View.VISIBLE);

                    for (int i = 0; i < savedResults.size(); i++) {
                        for (int j = 0; j < scanResults.size(); j++) {
                            if (savedResults.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                scanResults.remove(j);
                            }
                        }
                    }

                } else {
                    ll_my_wifi.setVisibility(View.GONE);

                }
                if (savedWifiAdapter != null) {
                    savedWifiAdapter.updateData(savedResults);
                }
                Collections.sort(scanResults, signalLevelComparator);
                if (nearbyWifiAdapter != null) {
                    nearbyWifiAdapter.updateData(scanResults);
                }

            }
        }
    }

    /**
     * Shows the refresh panel in place of the no-permission and no-Wi‑Fi panels and spins
     * iv_wifi_refresh. The linear interpolator keeps the rotation speed constant.
     * onWifiScanResults and onWifiEnabledChanged(false) hide the panel or clear the animation.
     */
    public final void showRefreshAnimation() {
        csl_no_permission.setVisibility(View.GONE);
        csl_refresh.setVisibility(View.VISIBLE);
        csl_no_wifi.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.refresh_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();  //修改插值器
        animation.setInterpolator(interpolator);
        iv_wifi_refresh.startAnimation(animation); //开始播放动画

    }

    /**
     * Arms the 11-second legacy join timer, replacing any earlier one; the ticks do nothing. On
     * finish it hides the refresh panel and shows either the live connected state with its signal
     * icon or not connected. Success and failure cancel it, so onFinish runs only when neither
     * arrived within 11 seconds.
     */
    public final void startConnectTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new CountDownTimer(11000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                csl_refresh.setVisibility(View.GONE);
                WifiInfo info = wifiManager.getConnectionInfo();
                // The header is settled from what the system reports now, not from which network
                // was requested. Example: if the device fell back to another known network, that
                // network is shown as connected.
                if (info.getSupplicantState() == SupplicantState.COMPLETED && !info.getSSID().replace("\"", "").contains("<unknown ssid>")) {
                    tv_wifi_name.setVisibility(View.VISIBLE);
                    tv_wifi_name.setText(info.getSSID().replace("\"", ""));
                    stopConnectingAnimation();
                    tv_state_wifi.setText(getResources().getString(R.string.connected));
                    ll_wifi_tab.setVisibility(View.VISIBLE);
                    iv_connect_state.setImageResource(R.mipmap.icon_state_connect);
                    iv_connect_state.setVisibility(View.VISIBLE);
                    iv_wifi_sign.setVisibility(View.VISIBLE);
                    if (WifiManager.calculateSignalLevel(info.getRssi(), 100) >= 67 && WifiManager.calculateSignalLevel(info.getRssi(), 100) <= 100) {
                        iv_wifi_sign.setImageResource(R.mipmap.icon_sign_full_white);
                    } else if (WifiManager.calculateSignalLevel(info.getRssi(), 100) <= 33) {
                        iv_wifi_sign.setImageResource(R.mipmap.icon_sign_low_white);
                    } else {
                        iv_wifi_sign.setImageResource(R.mipmap.icon_sign_mid_white);
                    }
                } else {
                    tv_wifi_name.setVisibility(View.GONE);
                    stopConnectingAnimation();
                    tv_state_wifi.setText(getResources().getString(R.string.unlined));
                    ll_wifi_tab.setVisibility(View.GONE);
                    iv_connect_state.setVisibility(View.GONE);
                    iv_wifi_sign.setVisibility(View.GONE);
                }

            }
        }.start();
    }

    // 将当前连接的WiFi移到列表顶部
    public final void moveCurrentToTop() {
        // Returns early when the current SSID is the <unknown ssid> placeholder. Otherwise the
        // matching entry is removed and put back at index 0 by reversing, appending and reversing
        // again. Example: [A, B, C] with C current becomes [A, B], then [B, A], then [B, A, C],
        // and finally [C, A, B], so A and B keep their sorted order.
        boolean contains = wifiManager.getConnectionInfo().getSSID().replace("\"", "").contains("<unknown ssid>");
        if (contains) {
            return;
        }
        ScanResult myWifi = null;
        for (int i = 0; i < savedResults.size(); i++) {
            if (savedResults.get(i).SSID.replace("\"", "").equals(wifiManager.getConnectionInfo().getSSID().replace("\"", ""))) {
                myWifi = savedResults.get(i);
                savedResults.remove(i);
            }
        }
        if (myWifi != null) {
            Collections.reverse(savedResults);
            savedResults.add(myWifi);
            Collections.reverse(savedResults);
        }
    }

    /**
     * Builds a fresh dialog_sure layer each time unless the previous one is still showing, in
     * which case it returns so that repeated failures do not stack dialogs. Only tv_sure dismisses
     * it, because the back key is disabled.
     */
    public final void showSureDialog() {
        if (sureLayer == null) {

            sureLayer = AnyLayer.with(requireActivity())
                    .contentView(R.layout.dialog_sure)
                    .cancelableOnClickKeyBack(false)
                    .backgroundBlurPercent(0.05F)
                    .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.dialog_bg))
                    .onClickToDismiss(R.id.tv_sure);
        } else {
            if (sureLayer.isShow()) {
                return;
            } else {
                sureLayer = AnyLayer.with(requireActivity())
                        .contentView(R.layout.dialog_sure)
                        .cancelableOnClickKeyBack(false)
                        .backgroundBlurPercent(0.05F)
                        .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.dialog_bg))
                        .onClickToDismiss(R.id.tv_sure);
            }

        }
        sureLayer.show();

    }

    /**
     * Cancels the dots only while they are running. The text is left as it is, so callers set the
     * final state text right after this call.
     */
    public final void stopConnectingAnimation() {
        if (connectingAnimator != null && tv_state_wifi != null) {
            if (connectingAnimator.isRunning()) {
                connectingAnimator.cancel();
                tv_state_wifi.clearAnimation();
            }
        }
    }


    /**
     * Creates the animator once: it counts from 0 to 3 over one second and repeats forever, and
     * each update rewrites the state text with the connecting string plus dots. Through the
     * modulo, the values 0, 1, 2 and 3 pick suffixes 0, 1, 2 and 0.
     */
    public final void startConnectingAnimation() {
        // 初始化动画对象
        if (connectingAnimator == null) {
            connectingAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
            connectingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            connectingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    int dotCount = (int) animation.getAnimatedValue();
                    tv_state_wifi.setText(getResources().getString(R.string.connecting) + loadingDots[dotCount % loadingDots.length]);
                }
            });
        }
        connectingAnimator.start();
    }

    @Override
    public void onWifiConnectSuccess(String SSID) {
        Log.e("2007", "onWiFiConnectSuccess: " + SSID);
        connectingState = "";
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Without location, only the panels are switched and the header is left untouched.
        if (ContextCompat.checkSelfPermission(requireActivity(), locationPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            csl_no_permission.setVisibility(View.VISIBLE);
            csl_no_wifi.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
            csl_refresh.setVisibility(View.GONE);
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {

                refresh_view.setVisibility(View.VISIBLE);
                Log.e("4312412412", "finishCreateView:3 ");
                csl_no_permission.setVisibility(View.GONE);
                csl_no_wifi.setVisibility(View.GONE);
                csl_refresh.setVisibility(View.GONE);


                if (wifiInfo != null) {
                    List<WiFiInfo> wiFiInfos = LitePal.findAll(WiFiInfo.class);
                    if (wiFiInfos != null && wiFiInfos.size() > 0) {
                        //有数据记录
                        boolean has = false;
                        for (WiFiInfo wiFiInfo : wiFiInfos) {
                            if (wifiInfo.getSSID().replace("\"", "").equals(wiFiInfo.getSSID())) {
                                //存在
                                has = true;
                            }
                        }

                        // Example: with a record for HomeNet already stored, a join with a new
                        // password keeps the old record, because has is true.
                        if (!has && !"".equals(password)) {
                            WiFiInfo wiFiInfo = new WiFiInfo();
                            wiFiInfo.setSSID(wifiInfo.getSSID().replace("\"", ""));
                            wiFiInfo.setPassword(password);
                            wiFiInfo.save();
                        }

                    } else {
                        //没有数据记录
                        if (!"".equals(password)) {
                            WiFiInfo wiFiInfo = new WiFiInfo();
                            wiFiInfo.setSSID(wifiInfo.getSSID().replace("\"", ""));
                            wiFiInfo.setPassword(password);
                            wiFiInfo.save();
                        }

                    }
                    // The unknown check uses the callback's SSID argument, while the displayed
                    // name and the stored record come from live connection info.
                    if (!SSID.contains("<unknown ssid>")) {
                        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
                        // wiFiInfos was read before the save above, so a network saved in this
                        // same call is matched only through the configured networks.
                        if (wiFiInfos != null && wiFiInfos.size() != 0) {
                            for (int i = 0; i < wiFiInfos.size(); i++) {
                                for (int j = 0; j < scanResults.size(); j++) {
                                    if (wiFiInfos.get(i).getSSID().replace("\"", "").equals(scanResults.get(j).SSID)) {
                                        savedResults.add(scanResults.get(j));
                                    }
                                }
                            }
                        }

                        if (configurations != null && configurations.size() != 0) {
                            for (int i = 0; i < configurations.size(); i++) {
                                for (int j = 0; j < scanResults.size(); j++) {
                                    if (configurations.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                        savedResults.add(scanResults.get(j));
                                    }
                                }
                            }

                        }

                        // 按信号强度排序已保存的WiFi
                        savedResults = wifiManager.filterResults(savedResults);
                        SignalLevelComparator signalLevelComparator = new SignalLevelComparator();
                        Collections.sort(savedResults, signalLevelComparator);

                        // 将当前连接的WiFi移到列表顶部（如果有的话）
                        moveCurrentToTop();

                        if (savedResults != null && savedResults.size() != 0) {

                            ll_my_wifi.setVisibility(View.VISIBLE);

                            for (int i = 0; i < savedResults.size(); i++) {
                                for (int j = 0; j < scanResults.size(); j++) {
                                    if (savedResults.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                        scanResults.remove(j);
                                    }
                                }
                            }
                            if (savedWifiAdapter != null) {
                                savedWifiAdapter.updateData(savedResults);
                            }
                        } else {
                            ll_my_wifi.setVisibility(View.GONE);

                        }

                        Collections.sort(scanResults, signalLevelComparator);
                        if (nearbyWifiAdapter != null) {
                            nearbyWifiAdapter.updateData(scanResults);
                        }
                        tv_wifi_name.setVisibility(View.VISIBLE);
                        tv_wifi_name.setText(wifiInfo.getSSID().replace("\"", ""));
                        stopConnectingAnimation();
                        tv_state_wifi.setText(getResources().getString(R.string.connected));
                        // The callback's SSID is passed here, and an empty value suppresses the
                        // tip.
                        maybeShowSafeTip(SSID);
                        connected = true;
                        ll_wifi_tab.setVisibility(View.VISIBLE);
                        iv_connect_state.setImageResource(R.mipmap.icon_state_connect);
                        iv_connect_state.setVisibility(View.VISIBLE);
                        iv_wifi_sign.setVisibility(View.VISIBLE);
                        if (WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100) >= 67 && WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100) <= 100) {
                            iv_wifi_sign.setImageResource(R.mipmap.icon_sign_full_white);
                        } else if (WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100) <= 33) {
                            iv_wifi_sign.setImageResource(R.mipmap.icon_sign_low_white);
                        } else {
                            iv_wifi_sign.setImageResource(R.mipmap.icon_sign_mid_white);
                        }

                        // Returning here skips the not-connected fallback below, which runs for
                        // every other path through this branch.
                        return;

                    }
                }

            }
            tv_wifi_name.setVisibility(View.GONE);
            stopConnectingAnimation();
            tv_state_wifi.setText(getResources().getString(R.string.unlined));
            ll_wifi_tab.setVisibility(View.GONE);
            iv_connect_state.setVisibility(View.GONE);
            iv_wifi_sign.setVisibility(View.GONE);
        }


    }


    /**
     * Joins through a ConnectivityManager network request on Q and later, and does nothing on
     * older versions. The specifier matches the SSID literally with a WPA2 passphrase, and the
     * INTERNET capability is removed so that a network without internet can still satisfy the
     * request. Only one request is kept: the previous callback is unregistered first, and
     * onDestroy drops the last one.
     */
    public final void requestWifiNetwork(Context context, String ssid, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
                    .setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_LITERAL))
                    .setWpa2Passphrase(password)
                    .build();

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest networkRequest = builder
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(wifiNetworkSpecifier)
                    .build();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Unregistering the older callback releases its request before the new one is filed.
            if (networkCallback != null) {
                cm.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    Log.e("2007", "onAvailable: ");
                    // Network callbacks run off the main thread, so all view work is posted to the
                    // UI thread.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WifiInfo connectionInfo = wifiManager.getConnectionInfo();

                            if (connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                                if (connectionInfo != null) {
                                    List<WiFiInfo> wiFiInfos = LitePal.findAll(WiFiInfo.class);
                                    if (wiFiInfos != null && wiFiInfos.size() > 0) {
                                        //有数据记录
                                        boolean has = false;
                                        for (WiFiInfo wiFiInfo : wiFiInfos) {
                                            if (connectionInfo.getSSID().replace("\"", "").equals(wiFiInfo.getSSID())) {
                                                //存在
                                                has = true;
                                            }
                                        }

                                        if (!has && !"".equals(password)) {
                                            WiFiInfo wiFiInfo = new WiFiInfo();
                                            wiFiInfo.setSSID(connectionInfo.getSSID().replace("\"", ""));
                                            wiFiInfo.setPassword(password);
                                            wiFiInfo.save();
                                        }

                                    } else {
                                        //没有数据记录
                                        if (!"".equals(password)) {
                                            WiFiInfo wiFiInfo = new WiFiInfo();
                                            wiFiInfo.setSSID(connectionInfo.getSSID().replace("\"", ""));
                                            wiFiInfo.setPassword(password);
                                            wiFiInfo.save();
                                        }
                                    }

                                    // The unknown-SSID check comes after the save above, so the
                                    // LitePal step runs whichever name is reported.
                                    if (connectionInfo.getSSID().replace("\"", "").contains("<unknown ssid>")) {
                                        tv_wifi_name.setVisibility(View.GONE);
                                        stopConnectingAnimation();
                                        tv_state_wifi.setText(getResources().getString(R.string.unlined));
                                        ll_wifi_tab.setVisibility(View.GONE);
                                        iv_connect_state.setVisibility(View.GONE);
                                        iv_wifi_sign.setVisibility(View.GONE);
                                        return;
                                    }
                                    List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
                                    if (wiFiInfos != null && wiFiInfos.size() != 0) {
                                        for (int i = 0; i < wiFiInfos.size(); i++) {
                                            for (int j = 0; j < scanResults.size(); j++) {
                                                if (wiFiInfos.get(i).getSSID().replace("\"", "").equals(scanResults.get(j).SSID)) {
                                                    savedResults.add(scanResults.get(j));
                                                }
                                            }
                                        }
                                    }

                                    if (configurations != null && configurations.size() != 0) {
                                        for (int i = 0; i < configurations.size(); i++) {
                                            for (int j = 0; j < scanResults.size(); j++) {
                                                if (configurations.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                                    savedResults.add(scanResults.get(j));
                                                }
                                            }
                                        }

                                    }

                                    // 按信号强度排序已保存的WiFi
                                    savedResults = wifiManager.filterResults(savedResults);
                                    SignalLevelComparator signalLevelComparator = new SignalLevelComparator();
                                    Collections.sort(savedResults, signalLevelComparator);

                                    // 将当前连接的WiFi移到列表顶部（如果有的话）
                                    moveCurrentToTop();

                                    if (savedResults != null && savedResults.size() != 0) {

                                        ll_my_wifi.setVisibility(View.VISIBLE);

                                        for (int i = 0; i < savedResults.size(); i++) {
                                            for (int j = 0; j < scanResults.size(); j++) {
                                                if (savedResults.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                                    scanResults.remove(j);
                                                }
                                            }
                                        }
                                        if (savedWifiAdapter != null) {
                                            savedWifiAdapter.updateData(savedResults);
                                        }
                                    } else {
                                        ll_my_wifi.setVisibility(View.GONE);

                                    }

                                    Collections.sort(scanResults, signalLevelComparator);
                                    if (nearbyWifiAdapter != null) {
                                        nearbyWifiAdapter.updateData(scanResults);
                                    }
                                    tv_wifi_name.setVisibility(View.VISIBLE);
                                    tv_wifi_name.setText(connectionInfo.getSSID().replace("\"", ""));
                                    // The quoted SSID is passed here; maybeShowSafeTip only tests
                                    // for empty, and showConnectedTipLayer strips the quotes
                                    // itself.
                                    maybeShowSafeTip(connectionInfo.getSSID());

                                    connected = true;
                                    stopConnectingAnimation();
                                    tv_state_wifi.setText(getResources().getString(R.string.connected));
                                    ll_wifi_tab.setVisibility(View.VISIBLE);
                                    iv_connect_state.setImageResource(R.mipmap.icon_state_connect);
                                    iv_connect_state.setVisibility(View.VISIBLE);
                                    iv_wifi_sign.setVisibility(View.VISIBLE);
                                    if (WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 100) >= 67 && WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 100) <= 100) {
                                        iv_wifi_sign.setImageResource(R.mipmap.icon_sign_full_white);
                                    } else if (WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 100) <= 33) {
                                        iv_wifi_sign.setImageResource(R.mipmap.icon_sign_low_white);
                                    } else {
                                        iv_wifi_sign.setImageResource(R.mipmap.icon_sign_mid_white);
                                    }

                                    return;

                                }
                            }
                            tv_wifi_name.setVisibility(View.GONE);
                            stopConnectingAnimation();
                            tv_state_wifi.setText(getResources().getString(R.string.unlined));
                            ll_wifi_tab.setVisibility(View.GONE);
                            iv_connect_state.setVisibility(View.GONE);
                            iv_wifi_sign.setVisibility(View.GONE);


                        }
                    });

                }

                @Override
                public void onUnavailable() {
                    Log.e("2007", "onUnavailable: ");
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_wifi_name.setVisibility(View.GONE);
                            stopConnectingAnimation();
                            tv_state_wifi.setText(getResources().getString(R.string.unlined));
                            ll_wifi_tab.setVisibility(View.GONE);
                            iv_connect_state.setVisibility(View.GONE);
                            iv_wifi_sign.setVisibility(View.GONE);
                            List<WiFiInfo> wiFiInfos = LitePal.findAll(WiFiInfo.class);
                            if (wiFiInfos != null && wiFiInfos.size() > 0) {
                                //有数据记录
                                for (int i = 0; i < wiFiInfos.size(); i++) {
                                    // The ssid field is compared here, not the SSID just
                                    // requested, so the record deleted is the last one set by the
                                    // saved-list path.
                                    if (HomeFragment.this.ssid.replace("\"", "").equals(wiFiInfos.get(i).getSSID())) {
                                        LitePal.deleteAll(WiFiInfo.class, "SSID = ?", wiFiInfos.get(i).getSSID());
                                    }
                                }

                                List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
                                List<WiFiInfo> remainingWiFiInfos = LitePal.findAll(WiFiInfo.class);
                                if (remainingWiFiInfos != null && remainingWiFiInfos.size() != 0) {
                                    for (int i = 0; i < remainingWiFiInfos.size(); i++) {
                                        for (int j = 0; j < scanResults.size(); j++) {
                                            if (remainingWiFiInfos.get(i).getSSID().replace("\"", "").equals(scanResults.get(j).SSID)) {
                                                savedResults.add(scanResults.get(j));
                                            }
                                        }
                                    }
                                }

                                if (configurations != null && configurations.size() != 0) {
                                    for (int i = 0; i < configurations.size(); i++) {
                                        for (int j = 0; j < scanResults.size(); j++) {
                                            if (configurations.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                                savedResults.add(scanResults.get(j));
                                            }
                                        }
                                    }

                                }

                                // 按信号强度排序已保存的WiFi
                                savedResults = wifiManager.filterResults(savedResults);
                                SignalLevelComparator signalLevelComparator = new SignalLevelComparator();
                                Collections.sort(savedResults, signalLevelComparator);

                                // 将当前连接的WiFi移到列表顶部（如果有的话）
                                moveCurrentToTop();

                                if (savedResults != null && savedResults.size() != 0) {

                                    ll_my_wifi.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < savedResults.size(); i++) {
                                        for (int j = 0; j < scanResults.size(); j++) {
                                            if (savedResults.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                                scanResults.remove(j);
                                            }
                                        }
                                    }

                                } else {
                                    ll_my_wifi.setVisibility(View.GONE);

                                }
                                if (savedWifiAdapter != null) {
                                    savedWifiAdapter.updateData(savedResults);
                                }
                                Collections.sort(scanResults, signalLevelComparator);
                                if (nearbyWifiAdapter != null) {
                                    nearbyWifiAdapter.updateData(scanResults);
                                }

                            }

                        }
                    });

                }
            };
            // The request stays open until its callback is unregistered, which happens on the next
            // join or in onDestroy.
            cm.requestNetwork(networkRequest, networkCallback);

        }
    }

    @Override
    public void onWifiConnectLog(String log) {
        Log.e("2007", "onWiFiConnectLog: " + log);


        if (log.contains("SCANNING") || log.contains("ASSOCIATING")) {
            connectingState = log;
        }
    }

    @Override
    public void onWifiScanResults(List<ScanResult> results) {
        Log.e("2007", "Wifi扫描完成");

        savedResults.clear();

        if (ContextCompat.checkSelfPermission(requireActivity(), locationPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            csl_no_permission.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.VISIBLE);
            csl_no_wifi.setVisibility(View.GONE);
            ll_wifi_tab.setVisibility(View.VISIBLE);

        } else {
            csl_no_permission.setVisibility(View.GONE);
            // Example: 0 results with connected false shows the no-Wi‑Fi panel, while 0 results
            // after any earlier success keeps the list panels. Null results skip this branch and
            // go to the rebuild.
            if (results != null && results.size() == 0 && !connected) {
                csl_no_wifi.setVisibility(View.VISIBLE);
                csl_refresh.setVisibility(View.GONE);

                iv_wifi_refresh.clearAnimation();
                refresh_view.setVisibility(View.GONE);

                stopConnectingAnimation();
                tv_state_wifi.setText(getResources().getString(R.string.unlined));
                ll_wifi_tab.setVisibility(View.GONE);
                tv_wifi_name.setVisibility(View.GONE);
                iv_connect_state.setVisibility(View.GONE);
                iv_wifi_sign.setVisibility(View.GONE);
            } else {
                csl_no_wifi.setVisibility(View.GONE);
                csl_refresh.setVisibility(View.VISIBLE);
                refresh_view.setVisibility(View.VISIBLE);
                Log.e("4312412412", "finishCreateView:2 ");

                // The new scan replaces scanResults here; every other rebuild path works on this
                // list until the next scan arrives.
                scanResults = wifiManager.filterResults(results);
                List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
                List<WiFiInfo> remainingWiFiInfos = LitePal.findAll(WiFiInfo.class);
                if (remainingWiFiInfos != null && remainingWiFiInfos.size() != 0) {
                    for (int i = 0; i < remainingWiFiInfos.size(); i++) {
                        for (int j = 0; j < scanResults.size(); j++) {
                            if (remainingWiFiInfos.get(i).getSSID().replace("\"", "").equals(scanResults.get(j).SSID)) {
                                savedResults.add(scanResults.get(j));
                            }
                        }
                    }
                }

                if (configurations != null && configurations.size() != 0) {
                    for (int i = 0; i < configurations.size(); i++) {
                        for (int j = 0; j < scanResults.size(); j++) {
                            if (configurations.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                savedResults.add(scanResults.get(j));
                            }
                        }
                    }

                }

                // 按信号强度排序已保存的WiFi
                savedResults = wifiManager.filterResults(savedResults);
                SignalLevelComparator signalLevelComparator = new SignalLevelComparator();
                Collections.sort(savedResults, signalLevelComparator);

                // 将当前连接的WiFi移到列表顶部（如果有的话）
                moveCurrentToTop();

                if (savedResults != null && savedResults.size() != 0) {

                    ll_my_wifi.setVisibility(View.VISIBLE);

                    for (int i = 0; i < savedResults.size(); i++) {
                        for (int j = 0; j < scanResults.size(); j++) {
                            if (savedResults.get(i).SSID.replace("\"", "").equals(scanResults.get(j).SSID)) {
                                scanResults.remove(j);
                            }
                        }
                    }

                } else {
                    ll_my_wifi.setVisibility(View.GONE);

                }
                if (savedWifiAdapter != null) {
                    savedWifiAdapter.updateData(savedResults);
                }
                Collections.sort(scanResults, signalLevelComparator);
                if (nearbyWifiAdapter != null) {
                    nearbyWifiAdapter.updateData(scanResults);
                }
                refresh_view.h();
                // The spinner panel is hidden only after both adapters have their new data.
                csl_refresh.setVisibility(View.GONE);
            }

        }

    }
}
