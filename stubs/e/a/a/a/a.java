package e.a.a.a;

import android.content.Context;

/**
 * Stand-in for a size converter under the obfuscated name the code calls: g(context, dp) gives
 * pixels.
 */
public class a {
    public static int g(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
