/*
 * Covers how features locked to VIP open on the home screen: by a reward video watched to its end,
 * through the pop-up ad or its confirm dialog, through the three free-VIP tasks, or by being VIP,
 * having a free day or being in review. The @Before setup stores params with ads on, starts the ad
 * library, connects HomeNet and grants location, so each test begins as a non-VIP user on a
 * secured network. openHome sets main and home, and watch ends whichever video is showing. Tests
 * advance 3300 ms after a video so the tips finish and their effect applies.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bellafen.adlibrary.BFYAdMethod;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import app.util.PrefUtils;

/**
 * The VIP gates of the safety check and the speed test, the free day, ad-unlocked features and
 * the free-VIP tasks, for a non-VIP user with ads on and not in review.
 */
public class VipTest extends AppTestBase {

    /**
     * Written with escaped quotes so it can sit inside the params JSON string; params strips the
     * backslashes for the backend, which takes it as plain JSON.
     */
    private static final String AD_JSON = "{\\\"tt_id\\\":\\\"t\\\",\\\"gdt_id\\\":\\\"g\\\",\\\"tt_video_id\\\":\\\"v\\\",\\\"gdt_video_id\\\":\\\"v\\\"}";

    private MainActivity main;
    private HomeFragment home;

    @Before
    public void adsOn() {
        params("on");
        PreferenceUtil.put("isAudit", false);
        BFYAdMethod.initAd(app(), "app", false, "{\"tt_id\":\"t\",\"gdt_id\":\"g\"}", false);
        radio("HomeNet", networks("HomeNet", "[WPA2-PSK-CCMP][ESS]", -50).toArray(new android.net.wifi.ScanResult[0]));
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        locationOn();
    }

    private void params(String popAd) {
        backend.setParam("PopAd", popAd);
        backend.setParam("adJson", AD_JSON.replace("\\", ""));
        PreferenceUtil.put("params", "{\"isShowAd\":\"on\",\"update_version\":\"10\",\"PopAd\":\"" + popAd + "\",\"TaskAd\":\"true\",\"adServer\":\"chuanshanjia\",\"adJson\":\"" + AD_JSON + "\"}");
    }

    private void openHome() {
        main = start(MainActivity.class);
        home = main.homeFragment;
    }

