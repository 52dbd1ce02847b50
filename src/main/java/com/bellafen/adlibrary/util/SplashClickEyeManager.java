/*
 * Holds the splash ad between the splash screen and the next screen, together with the splash
 * view's screen position and size as taken by setSplashInfo. The view is held softly, so it may be
 * gone by the time of the move. The move wraps the view in a window of its old size inside the
 * decor view and shrinks it with one animation. Start and end are reported to the
 * AnimationCallBack, and clearSplashStaticData drops the ad and the view.
 */
package com.bellafen.adlibrary.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.SoftReference;

/**
 * Keeps the last splash ad and its view for the small "click eye" window, and moves that view
 * down into a window in the bottom corner over the content.
 */
public class SplashClickEyeManager {

    /**
     * Duration of the shrink in milliseconds; the same value is passed to animationStart.
     */
    private static final int ANIMATION_TIME = 300;
    /** The window's width as a part of the screen's, and its margin in dp. */
    private static final float WINDOW_PART = 0.3f;
    private static final int WINDOW_MARGIN_DP = 16;

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static SplashClickEyeManager instance;

    private TTSplashAd splashAd;
    /**
     * Held softly, so the view can be reclaimed under memory pressure, and the move then returns
     * null.
     */
    private SoftReference<View> splashView;
    /**
     * Reused by each setSplashInfo; it holds the view's x and y on screen.
     */
    private int[] splashLocation = new int[2];
    private int splashWidth;
    private int splashHeight;
    private boolean supportSplashClickEye;

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }

    public static SplashClickEyeManager getInstance() {
        if (instance == null) {
            instance = new SplashClickEyeManager();
        }
        return instance;
    }

    /**
     * Keeps the ad and its view, with where the view stands in the window.
     */
    public void setSplashInfo(TTSplashAd ad, View view, View decorView) {
        splashAd = ad;
        splashView = new SoftReference<>(view);
        view.getLocationOnScreen(splashLocation);
        // A view that is not yet laid out has width 0, so the decor view's size stands in.
        splashWidth = view.getWidth() > 0 ? view.getWidth() : decorView.getWidth();
        splashHeight = view.getHeight() > 0 ? view.getHeight() : decorView.getHeight();
    }

    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    public void setSupportSplashClickEye(boolean support) {
        supportSplashClickEye = support;
    }

    public boolean isSupportSplashClickEye() {
        return supportSplashClickEye;
    }

    /**
     * The location and size are left in place; the next setSplashInfo overwrites them.
     */
    public void clearSplashStaticData() {
        splashAd = null;
        splashView = null;
        supportSplashClickEye = false;
    }

    /**
     * Moves the kept splash view from the splash screen into the next screen's decor view, then
     * into the corner window over its content. Null when no view is kept.
     */
    public View startSplashClickEyeAnimationInTwoActivity(ViewGroup decorView, ViewGroup splashViewContainer, AnimationCallBack callBack) {
        View view = splashView == null ? null : splashView.get();
        if (view == null || decorView == null || splashViewContainer == null) {
            return null;
        }
        return startSplashClickEyeAnimation(view, decorView, splashViewContainer, callBack);
    }

    /**
     * Puts the splash view over the decor view where it stood and shrinks it into a window in
     * the bottom end corner of the container; the window stays there.
     */
    public View startSplashClickEyeAnimation(View view, ViewGroup decorView, ViewGroup splashViewContainer, AnimationCallBack callBack) {
        // Detached first, because a view can't be added to a new parent while it still has one.
        UIUtils.removeFromParent(view);
        FrameLayout window = new FrameLayout(decorView.getContext());
        window.addView(view, new FrameLayout.LayoutParams(splashWidth, splashHeight));
        decorView.addView(window, new ViewGroup.LayoutParams(splashWidth, splashHeight));
        window.setX(splashLocation[0]);
        window.setY(splashLocation[1]);
        // With the pivot at the top-left corner, x and y stay on the window's visible corner while
        // it scales, which keeps the target position simple.
        window.setPivotX(0);
        window.setPivotY(0);

        int margin = UIUtils.dp2px(decorView.getContext(), WINDOW_MARGIN_DP);
        float targetWidth = splashViewContainer.getWidth() * WINDOW_PART;
        // Width alone sets the scale, so both axes shrink alike and the aspect ratio is kept; with
        // no width the scale falls back to WINDOW_PART.
        float scale = splashWidth > 0 ? targetWidth / splashWidth : WINDOW_PART;
        int[] containerLocation = new int[2];
        splashViewContainer.getLocationOnScreen(containerLocation);
        // Example: a container of 1080 x 2000 px at 0,0, a 48 px margin and a 1080 x 2340 splash
        // give scale 0.3, x = 1080 - 48 - 324 = 708 and y = 2000 - 48 - 702 = 1250.
        float targetX = containerLocation[0] + splashViewContainer.getWidth() - margin - splashWidth * scale;
        float targetY = containerLocation[1] + splashViewContainer.getHeight() - margin - splashHeight * scale;

        // callBack must not be null; it learns the duration before the animation starts.
        callBack.animationStart(ANIMATION_TIME);
        window.animate().scaleX(scale).scaleY(scale).x(targetX).y(targetY).setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callBack.animationEnd();
                    }
                }).start();
        return window;
    }
}
