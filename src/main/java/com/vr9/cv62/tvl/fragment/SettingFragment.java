/*
 * Drives the settings screen. onViewClicked maps six clickable rows to rating, feedback, sharing,
 * an about dialog, the pro purchase screen and a more-apps page. finishCreateView fills or hides
 * the more-apps banner once, while onResume recomputes on every return whether the pro card is
 * shown. The about dialog writes a privacy marker to preferences before opening the policy page.
 */
package com.vr9.cv62.tvl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ms.banner.Banner;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.vr9.cv62.tvl.FreeVipActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import java.util.ArrayList;

import app.util.AppUtils;
import app.util.PrefUtils;
import per.goweii.anylayer.AnyLayer;

public class SettingFragment extends BaseFragment {


    @BindView(R.id.rly_moreapp)
    public ConstraintLayout rly_moreapp;
    @BindView(R.id.csl_setting_pro)
    public ConstraintLayout csl_setting_pro;
    @BindView(R.id.banner_more)
    public Banner banner_more;

    /**
     * The ids here must match the listeners set up in the binding class; a row that is missing
     * from this list gets no handler.
     */
    @OnClick({R.id.rly_score,R.id.rly_feedback,R.id.rly_share,R.id.rly_l_about,R.id.csl_setting_pro,R.id.rly_moreapp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rly_score:
                BFYMethod.score(requireActivity());
                break;
            case R.id.rly_feedback:
                // Cast fails with ClassCastException unless the host activity is a
                // BFYBaseActivity; the more-apps case has the same requirement.
                BFYMethod.openUrl((BFYBaseActivity) requireActivity(), UrlType.UrlTypeFeedBack);
                break;
            case R.id.rly_share:
                BFYMethod.share(requireActivity());
                break;
            case R.id.rly_l_about:
                showAboutDialog();
                break;
            case R.id.csl_setting_pro:
                // The card is only reachable while onResume leaves it visible.
                startActivity(new Intent(requireActivity(), FreeVipActivity.class));
                break;
            case R.id.rly_moreapp:
                BFYMethod.openUrl((BFYBaseActivity) requireActivity(), UrlType.UrlTypeMoreApp);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle state) {
        BFYMethod.setShowMoreApp(rly_moreapp);
        ArrayList<String> pics = BFYConfig.getMoreAppPics();
        // A null or empty picture list hides the banner entirely; otherwise the pages are set and
        // the banner is started.
        if (pics == null || pics.isEmpty()) {
            banner_more.setVisibility(View.GONE);
        } else {
            banner_more.setPages(pics).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All four checks must pass. For example, ads shown, not in review, isPro false and not a
        // free day gives VISIBLE, and any one flipped gives GONE. Running this on each resume lets
        // a change to isPro made elsewhere show up on return.
        boolean showPro = BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !PrefUtils.getBoolean("isPro", false) && !AppUtils.isFreeDay();
        csl_setting_pro.setVisibility(showPro ? View.VISIBLE : View.GONE);
    }

    /**
     * The app's name and version, with the user agreement and the privacy policy; opening the
     * policy marks its current version as read.
     */
    private void showAboutDialog() {
        // Same cast requirement as the click handlers; the activity is captured for the lambdas
        // below.
        BFYBaseActivity activity = (BFYBaseActivity) requireActivity();
        // The layer closes on an outside touch, the back key or close_iv. The two link clicks open
        // pages but leave the dialog up.
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_about)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .bindData(layer -> ((TextView) layer.getView(R.id.tv_version)).setText(getString(R.string.app_name) + " " + AppUtils.getVersionName(activity)))
                .onClick((layer, v) -> BFYMethod.openUrl(activity, UrlType.UrlTypeUserAgreement), R.id.tv_user_agreement)
                .onClick((layer, v) -> {
                    // Stores "0" when the remote config has no PrivacyPolicy entry. It is saved
                    // before the page opens, so the write happens even if opening fails.
                    PrefUtils.putString("HomeFragment_point", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"));
                    BFYMethod.openUrl(activity, UrlType.UrlTypePrivacy);
                }, R.id.tv_privacy)
                .onClickToDismiss(R.id.close_iv)
                .show();
    }
}
