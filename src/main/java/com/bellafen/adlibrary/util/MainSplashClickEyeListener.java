/*
 * Handles the splash click-eye callbacks by declining support. When the animation finishes, it
 * hides the splash view, removes the view from its parent and clears SplashClickEyeManager's
 * static data. The view and the ad are held through soft references, so either may already be gone
 * when the finish callback runs.
 */
package com.bellafen.adlibrary.util;

import android.view.View;

import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.SoftReference;

public class MainSplashClickEyeListener implements ISplashClickEyeListener {
    private SoftReference<View> mSplashView;
    private SoftReference<TTSplashAd> mSplashAd;


    public MainSplashClickEyeListener(View splashView, TTSplashAd ad) {
        mSplashView = new SoftReference<>(splashView);
        mSplashAd = new SoftReference<>(ad);
    }

    @Override
    public boolean isSupportSplashClickEye(boolean isSupport) {
        // Answers false whatever isSupport is, and does not record the value in
        // SplashClickEyeManager.
        return false;
    }

    @Override
    public void onSplashClickEyeAnimationStart() {

    }

    @Override
    public void onSplashClickEyeAnimationFinish() {
        /**
         * splash点睛回来后，在onSplashClickEyeAnimationFinish()中清除静态的引用；
         */
        if(mSplashView != null && null != mSplashView.get()){
            mSplashView.get().setVisibility(View.GONE);
            UIUtils.removeFromParent(mSplashView.get());
            // With both references dropped, a repeated finish call skips the view work and only
            // clears the manager data again.
            mSplashView = null;
            mSplashAd = null;
        }
        SplashClickEyeManager.getInstance().clearSplashStaticData();
    }
}
