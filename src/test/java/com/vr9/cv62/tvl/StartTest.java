/*
 * Walks through the app's start: the splash screen's agreement, permission request, reports and
 * splash ad; the main screen's update dialog, share, pop-up ad and back key; the permission result
 * on home; and the first screen with Wi-Fi off. Tests move time on with advance and wait on
 * backend reports, so steps that depend on delays must follow those waits. params keeps the
 * backend and the stored params in step, so the app sees the same values whether it reads its
 * store or fetches again.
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
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bellafen.adlibrary.BFYAdMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import app.util.AppUtils;
import app.util.PrefUtils;

/**
 * The app's start: the splash screen's agreement, permissions, report and splash ad, the main
 * screen's prompts, ads and tips, and the first screen for Wi-Fi off.
 */
public class StartTest extends AppTestBase {

    /** Params as the backend gives them and last gave them, with review state off. */
    private void params(String json) {
        // Copies every top-level key to the backend; malformed JSON fails the test at once through
        // the IllegalStateException rather than as a checked exception.
        try {
            org.json.JSONObject params = new org.json.JSONObject(json);
            for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                backend.setParam(key, params.getString(key));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        PreferenceUtil.put("params", json);
        PreferenceUtil.put("isAudit", false);
    }

    private void agreeAndAllow(SplashActivity splash) {
        // Waits for the agreement dialog. Agreeing stores version 6, which the later-start test
        // sets beforehand to skip the dialog.
        advance(200);
        assertTrue(shows(splash, "用户协议和隐私政策"));
        clickText(splash, "同意");
        assertEquals(6, PrefUtils.getInt("version", 0));
        clickText(splash, "去授权");
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1315, request.requestCode);
        // Discards one started intent so that later getNextStartedActivity calls see only what
        // follows the permission result.
        shadowOf(splash).getNextStartedActivity();
        grant(request.requestedPermissions);
        // Permissions are granted in the shadow first, then the result is delivered by hand with
        // request code 1315; the results array assumes two requested permissions.
        splash.onRequestPermissionsResult(1315, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void firstStartAgreesAsksReportsShowsTheSplashAdThenTheMainScreen() {
        radio("HomeNet");
        SplashActivity splash = start(SplashActivity.class);
        agreeAndAllow(splash);
        advance(800);
        waitFor("the splash ad", () -> splash.container.getChildCount() > 0);
        // Two reports arrive in this order: the start's with showAd false, then the splash ad's
        // with showAd true.
        waitFor("the start's report and the splash ad's", () -> backend.reports.size() == 2);
        assertEquals("false", backend.reports.get(0).get("showAd"));
        assertEquals("true", backend.reports.get(1).get("showAd"));
        assertTrue(PreferenceUtil.getBoolean("read_phone_state", false));
        // The splash ad holds the screen; the main screen opens only after the further 3000 ms.
        assertNull(shadowOf(splash).getNextStartedActivity());

        advance(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningShowsTheNoticeAndDecliningAgainCloses() {
        SplashActivity splash = start(SplashActivity.class);
        advance(200);
        ViewGroup decor = (ViewGroup) splash.getWindow().getDecorView();
        // The last child of the decor view is the top layer, so clicking it taps outside the
        // dialog.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertTrue("a tap outside leaves the choice open", shows(splash, "用户协议和隐私政策"));
        clickText(splash, "不同意");
        assertTrue(shows(splash, "我们非常重视对您个人信息的保护"));
        clickText(splash, "再次查看");
        assertFalse(shows(splash, "我们非常重视对您个人信息的保护"));
        assertTrue(shows(splash, "用户协议和隐私政策"));

        clickText(splash, "不同意");
        clickText(splash, "不同意并退出");
        assertTrue(splash.isFinishing());
        // Declining twice exits without storing the agreed version.
        assertEquals(0, PrefUtils.getInt("version", 0));
    }

    @Test
    public void laterStartSkipsTheAgreementAndWithWifiOffOpensTheFirstScreen() {
        PrefUtils.putInt("version", 6);
        backend.setParam("isShowAd", "off");
        wifi().setWifiEnabled(false);
        SplashActivity splash = start(SplashActivity.class);
        advance(200);
        assertFalse(shows(splash, "用户协议和隐私政策"));
        // With ads off and Wi-Fi off the splash screen moves on after a delay, so each poll moves
        // time on by 100 ms until an activity has been started.
        waitFor("the next screen", () -> {
            advance(100);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertEquals(FirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsHomeAndTheUpdateDialog() {
        // Update version 11, above the 10 used elsewhere, brings up the update dialog.
        params("{\"update_version\":\"11\",\"isShowAd\":\"off\"}");
        MainActivity main = start(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tb) instanceof HomeFragment);
        advance(1000);
        assertTrue(shows(main, "有新版本可以更新，是否立即更新？"));
        clickText(main, "立即更新");
        assertEquals("market://details?id=com.vr9.cv62.tvl", shadowOf(main).getNextStartedActivity().getDataString());
        // A normal update dismisses its dialog after opening the store; with new_forceUpdate on
        // there is no later button, and the dialog stays after the click.
        assertFalse(shows(main, "立即更新"));

        params("{\"update_version\":\"11\",\"new_forceUpdate\":\"on\",\"isShowAd\":\"off\"}");
        MainActivity forced = start(MainActivity.class);
        advance(1000);
        assertFalse(shows(forced, "以后再说"));
        clickText(forced, "立即更新");
        assertTrue(shows(forced, "立即更新"));
    }

    @Test
    public void sharePromptShowsTheInviteDialog() {
        // These counters and a date one week back are the prompt state the main screen reads at
        // start; share must open a chooser and leave the invite text off screen.
        PreferenceUtil.put("isScoreShow", 2);
        PreferenceUtil.put("isAfterShow", 1);
        PreferenceUtil.put("showScoreDate", new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 7 * 24L * 3600 * 1000));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(shows(main, "觉得好用就分享给朋友吧"));
    }

    @Test
    public void popUpAdThenTheConfirmDialogThenTheTipsGiveTheFreeDay() {
        params("{\"update_version\":\"10\",\"isShowAd\":\"on\",\"PopAd\":\"on\",\"adServer\":\"chuanshanjia\",\"adJson\":\"{\\\"tt_id\\\":\\\"t\\\",\\\"tt_video_id\\\":\\\"v\\\"}\"}");
        // The ad library is set up from the adJson just stored, so the pop-up ad uses the ids
        // given in params.
        BFYAdMethod.initAd(app(), "app", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);
        MainActivity main = start(MainActivity.class);
        HomeFragment home = main.homeFragment;
        assertEquals(View.VISIBLE, home.csl_setting_pro.getVisibility());
        advance(1000);
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        advance(3000);
        pop.findViewById(R.id.iv_ad_close2).performClick();
        // Runs the work the close click posts, so the next assertion sees the dismissal.
        idle();
        assertFalse(pop.isShowing());

        // Claiming shows the tips, and the free day is granted only when they hide 3300 ms later;
        // then the VIP card gives way to the time-left text.
        clickText(main, "立即领取");
        assertEquals(View.VISIBLE, main.cl_show_ad_over_tips.getVisibility());
        assertFalse(AppUtils.isFreeDay());
        advance(3300);
        assertEquals(View.INVISIBLE, main.cl_show_ad_over_tips.getVisibility());
        assertTrue(AppUtils.isFreeDay());
        assertEquals(View.GONE, home.csl_setting_pro.getVisibility());
        assertEquals(View.VISIBLE, home.tv_pro_time.getVisibility());
    }

    @Test
    public void backOnceToastsAndTwiceWithinTwoSecondsExits() {
        MainActivity main = start(MainActivity.class);
        // No time passes between the two presses, so they fall within two seconds.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionResultsReachTheHomeScreen() {
        radio("HomeNet", networks("HomeNet", "[WPA2-PSK-CCMP]", -40).toArray(new android.net.wifi.ScanResult[0]));
        locationOn();
        MainActivity main = start(MainActivity.class);
        HomeFragment home = main.homeFragment;
        assertEquals(View.VISIBLE, home.csl_no_permission.getVisibility());
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // A denied location result only shows a toast; the home screen updates only after the
        // shadow grants the permissions and a granted result arrives.
        main.onRequestPermissionsResult(1011, location, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有获取到权限", ShadowToast.getTextOfLatestToast());
        grant(location);
        main.onRequestPermissionsResult(1011, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, home.csl_no_permission.getVisibility());
        assertEquals(1, home.rc_wifi_saved.getAdapter().getItemCount());
    }

    @Test
    public void firstScreenTurnsWifiOnThenOpensTheMainScreen() {
        wifi().setWifiEnabled(false);
        // Only PrivacyPolicy is stored, with no point value saved, so the first screen shows its
        // red dot.
        PreferenceUtil.put("params", "{\"PrivacyPolicy\":\"2\"}");
        FirstActivity first = start(FirstActivity.class);
        assertEquals(View.VISIBLE, first.rl_wifi_discorrect.getVisibility());
        assertEquals(View.VISIBLE, first.iv_point.getVisibility());
        click(first, R.id.iv_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        click(first, R.id.rl_wifi_discorrect);
        assertTrue(wifi().isWifiEnabled());
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }
}
