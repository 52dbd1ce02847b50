/*
 * Binds NetworkDetailActivity's annotated view fields from a root view, sends clicks on its four
 * click targets to onViewClicked, and undoes all of it in unbind. The constructor looks up each
 * view by id and fails when a required view is missing or has the wrong type. It keeps the four
 * clickable views in fields so unbind can later clear their listeners. unbind may run only once
 * for each binding.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetworkDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    public NetworkDetailActivity target;

    /**
     * Kept only so unbind can remove the click listeners; iv_back and tv_discorrect have no
     * activity field of their own.
     */
    public View forgetWifiView;
    public View createCodeView;
    public View backView;
    public View disconnectView;

    @UiThread
    public NetworkDetailActivity_ViewBinding(final NetworkDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view in turn and then stored in that view's own field.
        View view;
        target.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
        target.tv_wifi_speed = Utils.findRequiredViewAsType(source, R.id.tv_wifi_speed, "field 'tv_wifi_speed'", TextView.class);
        target.tv_wifi_sign = Utils.findRequiredViewAsType(source, R.id.tv_wifi_sign, "field 'tv_wifi_sign'", TextView.class);
        target.tv_ip_address = Utils.findRequiredViewAsType(source, R.id.tv_ip_address, "field 'tv_ip_address'", TextView.class);
        target.tv_wifi_secret = Utils.findRequiredViewAsType(source, R.id.tv_wifi_secret, "field 'tv_wifi_secret'", TextView.class);
        target.tv_mac_address = Utils.findRequiredViewAsType(source, R.id.tv_mac_address, "field 'tv_mac_address'", TextView.class);
        // tv_forget_wifi is both a field and a click target, so it is looked up once, cast to
        // TextView for the field, and given the listener.
        view = Utils.findRequiredView(source, R.id.tv_forget_wifi, "field 'tv_forget_wifi' and method 'onViewClicked'");
        target.tv_forget_wifi = Utils.castView(view, R.id.tv_forget_wifi, "field 'tv_forget_wifi'", TextView.class);
        forgetWifiView = view;
        // Each of the four listeners forwards to the same onViewClicked, which picks the action by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rl_no_code = Utils.findRequiredViewAsType(source, R.id.rl_no_code, "field 'rl_no_code'", RelativeLayout.class);
        target.ll_qr_code = Utils.findRequiredViewAsType(source, R.id.ll_qr_code, "field 'll_qr_code'", LinearLayout.class);
        target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", ImageView.class);
        target.iv_code_refresh = Utils.findRequiredViewAsType(source, R.id.iv_code_refresh, "field 'iv_code_refresh'", ImageView.class);
        target.tv_create_code = Utils.findRequiredViewAsType(source, R.id.tv_create_code, "field 'tv_create_code'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_create_code, "field 'iv_create_code' and method 'onViewClicked'");
        target.iv_create_code = Utils.castView(view, R.id.iv_create_code, "field 'iv_create_code'", ImageView.class);
        createCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back and disconnect views get only a click listener; the activity declares no field
        // for them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_discorrect, "method 'onViewClicked'");
        disconnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetworkDetailActivity target = this.target;
        // A second unbind finds target null and throws, since the bindings are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_wifi_name = null;
        target.tv_wifi_speed = null;
        target.tv_wifi_sign = null;
        target.tv_ip_address = null;
        target.tv_wifi_secret = null;
        target.tv_mac_address = null;
        target.tv_forget_wifi = null;
        target.rl_no_code = null;
        target.ll_qr_code = null;
        target.iv_qr_code = null;
        target.iv_code_refresh = null;
        target.tv_create_code = null;
        target.iv_create_code = null;

        // Clearing each listener drops the listener's reference to the activity held by these
        // views.
        forgetWifiView.setOnClickListener(null);
        forgetWifiView = null;
        createCodeView.setOnClickListener(null);
        createCodeView = null;
        backView.setOnClickListener(null);
        backView = null;
        disconnectView.setOnClickListener(null);
        disconnectView = null;
    }
}
