/*
 * Binds HomeFragment's fields to views in its layout and routes clicks from eight views to the
 * fragment's single onViewClicked. The constructor must run on the main thread against a view tree
 * holding every id named. It fills 23 fields on the fragment and keeps the eight clickable views
 * in this object's own fields. unbind reverses this exactly once: it clears target, nulls those 23
 * fields, then detaches each listener, and a second call throws.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.vr9.cv62.tvl.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as spent.
   */
  public HomeFragment target;

  /**
   * These eight fields keep the clickable views themselves, so unbind can still reach and detach
   * their listeners after the fragment's own fields are cleared.
   */
  public View tvRefreshView;
  public View cslSettingProView;
  public View mCheckSafeView;
  public View mSpeedTestView;
  public View tvOpenPermissionView;
  public View tvNetworkDetailView;
  public View ivHomeSettingView;
  public View ivScanConnectView;

  /**
   * A missing id makes Utils throw with the quoted field or method text in its message. Fields
   * assigned before that point stay set, leaving the fragment partly bound.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType both looks up and casts, so a view of the wrong class fails here
    // rather than later where it is used.
    target.rc_wifi_saved = Utils.findRequiredViewAsType(source, R.id.rc_wifi_saved, "field 'rc_wifi_saved'", RecyclerView.class);
    target.rc_wifi_nearby = Utils.findRequiredViewAsType(source, R.id.rc_wifi_nearby, "field 'rc_wifi_nearby'", RecyclerView.class);
    target.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", BGARefreshLayout.class);
    target.csl_no_wifi = Utils.findRequiredViewAsType(source, R.id.csl_no_wifi, "field 'csl_no_wifi'", ConstraintLayout.class);
    target.tv_state_wifi = Utils.findRequiredViewAsType(source, R.id.tv_state_wifi, "field 'tv_state_wifi'", TextView.class);
    target.csl_refresh = Utils.findRequiredViewAsType(source, R.id.csl_refresh, "field 'csl_refresh'", ConstraintLayout.class);
    target.iv_wifi_refresh = Utils.findRequiredViewAsType(source, R.id.iv_wifi_refresh, "field 'iv_wifi_refresh'", ImageView.class);
    target.ll_my_wifi = Utils.findRequiredViewAsType(source, R.id.ll_my_wifi, "field 'll_my_wifi'", LinearLayout.class);
    target.ll_wifi_tab = Utils.findRequiredViewAsType(source, R.id.ll_wifi_tab, "field 'll_wifi_tab'", LinearLayout.class);
    target.iv_connect_state = Utils.findRequiredViewAsType(source, R.id.iv_connect_state, "field 'iv_connect_state'", ImageView.class);
    // Reused for each clickable view: the view is looked up once, cast into the fragment's field
    // when there is one, and recorded in the matching View field here.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'onViewClicked'");
    target.tv_refresh = Utils.castView(view, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    tvRefreshView = view;
    // Every listener forwards to the same onViewClicked, which has to tell the views apart by id.
    // Debouncing drops further clicks until a re-enable step posted to the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_home_error = Utils.findRequiredViewAsType(source, R.id.tv_home_error, "field 'tv_home_error'", TextView.class);
    target.sc_view = Utils.findRequiredViewAsType(source, R.id.sc_view, "field 'sc_view'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.csl_setting_pro, "field 'csl_setting_pro' and method 'onViewClicked'");
    target.csl_setting_pro = Utils.castView(view, R.id.csl_setting_pro, "field 'csl_setting_pro'", ConstraintLayout.class);
    cslSettingProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_pro_time = Utils.findRequiredViewAsType(source, R.id.tv_pro_time, "field 'tv_pro_time'", TextView.class);
    target.tv_setting_price = Utils.findRequiredViewAsType(source, R.id.tv_setting_price, "field 'tv_setting_price'", TextView.class);
    target.tv_pro_title = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tv_pro_title'", TextView.class);
    target.iv_wifi_sign = Utils.findRequiredViewAsType(source, R.id.iv_wifi_sign, "field 'iv_wifi_sign'", ImageView.class);
    // The id and field names differ here: view tv_check_safe lands in mCheckSafe and is cast to
    // ImageView, not TextView.
    view = Utils.findRequiredView(source, R.id.tv_check_safe, "field 'mCheckSafe' and method 'onViewClicked'");
    target.mCheckSafe = Utils.castView(view, R.id.tv_check_safe, "field 'mCheckSafe'", ImageView.class);
    mCheckSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // As above, id tv_speed_test is bound to mSpeedTest as an ImageView.
    view = Utils.findRequiredView(source, R.id.tv_speed_test, "field 'mSpeedTest' and method 'onViewClicked'");
    target.mSpeedTest = Utils.castView(view, R.id.tv_speed_test, "field 'mSpeedTest'", ImageView.class);
    mSpeedTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    target.csl_no_permission = Utils.findRequiredViewAsType(source, R.id.csl_no_permission, "field 'csl_no_permission'", ConstraintLayout.class);
    // The last four views get only a listener. The fragment has no field for them, so only this
    // binding holds them.
    view = Utils.findRequiredView(source, R.id.tv_open_permission, "method 'onViewClicked'");
    tvOpenPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_network_detail, "method 'onViewClicked'");
    tvNetworkDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_setting, "method 'onViewClicked'");
    ivHomeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_connect, "method 'onViewClicked'");
    ivScanConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null, because it is cleared on the next line, and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 23 fields set in the constructor, so the fragment keeps no references into the old
    // view tree.
    target.rc_wifi_saved = null;
    target.rc_wifi_nearby = null;
    target.tv_wifi_name = null;
    target.refresh_view = null;
    target.csl_no_wifi = null;
    target.tv_state_wifi = null;
    target.csl_refresh = null;
    target.iv_wifi_refresh = null;
    target.ll_my_wifi = null;
    target.ll_wifi_tab = null;
    target.iv_connect_state = null;
    target.tv_refresh = null;
    target.tv_home_error = null;
    target.sc_view = null;
    target.csl_setting_pro = null;
    target.tv_pro_time = null;
    target.tv_setting_price = null;
    target.tv_pro_title = null;
    target.iv_wifi_sign = null;
    target.mCheckSafe = null;
    target.mSpeedTest = null;
    target.iv_point = null;
    target.csl_no_permission = null;

    // Listeners are detached through the views retained here rather than through target. Each
    // anonymous listener captures target, so clearing them drops those references to the fragment.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
    cslSettingProView.setOnClickListener(null);
    cslSettingProView = null;
    mCheckSafeView.setOnClickListener(null);
    mCheckSafeView = null;
    mSpeedTestView.setOnClickListener(null);
    mSpeedTestView = null;
    tvOpenPermissionView.setOnClickListener(null);
    tvOpenPermissionView = null;
    tvNetworkDetailView.setOnClickListener(null);
    tvNetworkDetailView = null;
    ivHomeSettingView.setOnClickListener(null);
    ivHomeSettingView = null;
    ivScanConnectView.setOnClickListener(null);
    ivScanConnectView = null;
  }
}
