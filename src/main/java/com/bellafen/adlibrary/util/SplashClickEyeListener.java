/*
 * Drives the splash click-eye flow for the activity that shows the splash. It records the SDK's
 * support flag in SplashClickEyeManager, and starts the manager's animation of the splash
 * container into the activity's content view. It tells the ad when that animation ends. When the
 * flow came from the splash and support was recorded, it finishes the activity. The activity is
 * held through a soft reference, so each use checks that it is still there.
 */
package com.bellafen.adlibrary.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.SoftReference;

public class SplashClickEyeListener implements ISplashClickEyeListener {
    private boolean mIsFromSplashClickEye = false;
    private SoftReference<Activity> mActivity;
    private TTSplashAd mSplashAd;
    private View mSplashContainer;


    public SplashClickEyeListener(Activity activity, TTSplashAd splashAd, View splashContainer, boolean isFromSplashClickEye) {
        mActivity = new SoftReference<>(activity);
        mSplashAd = splashAd;
        mSplashContainer = splashContainer;
        mIsFromSplashClickEye = isFromSplashClickEye;
    }

    @Override
    public boolean isSupportSplashClickEye(boolean isSupport) {
        // Stores the support flag in the shared manager, where onSplashClickEyeAnimationFinish
        // reads it back, while the SDK is always told false.
        SplashClickEyeManager.getInstance().setSupportSplashClickEye(isSupport);
        return false;
    }

    @Override
    public void onSplashClickEyeAnimationStart() {
        if (mIsFromSplashClickEye) {
            startSplashAnimationStart();
        }
    }

    @Override
    public void onSplashClickEyeAnimationFinish() {
        SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance();
        boolean isSupportSplashClickEye = clickEyeManager.isSupportSplashClickEye();

        if (mIsFromSplashClickEye && isSupportSplashClickEye) {
            // Finishes the activity only when both flags are true; the manager data is cleared in
            // every case.
            finishActivity();
        }
        /**
         * splash点睛回来后，在onSplashClickEyeAnimationFinish()中清除静态的引用；
         */
        clickEyeManager.clearSplashStaticData();
    }

    private void finishActivity() {
        if (mActivity.get() == null) {
            return;
        }

        mActivity.get().finish();
    }

    private void startSplashAnimationStart() {
        // Does nothing when the activity has been reclaimed or no ad or container was given.
        if (mActivity.get() == null || mSplashAd == null || mSplashContainer == null) {
            return;
        }

        // The activity's content view is passed as both arguments that follow the splash
        // container.
        SplashClickEyeManager.getInstance().startSplashClickEyeAnimation(mSplashContainer, (ViewGroup) mActivity.get().findViewById(android.R.id.content), (ViewGroup) mActivity.get().findViewById(android.R.id.content), new SplashClickEyeManager.AnimationCallBack() {
            @Override
            public void animationStart(int animationDuration) {

            }

            @Override
            public void animationEnd() {
                // Tells the ad that the manager's animation has finished.
                if (mSplashAd != null) {
                    //告知SDK动画已经结束
                    mSplashAd.splashClickEyeAnimationFinish();
                }
            }
        });
    }
}
