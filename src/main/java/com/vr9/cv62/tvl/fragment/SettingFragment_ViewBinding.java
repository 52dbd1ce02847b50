/*
 * Wires SettingFragment to its layout. The constructor looks up three views into the fragment's
 * fields, namely two clickable rows and the banner, and attaches debounced click listeners to six
 * views that all forward to onViewClicked. The six listener-bearing views are kept in this object
 * so unbind can later null the fragment's fields and then strip the listeners, in that order.
 * unbind may run only once.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;

public class SettingFragment_ViewBinding implements Unbinder {
  public SettingFragment target;

  /**
   * Retained so their listeners can be removed in unbind after the fragment's fields are gone;
   * four of these views have no fragment field at all.
   */
  public View rlyMoreappView;
  public View cslSettingProView;
  public View rlyLAboutView;
  public View rlyFeedbackView;
  public View rlyScoreView;
  public View rlyShareView;

  /**
   * Must run on the main thread; any missing id makes Utils throw with the quoted text, leaving
   * earlier fields assigned.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Looked up once, then both cast into the fragment's field and given a listener.
    view = Utils.findRequiredView(source, R.id.rly_moreapp, "field 'rly_moreapp' and method 'onViewClicked'");
    target.rly_moreapp = Utils.castView(view, R.id.rly_moreapp, "field 'rly_moreapp'", ConstraintLayout.class);
    rlyMoreappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_setting_pro, "field 'csl_setting_pro' and method 'onViewClicked'");
    target.csl_setting_pro = Utils.castView(view, R.id.csl_setting_pro, "field 'csl_setting_pro'", ConstraintLayout.class);
    cslSettingProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only as a field, with no click listener, so taps on the banner are not routed to
    // onViewClicked.
    target.banner_more = Utils.findRequiredViewAsType(source, R.id.banner_more, "field 'banner_more'", Banner.class);
    // From here on the views get only a listener, because SettingFragment declares no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.rly_l_about, "method 'onViewClicked'");
    rlyLAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_feedback, "method 'onViewClicked'");
    rlyFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_score, "method 'onViewClicked'");
    rlyScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_share, "method 'onViewClicked'");
    rlyShareView = view;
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
    SettingFragment target = this.target;
    // A repeat call finds target already cleared on the next line and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the three fields the constructor set, so the fragment keeps no views from the old
    // layout.
    target.rly_moreapp = null;
    target.csl_setting_pro = null;
    target.banner_more = null;

    // Done through the retained views, because each anonymous listener captures target; removing
    // them drops those references to the fragment.
    rlyMoreappView.setOnClickListener(null);
    rlyMoreappView = null;
    cslSettingProView.setOnClickListener(null);
    cslSettingProView = null;
    rlyLAboutView.setOnClickListener(null);
    rlyLAboutView = null;
    rlyFeedbackView.setOnClickListener(null);
    rlyFeedbackView = null;
    rlyScoreView.setOnClickListener(null);
    rlyScoreView = null;
    rlyShareView.setOnClickListener(null);
    rlyShareView = null;
  }
}
