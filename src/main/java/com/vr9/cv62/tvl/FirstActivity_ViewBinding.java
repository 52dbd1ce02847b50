/*
 * Binds FirstActivity's views by id from a source view into the activity's fields, routes their
 * clicks to the activity, and undoes all of it in unbind. The constructor must run before the
 * activity uses rl_wifi_discorrect, rl_wifi_correct or iv_point. unbind may run only once, because
 * it throws when the target is already cleared. Both clickable views, rl_wifi_discorrect and
 * iv_setting, call the same target.onViewClicked, so that method has to tell them apart by the
 * clicked view.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FirstActivity_ViewBinding implements Unbinder {
    public FirstActivity target;

    /**
     * The clickable views are kept here so that unbind can detach their listeners, which hold a
     * reference to target.
     */
    public View rlWifiDiscorrectView;
    public View ivSettingView;

    @UiThread    //连网方式，是否正确连网，点的小灯
    public FirstActivity_ViewBinding(final FirstActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, so a layout that drops
        // rl_wifi_discorrect fails at binding time rather than later.
        view = Utils.findRequiredView(source, R.id.rl_wifi_discorrect, "field 'rl_wifi_discorrect' and method 'onViewClicked'");
        target.rl_wifi_discorrect = Utils.castView(view, R.id.rl_wifi_discorrect, "field 'rl_wifi_discorrect'", RelativeLayout.class);
        rlWifiDiscorrectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rl_wifi_correct = Utils.findRequiredViewAsType(source, R.id.rl_wifi_correct, "field 'rl_wifi_correct'", ConstraintLayout.class);
        target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
        // iv_setting gets no field on the activity; only its click is wired.
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        ivSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
    //解除绑定
    @Override
    @CallSuper
    public void unbind() {
        FirstActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_wifi_discorrect = null;
        target.rl_wifi_correct = null;
        target.iv_point = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the released activity.
        rlWifiDiscorrectView.setOnClickListener(null);
        rlWifiDiscorrectView = null;
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
    }
}
