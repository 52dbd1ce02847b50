/*
 * Stores the application as a static instance, then configures the SDK helper and the LitePal
 * database once per process.
 */
package com.vr9.cv62.tvl.application;

import android.app.Application;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.R;

import org.litepal.LitePal;

import app.util.AppUtils;

/**
 * The application: sets up the SDK helper with the app's settings and the database once.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any setup call, so code run during initialisation can already reach
        // getInstance(); before onCreate it returns null.
        instance = this;
        BFYConfig.init(getString(R.string.app_name), getPackageName(), getString(R.string.statistics_app_id),
                getString(R.string.statistics_app_secret), AppUtils.getVersionName(this),
                String.valueOf(AppUtils.getVersionCode(this)), getString(R.string.channel), this);
        LitePal.initialize(this);
    }
}
