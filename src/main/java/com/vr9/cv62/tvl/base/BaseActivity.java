/*
 * Maps the SDK base activity's hooks onto the app's own names: the layout comes from getLayout and
 * view setup from initView, while the two remaining hooks stay empty for screens to fill in.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * The app's screens: a layout and its views, bound before initView runs.
 */
public abstract class BaseActivity extends BFYBaseActivity {

    @LayoutRes
    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public int getBaseLayout() {
        // Subclasses implement only getLayout; the SDK base asks for it here.
        return getLayout();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    /**
     * Runs before the activity is created; screens that need it override it.
     */
    @Override
    public void onPrepareCreate() {
    }

    /**
     * Shows the screen's first dialogs once its window has focus; screens that have some
     * override it.
     */
    @Override
    public void initAnylayerShow() {
    }
}
