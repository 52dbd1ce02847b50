/*
 * Every dialog is built through tipLayer, one AnyLayer over the shared dialog_tip layout, so they
 * differ only in texts, buttons and the back-key rule. Plain questions go through showTip, which
 * maps the sure and cancel buttons to DialogCallback.onConfirm and onReject. Reward offers go
 * through showOffer, and videos through playReward. playReward reads the pro flag and the ad
 * settings at each play and runs the RewardSuccessCallback only when a video closes with its
 * reward.
 */
package app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bellafen.adlibrary.BFYAdMethod;
import com.bellafen.adlibrary.impl.RewardVideoAdCallBack;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.callback.RewardSuccessCallback;
import per.goweii.anylayer.AnyLayer;

/**
 * The app's dialogs: permission explanations, questions, the update prompt, and the reward
 * video offers, whose callbacks run only once a video has earned its reward.
 */
public class DialogUtils {

    /**
     * Shared ending for the location prompts of types 8, 9, 10 and the default; it says location
     * access is needed to read the Wi-Fi information.
     */
    private static final String LOCATION_FOR = "需要定位权限以获取WiFi信息，请允许获取位置信息。";

    /**
     * Why the phone state and storage permissions are asked (type 0).
     */
    public static void showPermissionDialog(Activity activity, int type, DialogCallback callback) {
        showTip(activity, "权限说明", "为了统计应用使用情况、保障网络安全，我们需要获取设备信息（电话）权限；为了保存图片，我们需要存储权限。", "去授权", "暂不", callback);
    }

    /**
     * Explains a permission or setting before the app asks for it; the text follows the type.
     */
    public static void showPermissionTip(BaseActivity activity, int type, DialogCallback callback) {
        String text;
        // Types without a case, such as 2, fall to the safety-check text; for example, type 9
        // gives the network-details prefix followed by LOCATION_FOR.
        switch (type) {
            case 1:
                text = "扫描附近的WiFi需要定位权限，请允许获取位置信息。";
                break;
            case 3:
                text = "扫码连网需要相机权限，请允许使用相机。";
                break;
            case 5:
                text = "扫描附近的WiFi需要开启位置信息服务，是否前往设置开启？";
                break;
            case 7:
                text = "WiFi已关闭，是否开启WiFi？";
                break;
            case 8:
                text = "扫码连网" + LOCATION_FOR;
                break;
            case 9:
                text = "查看网络详情" + LOCATION_FOR;
                break;
            case 10:
                text = "网络测速" + LOCATION_FOR;
                break;
            default:
                text = "安全检测" + LOCATION_FOR;
                break;
        }
        showTip(activity, "温馨提示", text, "确定", "取消", callback);
    }

    /**
     * A question; type 6 asks whether to disconnect from the current network.
     */
    public static void showDialog(Activity activity, int type, DialogCallback callback) {
        showTip(activity, "断开连接", "确定要断开当前WiFi连接吗？", "断开", "取消", callback);
    }

    /**
     * The update prompt; a forced one can't be put off and stays after "update".
     */
    public static void showUpdateDialog(Activity activity, boolean isForce) {
        // A forced prompt has no cancel text, so the cancel button is gone and the back key can't
        // close it either, which leaves the update button as the only way on.
        AnyLayer layer = tipLayer(activity, "发现新版本", "有新版本可以更新，是否立即更新？", "立即更新", isForce ? null : "以后再说", !isForce);
        layer.onClick((anyLayer, v) -> {
            BFYMethod.updateApk(activity);
            // A forced prompt stays open after the update starts, so the app stays out of reach
            // and the button can be tapped again.
            if (!isForce) {
                anyLayer.dismiss();
            }
        }, R.id.tv_sure).show();
    }

    /**
     * The free day the pop-up ad grants; confirming runs the callback.
     */
    public static void showConfirm(Activity activity, RewardSuccessCallback callback) {
        // There is no cancel button and no back key, so the only way out is the confirm button,
        // which closes the dialog and runs the callback.
        tipLayer(activity, "恭喜您", "获得今日免费使用全部功能的特权，安全检测、网络测速等功能今日可免费使用。", "立即领取", null, false)
                .onClickToDismiss((layer, v) -> callback.onRewardSuccessShow(), R.id.tv_sure).show();
    }

