/*
 * Shows a short loading message over an activity and closes it on a timer; no handle is returned,
 * so callers cannot close it themselves.
 */
package com.vr9.cv62.tvl.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;

import per.goweii.anylayer.AnyLayer;

/**
 * A loading layer with a text that closes by itself after SHOW_MILLIS.
 */
public class LoadingDialog {

    public static final int SHOW_MILLIS = 1500;

    public static void show(Activity activity, String text) {
        AnyLayer layer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_loading)
                .backgroundColorInt(activity.getResources().getColor(R.color.dialog_bg))
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(true)
                .bindData(anyLayer -> ((TextView) anyLayer.getView(R.id.tv_loading)).setText(text));
        layer.show();
        // A main-looper handler dismisses after 1500 ms; the isShow check skips a layer already
        // closed with the back key, which this layer allows.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (layer.isShow()) {
                layer.dismiss();
            }
        }, SHOW_MILLIS);
    }
}