    private static int icon(ImageView view) {
        // Compares images by the resource id their drawable was created from, so locked and open
        // icons can be told apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Plays the stand-in video shown last to its end, or closes it at once, and lets the tips run. */
    private static void watch(boolean toTheEnd) {
        // Waiting 3000 ms first lets the video reach its end; closing without that wait ends it
        // early, and the tests show no reward follows.
        if (toTheEnd) {
            advance(3000);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so the isShowing check picks the live
            // video among them.
            View close = dialog.getWindow().getDecorView().findViewWithTag("ad_close");
            if (dialog.isShowing() && close != null) {
                close.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("a video plays");
    }

    @Test
    public void unlockingPlaysTheVideoThenTheTipsThenOpensTheFeatureForTheDay() {
        openHome();
        assertEquals(R.mipmap.icon_check_safe_need_vip, icon(home.mCheckSafe));
        assertEquals(R.mipmap.icon_speed_test_need_vip, icon(home.mSpeedTest));

        click(main, R.id.tv_check_safe);
        clickText(main, "免费解锁");
        clickText(main, "看视频");
        watch(false);
        advance(3300);
        assertFalse(AppUtils.isFreeDay());
        assertEquals(View.GONE, main.cl_show_ad_over_tips.getVisibility());
        // A video closed early gives no tips, no free day and no new screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Resetting lastClickTime lets a second tap made soon after the first act again.
        home.lastClickTime = 0;
        click(main, R.id.tv_check_safe);
        clickText(main, "免费解锁");
        clickText(main, "看视频");
        watch(true);
        assertEquals(View.VISIBLE, main.cl_show_ad_over_tips.getVisibility());
        advance(3300);
        assertEquals(SafetyCheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppUtils.isFreeDay());
        // One free day unlocks both features, so both icons switch to their open versions.
        assertEquals(R.mipmap.icon_check_safe, icon(home.mCheckSafe));
        assertEquals(R.mipmap.icon_speed_test, icon(home.mSpeedTest));

        home.lastClickTime = 0;
        click(main, R.id.tv_speed_test);
        // With the day granted, the speed test opens directly and receives the connected network's
        // name.
        Intent speed = shadowOf(main).getNextStartedActivity();
        assertEquals(SpeedTestActivity.class.getName(), speed.getComponent().getClassName());
        assertEquals("HomeNet", speed.getStringExtra("name"));
    }

    @Test
    public void theSpeedTestUnlocksTheSameWay() {
        openHome();
        click(main, R.id.tv_speed_test);
        clickText(main, "免费解锁");
        clickText(main, "看视频");
        watch(true);
        advance(3300);
        assertEquals(SpeedTestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeVipCardGivesTheFreeDayAfterTheVideoAndTheTips() {
        openHome();
        assertEquals(View.VISIBLE, home.csl_setting_pro.getVisibility());
        click(main, R.id.csl_setting_pro);
        clickText(main, "看视频");
        watch(true);
        advance(3300);
        assertTrue(AppUtils.isFreeDay());
        assertEquals(View.GONE, home.csl_setting_pro.getVisibility());
        assertEquals(View.VISIBLE, home.tv_pro_time.getVisibility());
    }

    @Test
    public void thePopUpAdsVideoOrTheConfirmDialogEndsInTheTips() {
        openHome();
        advance(1000);
        // Clicking the pop-up's root view starts its video; after watching it to the end, the
        // confirm dialog follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.clRootView).performClick();
        idle();
        watch(true);
        clickText(main, "立即领取");
        assertEquals(View.VISIBLE, main.cl_show_ad_over_tips.getVisibility());
        advance(3300);
        assertTrue(AppUtils.isFreeDay());

        // Clearing freeDay and turning PopAd off tests the other path, where the confirm dialog
        // alone leads to the tips and the free day.
        PrefUtils.putString("freeDay", "");
        params("off");
        openHome();
        advance(1000);
        clickText(main, "立即领取");
        advance(3300);
        assertTrue(AppUtils.isFreeDay());
    }

    @Test
    public void freeVipTasksGoInOrderThenGrantVip() {
        FreeVipActivity vip = start(FreeVipActivity.class);
        click(vip, R.id.task2_btn);
        // Tasks must go in order: both later tasks ask for the first, and the VIP button needs all
        // three.
        assertEquals("请先完成任务一", ShadowToast.getTextOfLatestToast());
        click(vip, R.id.task3_btn);
        assertEquals("请先完成任务一", ShadowToast.getTextOfLatestToast());
        click(vip, R.id.get_vip_tv);
        assertEquals("请先完成所有任务", ShadowToast.getTextOfLatestToast());

        int[] tasks = {R.id.task1_btn, R.id.task2_btn, R.id.task3_btn};
        for (int i = 0; i < 3; i++) {
            click(vip, tasks[i]);
            watch(true);
            // Each video watched to its end raises taskFinishedNum by one.
            assertEquals(i + 1, PrefUtils.getInt("taskFinishedNum", 0));
            assertEquals("已完成", vip.mTaskBtn1.getText().toString());
        }
        assertEquals(R.mipmap.task_finished, icon(vip.mTaskIcon3));
        click(vip, R.id.get_vip_tv);
        // Claiming VIP after three tasks stores isPro, after which a new home screen shows the
        // open icon and opens the safety check directly.
        assertTrue(PrefUtils.getBoolean("isPro", false));
        assertEquals("恭喜您，已成为VIP会员", ShadowToast.getTextOfLatestToast());

        openHome();
        assertEquals(R.mipmap.icon_check_safe, icon(home.mCheckSafe));
        click(main, R.id.tv_check_safe);
        assertEquals(SafetyCheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressUnderThreeStartsAgainWhenTheScreenOpens() {
        PrefUtils.putInt("taskFinishedNum", 2);
        FreeVipActivity vip = start(FreeVipActivity.class);
        // Opening the screen resets stored progress below three to zero, and a video closed early
        // adds nothing.
        assertEquals(0, PrefUtils.getInt("taskFinishedNum", -1));
        assertEquals("去完成", vip.mTaskBtn1.getText().toString());
        click(vip, R.id.task1_btn);
        watch(false);
        assertEquals(0, PrefUtils.getInt("taskFinishedNum", -1));
        click(vip, R.id.close_iv);
        assertTrue(vip.isFinishing());
    }

    @Test
    public void gatesGoForVipAFreeDayOrReviewStateOnly() {
        // Each pass sets one state alone and clears the other two, so it shows that state by
        // itself is enough to open the safety check; the state name labels a failing assert.
        String[][] states = {{"isPro"}, {"freeDay"}, {"isAudit"}};
        for (String[] state : states) {
            PrefUtils.putBoolean("isPro", state[0].equals("isPro"));
            // A free day is stored as today's date formatted by AppUtils.
            PrefUtils.putString("freeDay", state[0].equals("freeDay") ? AppUtils.formatDate(System.currentTimeMillis()) : "");
            PreferenceUtil.put("isAudit", state[0].equals("isAudit"));
            openHome();
            click(main, R.id.tv_check_safe);
            assertEquals(state[0], SafetyCheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
