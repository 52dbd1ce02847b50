package f.i.a;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Stand-in for the status-bar styler under the obfuscated name the code calls: it hands on to
 * ImmersionBar. k0 makes one for an activity, the others set options and C applies them.
 */
public class h_2 {

    private final ImmersionBar bar;

    private h_2(ImmersionBar bar) {
        this.bar = bar;
    }

    public static h_2 k0(Activity activity) {
        return new h_2(ImmersionBar.with(activity));
    }

    /** Fits the content below the status bar. */
    public h_2 K(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    /** Status bar colour, a colour resource. */
    public h_2 M(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    /** Status and navigation bar colour, a colour resource. */
    public h_2 d0(int colorRes) {
        bar.barColor(colorRes);
        return this;
    }

    /** Dark status bar text. */
    public h_2 f0(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    /** Dark status bar text, with the alpha used where dark text is not supported. */
    public h_2 g0(boolean dark, float alpha) {
        bar.statusBarDarkFont(dark, alpha);
        return this;
    }

    public void C() {
        bar.init();
    }
}
