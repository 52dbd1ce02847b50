/*
 * Hosts the home screen in a single HomeFragment and drives a chain that starts in
 * initAnylayerShow: a score-or-share prompt, an update check, an optional home pop-up ad, a
 * confirm dialog, and a timed tips overlay. The confirm dialog leads through onRewardFinished and
 * onAdShown to playRewardTips, whose final callback refreshes homeFragment's VIP display. The
 * overlay fields are shared by showTips, playTipsParticles and playRewardTips, which stagger their
 * work with Handler delays and check some of those fields for null first. Resume events, activity
 * results and granted permissions are forwarded to homeFragment.
 */
package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.raldator.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bellafen.adlibrary.BFYAdMethod;
import com.bellafen.adlibrary.impl.HomePopAdCallback;
import com.fadai.particlesmasher.ParticleSmasher;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.HomeFragment;

import f.g.a.a;
import f.m.a.d_2;
import app.callback.RewardSuccessCallback;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefUtils;

import java.util.ArrayList;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

//主界面
public class MainActivity extends BaseActivity {
    /**
     * These fields make up the tips overlay. The visibility of cl_show_ad_over_tips gates the
     * sequence, ll_tips is the part that is scaled and smashed, and iv_tips anchors the particle
     * burst.
     */
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;

    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;

    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    /**
     * This is an index into fragments. The list holds only homeFragment, so any value other than 0
     * makes initFragments throw.
     */
    public int currentTab=0;//当前选中的是第几个tap

    /**
     * It is created with the activity, so the forwarding methods below reach the same instance
     * that initFragments placed in the layout.
     */
    public HomeFragment homeFragment = new HomeFragment();

