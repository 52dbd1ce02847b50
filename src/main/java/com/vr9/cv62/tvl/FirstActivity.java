/*
 * All the work happens in onResume, so returning from the Wi-Fi settings with Wi-Fi on leads
 * straight to the main screen. Only two layouts swap, one for Wi-Fi off and one for Wi-Fi on, and
 * a separate button opens the settings screen.
 */
package com.vr9.cv62.tvl;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.util.PrefUtils;

/**
 * The screen for a start with Wi-Fi off: a tap turns Wi-Fi on, or opens the Wi-Fi settings where
 * the app may not; once Wi-Fi is on it goes on to the main screen.
 */
public class FirstActivity extends BaseActivity {

    @BindView(R.id.rl_wifi_discorrect)
    public RelativeLayout rl_wifi_discorrect;
    @BindView(R.id.rl_wifi_correct)
    public ConstraintLayout rl_wifi_correct;
    @BindView(R.id.iv_point)
    public ImageView iv_point;

    @Override
    public int getLayout() {
        return R.layout.activity_first;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Swipe-back is turned off so this gate can't be swiped away.
        getSwipeBackLayout().setEnableGesture(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dot marks a privacy policy version that differs from the one last stored; both values
        // default to "0", so with neither set no dot shows.
        boolean privacyUpdated = !PrefUtils.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"));
        iv_point.setVisibility(privacyUpdated ? View.VISIBLE : View.GONE);
        if (wifi().isWifiEnabled()) {
            openMain();
        } else {
            rl_wifi_correct.setVisibility(View.GONE);
            rl_wifi_discorrect.setVisibility(View.VISIBLE);
        }
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (wifi().setWifiEnabled(true)) {
            openMain();
        } else {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    private WifiManager wifi() {
        return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void openMain() {
        rl_wifi_discorrect.setVisibility(View.GONE);
        rl_wifi_correct.setVisibility(View.VISIBLE);
        startActivity(new Intent(this, MainActivity.class));
        // Finished so that pressing back on the main screen doesn't return here.
        finish();
    }
}
