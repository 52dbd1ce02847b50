package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shared by the stand-in ad SDKs (com.bytedance.sdk.openadsdk and com.qq.e), which can't be had
 * here: the placeholder ad (a solid box with the word "Ad"), the slot check, delivery on the main
 * thread, and the placeholder video that "plays" for PLAY_MILLIS in a full-screen dialog.
 * Controls carry the tags "ad_close" and "ad_skip".
 */
public class Placeholder {

    public static final int PLAY_MILLIS = 3000;
    public static final int TT_COLOR = Color.rgb(230, 120, 20);
    public static final int GDT_COLOR = Color.rgb(30, 110, 200);

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A slot that no ad can fill: empty or the text "null". */
    public static boolean missing(String slotId) {
        return TextUtils.isEmpty(slotId) || slotId.equals("null");
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long millis) {
        MAIN.postDelayed(runnable, millis);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /** The ad's box; a tap on it is a click, when onClick is given. */
    public static FrameLayout view(Context context, int color, Runnable onClick) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setTextSize(28);
        word.setGravity(Gravity.CENTER);
        box.addView(word, new FrameLayout.LayoutParams(-1, -1));
        if (onClick != null) {
            box.setOnClickListener(v -> onClick.run());
        }
        box.setMinimumHeight((int) (90 * context.getResources().getDisplayMetrics().density));
        return box;
    }

    /** A labelled control in the box's top corner, tagged for tests and readers alike. */
    public static TextView control(ViewGroup box, String label, String tag, Runnable onClick) {
        TextView control = new TextView(box.getContext());
        control.setText(label);
        control.setTag(tag);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.argb(150, 0, 0, 0));
        control.setPadding(24, 12, 24, 12);
        control.setOnClickListener(v -> onClick.run());
        box.addView(control, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return control;
    }

    /** Calls the runnable once the view is on screen. */
    public static void whenShown(View view, Runnable onShow) {
        if (view.isAttachedToWindow()) {
            post(onShow);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** What a playing video tells its SDK. */
    public interface VideoListener {
        void onShow();

        void onComplete();

        /** completed: the video played to its end before it was closed. */
        void onClose(boolean completed);
    }

    /** Shows a dialog with the ad in it; its close control calls onClose. */
    public static Dialog dialog(Activity activity, int color, boolean fullScreen, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, fullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Dialog);
        FrameLayout box = view(activity, color, onClick);
        control(box, "关闭", "ad_close", () -> {
            dialog.dismiss();
            onClose.run();
        });
        dialog.setContentView(box, new ViewGroup.LayoutParams(-1, fullScreen ? -1 : (int) (300 * activity.getResources().getDisplayMetrics().density)));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** Plays the placeholder video: shown at once, complete after PLAY_MILLIS, closed by its control. */
    public static void play(Activity activity, int color, VideoListener listener) {
        boolean[] completed = {false};
        Runnable complete = () -> {
            completed[0] = true;
            listener.onComplete();
        };
        dialog(activity, color, true, null, () -> {
            cancel(complete);
            listener.onClose(completed[0]);
        });
        post(listener::onShow);
        postDelayed(complete, PLAY_MILLIS);
    }
}
