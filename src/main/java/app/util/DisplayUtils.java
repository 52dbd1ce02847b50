/*
 * Converts dp to pixels using display metrics that are fetched fresh from the App instance's
 * window service on each call.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vr9.cv62.tvl.application.App;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DisplayUtils {
    public static float dpToPx(float dp) {
        DisplayMetrics metrics = getDisplayMetrics();
        // densityDpi is divided by the 160 dpi baseline; at 480 dpi the scale is 3, so 10 dp
        // becomes 30 px.
        float pxToDpScale = (float)metrics.densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT;
        return dp * pxToDpScale;
    }

    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
