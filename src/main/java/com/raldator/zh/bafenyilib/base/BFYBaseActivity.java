/*
 * Base activity with swipe-back support that fixes the start-up order for subclasses:
 * onPrepareCreate, framework creation, layout from getBaseLayout, status bar styling, view
 * binding, then initBaseView. The is_first flag is reset in each onCreate, so initAnylayerShow
 * runs once on the first window focus change after creation. Permission results go to one optional
 * listener. The two setBar methods restyle the status bar through the ImmersionBar built during
 * onCreate.
 */
package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.raldator.zh.bafenyilib.R;

import com.gyf.immersionbar.ImmersionBar;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BFYBaseActivity extends SwipeBackActivity {


    /**
     * True from onCreate until the first onWindowFocusChanged call, which clears it.
     */
    private boolean is_first;

    /**
     * Null until onCreate reaches initImmersionBar, so setBarForWhite and setBarForBlack must not
     * be called before that.
     */
    public ImmersionBar mImmersionBar;

    public abstract void initAnylayerShow();

    /**
     * onCreate前回调
     */
    public abstract void onPrepareCreate();

    /**
     * 设置布局
     *
     * @return 布局资源文件
     */
    @LayoutRes
    public abstract int getBaseLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        is_first = true;
        // Called before super.onCreate, so subclass work here runs before the framework creates
        // the activity and before any layout exists.
        onPrepareCreate();
        super.onCreate(savedInstanceState);
        setContentView(getBaseLayout());
        //初始化沉浸式状态栏
        initImmersionBar();

        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);


        getSwipeBackLayout();

        // Runs last, so subclasses see the content view set, the bar styled and the fields bound.
        initBaseView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract void initBaseView(Bundle savedInstanceState);

    /**
     * Android 6.0 以后权限申请结果回调
     */
    public PermissionsLinsten permissionsLinsten;
    public interface PermissionsLinsten {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one listener is held, and assigning a new one replaces the previous one; it is
        // called after the framework's own handling.
        if (permissionsLinsten != null) {
            permissionsLinsten.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }




    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hasFocus is not checked, so the first focus change in either direction triggers the
        // call, and every later change returns here.
        if (!is_first) return;
        is_first = false;

        initAnylayerShow();

    }


    /**
     * Keeps the current bar color and turns off the dark status bar font; the change only takes
     * effect when init runs.
     */
    public void setBarForWhite() {
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
    }

    public void setBarForBlack() {
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    private void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        // These settings build up on the ImmersionBar object and take effect only when init is
        // called below.
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.color_ffffff_100);//白色状态栏
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }


}