    /**
     * The home VIP card's offer: a reward video for a free day.
     */
    public static void showProAd(Activity activity, RewardSuccessCallback callback) {
        // Agreeing only starts the video; the callback waits for a rewarded close in playReward.
        showOffer(activity, "观看一段视频，今日免费使用全部功能。", () -> playReward(activity, false, callback));
    }

    /**
     * The offer to unlock a feature with a reward video; agreeing runs the callback.
     */
    public static void showRewardAd(Activity activity, RewardSuccessCallback callback) {
        // No video plays here; agreeing runs the callback at once.
        showOffer(activity, "观看一段视频，即可免费解锁该功能。", callback);
    }

    /**
     * The unlocking video: a task video, which alternates the ad platforms, or a reward video.
     */
    public static void showTaskAd(Activity activity, boolean isTaskAd, RewardSuccessCallback callback) {
        playReward(activity, isTaskAd, callback);
    }

    /**
     * The reward video before the connected network's safety check.
     */
    public static void showVideoAd(Activity activity, RewardSuccessCallback callback) {
        playReward(activity, false, callback);
    }

    /**
     * The back key and the cancel button both close this offer without running anything; only
     * confirm runs the callback.
     */
    private static void showOffer(Activity activity, String text, RewardSuccessCallback callback) {
        tipLayer(activity, "免费解锁", text, "看视频", "取消", true)
                .onClickToDismiss((layer, v) -> callback.onRewardSuccessShow(), R.id.tv_sure).show();
    }

    private static void playReward(Activity activity, boolean isTaskAd, RewardSuccessCallback callback) {
        RewardVideoAdCallBack adCallBack = new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean isTT) {
                // Reports every video that starts showing, whether or not it goes on to earn its
                // reward.
                BFYMethod.reportRewardVideoAd(activity);
            }

            @Override
            public void onCloseRewardVideo(boolean rewarded) {
                // A video closed before its reward gives false here, and the callback never runs.
                if (rewarded) {
                    callback.onRewardSuccessShow();
                }
            }

            // the reward is known on close; an error or an early close earns nothing
            @Override
            public void onGetReward(boolean verify, int rewardType, String rewardName, int code, String error) {
            }

            @Override
            public void onErrorRewardVideo(boolean fromAdPlatform, String msg, int code, boolean isReady) {
            }
        };
        // These are read at each play, so a changed pro flag or ad setting counts from the next
        // video.
        boolean isPro = PrefUtils.getBoolean("isPro", false);
        String adJson = BFYConfig.getOtherParamsForKey("adJson", "");
        // Task videos go through showTaskRewardVideoAd and the others through showRewardVideoAd;
        // both get the same callback.
        if (isTaskAd) {
            BFYAdMethod.showTaskRewardVideoAd(activity, isPro, BFYConfig.getAdServer(), adJson, adCallBack);
        } else {
            BFYAdMethod.showRewardVideoAd(activity, isPro, BFYConfig.getAdServer(), adJson, adCallBack);
        }
    }

    /**
     * The back key can't close these, so a button must be picked; each button closes the dialog
     * and reports to the callback.
     */
    private static void showTip(Activity activity, String title, String text, String sure, String cancel, DialogCallback callback) {
        tipLayer(activity, title, text, sure, cancel, false)
                .onClickToDismiss((layer, v) -> callback.onConfirm(), R.id.tv_sure)
                .onClickToDismiss((layer, v) -> callback.onReject(), R.id.tv_cancle)
                .show();
    }

    /**
     * The text dialog: a title, a text and its buttons; cancel closes it, and without a cancel
     * text there is no cancel button.
     */
    private static AnyLayer tipLayer(Activity activity, String title, String text, String sure, String cancel, boolean cancelOnBack) {
        // Touches outside never close the dialog; the back key follows cancelOnBack, and the
        // cancel button always closes it.
        return AnyLayer.with(activity)
                .contentView(R.layout.dialog_tip)
                .backgroundColorInt(activity.getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(cancelOnBack)
                .onClickToDismiss(R.id.tv_cancle)
                .bindData(layer -> {
                    ((TextView) layer.getView(R.id.tv_title)).setText(title);
                    ((TextView) layer.getView(R.id.tv_content)).setText(text);
                    ((TextView) layer.getView(R.id.tv_sure)).setText(sure);
                    TextView cancelView = layer.getView(R.id.tv_cancle);
                    // A null cancel text hides the button, so callers pass null to leave only the
                    // sure button.
                    cancelView.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
                    cancelView.setText(cancel);
                });
    }
}
