package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

public class SettingFragment extends BaseFragment {


    /**
     * Filled by SettingFragment_ViewBinding and reset to null by its unbind(), so these fields are
     * usable only between bind and unbind.
     */
    @BindView(R.id.rly_moreapp)
    public ConstraintLayout rly_moreapp;
    @BindView(R.id.csl_setting_pro)
    public ConstraintLayout csl_setting_pro;
    @BindView(R.id.banner_more)
    public Banner banner_more;

    /**
     * All six listed views share this handler. The clicked view's id is the only thing that tells
     * them apart.
     */
    @OnClick({R.id.rly_score,R.id.rly_feedback,R.id.rly_share,R.id.rly_l_about,R.id.csl_setting_pro,R.id.rly_moreapp})
    public void onViewClicked(View view) {
        throw null;
    }
}