    public ArrayList<Fragment> getHomeFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(homeFragment);
        return list;
    }

    @Override   //首页内容
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override   //显示分享或去应用商店评分
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // Both prompts are started here; their results arrive through onActiveWindowType and
        // handleUpdateType.
        BFYMethod.showScoreOrShare(MainActivity.this, null, this::onActiveWindowType);
        // 展示版本更新
        BFYMethod.getUpdateType(true, false, this::handleUpdateType);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        initFragments();
        // This must exist before any tips sequence runs. The delayed steps read it through
        // getParticleSmasher and skip the smash when it is null.
        particleSmasher = new ParticleSmasher(this);
    }

    /**
     * 初始化Fragment
     */
    public final void initFragments() {
        fragments = getHomeFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace is used rather than add, so a second call swaps in the fragment instead of
        // stacking another copy in R.id.tb.
        Fragment currentFragment = fragments.get(currentTab);
        transaction.replace(R.id.tb, currentFragment);
        transaction.commit();
    }

    private void onActiveWindowType(ShowActiveWindowType type) {
        // Only the share type opens a dialog here; every other type is ignored.
        if (type == ShowActiveWindowType.ShowActiveWindowTypeShare) {
            // 分享活跃弹窗
            showInvitedDialog();
        }
    }

    private void handleUpdateType(ShowUpdateType type) {
        if (type != ShowUpdateType.ShowUpdateTypeNone) {
            // Any update type other than none shows the dialog, and the force type is passed as
            // the flag.
            DialogUtils.showUpdateDialog(this, type == ShowUpdateType.ShowUpdateTypeForceUpdate);
        }
        // The ad and confirm steps run only for users without isPro, while ads are enabled,
        // outside review state and outside a free day. Otherwise the chain stops after the update
        // dialog.
        if (!PrefUtils.getBoolean("isPro", false) && BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !AppUtils.isFreeDay()) {
            // A null config would throw here; any value other than "on" goes straight to the
            // confirm dialog.
            if (AppUtils.getPopAdConfig().equals("on")) {//如果返回的值是on，弹出广告
                BFYAdMethod.showHomePopAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), false, BFYConfig.getOtherParamsForKey("PopAd", ""), new HomePopAdCallback() {

                    @Override
                    public void onRequestAd() { //获取广告
                        AppUtils.reportEvent(MainActivity.this, "017_.2.0.0_ad14");
                    }

                    @Override
                    public void getPopAdSuccess(boolean result) {// 获取广告成功
                        AppUtils.reportEvent(MainActivity.this, "018_.2.0.0_ad15");
                    }

                    @Override
                    public void onShowHomePopAd() {//首页弹广告成功

                    }

                    @Override
                    public void onCompleteHomePopAd() { //看完广告
                        AppUtils.reportEvent(MainActivity.this, "019_.2.0.0_ad16");
                        // Finishing the ad and closing it both lead to the same confirm dialog, so
                        // the chain continues either way.
                        MainActivity.this.checkPermissionThen(MainActivity.this);
                    }

                    @Override
                    public void onClickClose() {//点击关闭
                        MainActivity.this.checkPermissionThen(MainActivity.this);
                    }
                });
            } else {
                showPermissionDialog();
            }
        }
    }

    public final void showPermissionDialog() {
        DialogUtils.showConfirm(this, () -> MainActivity.this.onRewardFinished());
    }

    public static void checkPermissionThen(MainActivity activity) {
        activity.showPermissionDialog();
    }

    public final void showInvitedDialog() {
        // Tapping outside closes the dialog but the back key does not. iv_data_error_close only
        // dismisses it, while btn_share dismisses it and calls shareApp.
        AnyLayer.with(this).contentView(R.layout.dialog_invited).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(false).
                backgroundColorInt(getResources().getColor(R.color.dialog_bg)).gravity(Gravity.CENTER).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createAlphaOutAnim(target);
            }
        }).onClickToDismiss(R.id.iv_data_error_close).onClickToDismiss(this::shareApp, R.id.btn_share).show();
    }

    private void onRewardFinished() {
        // The callback is empty, so after the tips only homeFragment's refresh has an effect.
        onAdShown(() -> {

        });
    }

    private void notifyRewardSuccess() {
        if(homeFragment!=null){
            homeFragment.refreshProUi();
        }
    }

    public void onAdShown(RewardSuccessCallback rewardSuccess) {
        // homeFragment refreshes its VIP state, and rewardSuccess runs, only after the tips
        // sequence has run through all its delays.
        AppUtils.reportEvent(this, "009_.2.0.0_ad9");
        // 广告展示成功回调
        playRewardTips(() -> {
            notifyRewardSuccess();
            rewardSuccess.onRewardSuccessShow();
        });
    }

    //想哪些App分享。
    private void shareApp(AnyLayer anyLayer, View vID) {
        BFYMethod.share(MainActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(homeFragment!=null){
            homeFragment.refreshPointVisibility();
            homeFragment.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(homeFragment!=null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public long mLastBackTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否是back思
            // For example, a press at 10000 ms with the last at 0 shows the hint and records
            // 10000; a second press at 11500 is 1500 ms later, so the activity finishes.
            if ((System.currentTimeMillis() - mLastBackTime) > 2000) {// 超出两秒
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mLastBackTime = System.currentTimeMillis();
            } else {// 实现退出的功能
                finish();
            }
            // The back key is always consumed here, so the superclass never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty result does nothing, a denied first
        // permission shows a message, and a granted one is forwarded to homeFragment.
        if (permissions.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if(homeFragment!=null){
                    homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else {
                //弹出一个提示
                Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void playRewardTips(RewardSuccessCallback rewardSuccess){
        // Timeline: the overlay shows at 0 ms, showTips runs again at 300 ms, and at 3300 ms
        // ll_tips is smashed, the overlay is hidden and the callback runs.
        showTips();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runTipsAnimation(MainActivity.this);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The smash needs both the smasher and ll_tips; without them, the steps
                        // below still run.
                        if (getParticleSmasher(MainActivity.this) != null)
                            if (ll_tips != null) {
                                getParticleSmasher(MainActivity.this).e(ll_tips);

                            }
                        if (cl_show_ad_over_tips != null) {

                            cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                            ll_tips.clearAnimation();
                        }
                        // This runs unconditionally, so the reward callback fires even when the
                        // overlay views are gone.
                        rewardSuccess.onRewardSuccessShow();
                    }
                }, 3000);
            }
        }, 300);
        }
    public ParticleSmasher particleSmasher;


    private void playTipsParticles(){
        if (cl_show_ad_over_tips == null) {
            return;
        }
        // The effect is set up with fixed values and launched on iv_tips.
        d_2 ps = new d_2(this, 130, R.drawable.circle_white_8, 450);
        ps.s(0.2f, 0.35f);
        ps.r(0.8f, 1.3f);
        ps.n(0.0001f, 90);
        ps.q(90, 180);
        ps.o(200, new AccelerateInterpolator());
        ps.l(iv_tips, 100);
    }

    public static ParticleSmasher getParticleSmasher(MainActivity activity) {
        return activity.particleSmasher;
    }

    public final void showTips() {
        // The overlay is made visible first, and showTipsAfterDelay later checks this visibility
        // before smashing.
        if (cl_show_ad_over_tips != null) {
            cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        }
        // ll_tips grows from 30% to full size on both axes together over 500 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1.0f);
        animatorX.setDuration(500);
        animatorY.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();

        new Handler().postDelayed(() -> playTipsParticles(), 100);

        // The listener is attached after start(). Only its end callback acts, and that callback
        // comes once the 500 ms scale-up is over.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The smash is scheduled 500 ms after the scale-up ends, about 1000 ms after
                // showTips began.
                new Handler().postDelayed(() -> showTipsAfterDelay(), 500);
            }

            private void showTipsAfterDelay() {
                // This is skipped when the overlay has already been hidden or unbound, for example
                // after the final step of playRewardTips.
                if (cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE) {
                    if (getParticleSmasher(MainActivity.this) != null) {
                        // g returns an a for ll_tips, which is configured with the fixed values
                        // below before m is called.
                        a smashAnimator = getParticleSmasher(MainActivity.this).g(ll_tips);
                        smashAnimator.j(1);
                        smashAnimator.i(1.3f);
                        smashAnimator.l(6.0f);
                        smashAnimator.m();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public static void runTipsAnimation(MainActivity activity) {
        // This static helper reruns showTips on the given activity; playRewardTips uses it for its
        // 300 ms step.
        activity.showTips();
    }

}
