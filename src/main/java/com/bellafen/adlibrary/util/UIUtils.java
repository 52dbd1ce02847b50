/*
 * Converts between pixels and dp using the display density, and detaches views from their parents.
 */
package com.bellafen.adlibrary.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes and view helpers for the ad utilities.
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px at density 3 is 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * The screen height in dp.
     */
    public static float getHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    public static int dp2px(Context context, float dp) {
        // Rounded to the nearest pixel: 16 dp at density 2.75 is 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void removeFromParent(View view) {
        // Null views, and views whose parent isn't a view group, are left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
