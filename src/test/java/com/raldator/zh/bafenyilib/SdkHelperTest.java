/*
 * Exercises the SDK helper's local behaviour under Robolectric: WebActivity's title choice, back
 * navigation and permission prompt, and the intents that openUrl, score, share and updateApk
 * start. It also covers the dependency version tag, the resume-driven prompt, the update decision
 * and how BFYConfig reads the stored params string. Tests steer the code by writing PreferenceUtil
 * keys such as params, showScoreDate and main_update_date directly, which places it on a chosen
 * day or config. Started intents are popped from the shadow activity's queue in launch order, and
 * delayed callbacks are collected after advancing the clock.
 */
package com.raldator.zh.bafenyilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import com.raldator.zh.bafenyilib.activity.WebActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.raldator.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AppTestBase;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK helper's jobs that need no backend: its web page, the links, market, share and update
 * intents, the version tag, the prompt schedule, the update decision and the stored settings.
 */
public class SdkHelperTest extends AppTestBase {

    /**
     * The url extra is the only input WebActivity reads, so each page starts from that address
     * alone.
     */
    private static WebActivity web(String url) {
        return start(new Intent(app(), WebActivity.class).putExtra("url", url));
    }

    /**
     * Formats the day the given number of days before now as yyyy-MM-dd, matching the stored
     * schedule keys; 24L keeps the product in long, since 30 days is 2,592,000,000 ms and would
     * overflow int.
     */
    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - days * 24L * 3600 * 1000);
    }

    @Test
    public void webPageShowsTheAddressWithTheTitleItSelects() {
        // Pairs each address with the title WebActivity must pick; the page must also load that
        // same address unchanged.
        String[][] pages = {
                {"https://h5.sdkhost.example/privacy/index-cn.html?appId=1", "隐私政策"},
                {"https://platform.sdkhost.example/h5-chat?appId=1", "提点意见"},
                {"https://h5.sdkhost.example/privacy/service-protocol.html", "用户协议"},
                {"https://m.sdkhost.example/index.html?language=cn", "更多精品Apps"},
        };
        for (String[] page : pages) {
            WebActivity activity = web(page[0]);
            assertEquals(page[1], ((TextView) activity.findViewById(R.id.tv_web_title)).getText().toString());
            assertEquals(page[0], shadowOf(activity.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
        }
        // a finished activity is not resumed, so only its creation runs
        assertTrue(Robolectric.buildActivity(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("url", "")).create().get().isFinishing());
    }

    @Test
    public void backGoesBackInThePageHistoryThenCloses() {
        WebActivity activity = web("https://m.sdkhost.example/index.html");
        WebView page = activity.mAgentWeb.getWebCreator().getWebView();
        // Two entries give the page a history, so the first back click goes back instead of
        // closing.
        shadowOf(page).pushEntryToHistory("https://m.sdkhost.example/index.html");
        shadowOf(page).pushEntryToHistory("https://m.sdkhost.example/app.html");

        click(activity, R.id.iv_feedback_back);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        click(activity, R.id.iv_feedback_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionExplanationShowsOnceThenAsksThenToasts() {
        WebActivity activity = web("https://h5.sdkhost.example/privacy/index-cn.html");
        // The first tap shows the explanation panel rather than requesting permissions directly.
        click(activity, R.id.tv_entry);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rtl_permission).getVisibility());

        click(activity, R.id.web_btn_know);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The result below is fed back with this same request code; camera and storage are
        // requested together.
        assertEquals(664, request.requestCode);
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(request.requestedPermissions));
        grant(request.requestedPermissions);
        // The result is delivered by hand; with both permissions granted, the panel and the entry
        // are hidden.
        activity.onRequestPermissionsResult(664, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, activity.findViewById(R.id.rtl_permission).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_entry).getVisibility());

        // A fresh activity remembers that the explanation was already shown, so tapping its entry
        // skips the panel and only toasts.
        WebActivity later = web("https://h5.sdkhost.example/privacy/index-cn.html");
        click(later, R.id.tv_entry);
        assertEquals(View.GONE, later.findViewById(R.id.rtl_permission).getVisibility());
        assertEquals("请到系统设置中开启相关权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUrlOpensTheWebPageOfEachType() {
        SettingActivity activity = start(SettingActivity.class);
        // Each UrlType builds its address from the statistics app id, device id, package name or
        // language code; the user agreement has no query.
        String[][] expected = {
                {"UrlTypeFeedBack", "https://platform.sdkhost.example/h5-chat?appId=YOUR_STATISTICS_APP_ID&deviceId=5f2b8c1d9e7a3b40&lang=cn"},
                {"UrlTypeMoreApp", "https://m.sdkhost.example/index.html?language=cn&system=android&packages=com.vr9.cv62.tvl"},
                {"UrlTypeUserAgreement", "https://h5.sdkhost.example/privacy/service-protocol.html"},
                {"UrlTypePrivacy", "https://h5.sdkhost.example/privacy/index-cn.html?appId=YOUR_STATISTICS_APP_ID"},
        };
        for (String[] type : expected) {
            BFYMethod.openUrl(activity, UrlType.valueOf(type[0]));
            // getNextStartedActivity pops the queue, so each pass reads the intent just started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(type[1], opened.getStringExtra("url"));
        }
    }

    @Test
    public void scoreShareAndUpdateStartTheirIntentsOrToast() {
        SettingActivity activity = start(SettingActivity.class);
        BFYMethod.score(activity);
        assertEquals("market://details?id=com.vr9.cv62.tvl", shadowOf(activity).getNextStartedActivity().getDataString());

        BFYMethod.share(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text ends with the same address that getMarketUrl returns by default in the
        // config test, and it sits inside a chooser.
        assertEquals("我正在使用WiFi助手，快来试试吧！https://m.vendor.example/index.html?language=cn",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // updateApk falls back to the market page and uses the updateApk address from params once
        // one is stored.
        BFYMethod.updateApk(activity);
        assertEquals("market://details?id=com.vr9.cv62.tvl", shadowOf(activity).getNextStartedActivity().getDataString());
        PreferenceUtil.put("params", "{\"updateApk\":\"https://dl.vendor.example/app.apk\"}");
        BFYMethod.updateApk(activity);
        assertEquals("https://dl.vendor.example/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        // With activity checking on, unresolvable intents fail, so updateApk and score start
        // nothing and toast instead.
        shadowOf(app()).checkActivities(true);
        BFYMethod.updateApk(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());
        // The reset proves that the next toast comes from score and is not left over from
        // updateApk.
        ShadowToast.reset();
        BFYMethod.score(activity);
        assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relyVersionTagsTheDependenciesInAFixedOrder() {
        // Only the five known names are tagged, always in the order Sdk (Build), Pay (hp),
        // LocalPay (lp), Ad (a), News (i), whatever the input order; quotes are stripped and Other
        // is dropped.
        assertEquals("Build1.2.3-hp2-lp3-a4.5-i6", BFYMethod.getRelyVersion(new String[]{
                "'g:Android_RaldatorNews:6'", "'g:Android_RaldatorAd_cn:4.5'", "'g:Android_RaldatorLocalPay_cn:3'",
                "'g:Android_RaldatorPay_cn:2'", "'g:Android_RaldatorSdk_cn:1.2.3'", "'g:Other:9'"}));
        // Without the Sdk entry there is no Build prefix, so the tag starts with a dash; an empty
        // array gives an empty string.
        assertEquals("-a4.5", BFYMethod.getRelyVersion(new String[]{"g:Android_RaldatorAd_cn:4.5"}));
        assertEquals("", BFYMethod.getRelyVersion(new String[0]));
    }

    @Test
    public void scoreOrSharePromptFollowsItsScheduleOnEachResume() {
        // Pausing after setup lets the prompt hook be installed before any counted resume.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.pause();
        List<ShowActiveWindowType> shown = new ArrayList<>();
        BFYMethod.showScoreOrShare(controller.get(), null, shown::add);
        // Each pause and resume cycle fires the hook once, and idle runs the posted work that
        // reports the result.
        Runnable resume = () -> {
            controller.pause().resume();
            idle();
        };
        // This resume plus the eight resume.run calls give the nine entries asserted, in order;
        // the dates written between runs move the schedule.
        controller.resume();
        resume.run();
        PreferenceUtil.put("showScoreDate", daysAgo(2));
        resume.run();
        PreferenceUtil.put("showScoreDate", daysAgo(3));
        resume.run();
        resume.run();
        PreferenceUtil.put("showScoreDate", daysAgo(7));
        resume.run();
        resume.run();
        PreferenceUtil.put("showShareDate", daysAgo(30));
        resume.run();
        resume.run();
        assertEquals(List.of(ShowActiveWindowType.ShowActiveWindowTypeNone, ShowActiveWindowType.ShowActiveWindowTypeNone,
                ShowActiveWindowType.ShowActiveWindowTypeNone, ShowActiveWindowType.ShowActiveWindowTypeNone,
                ShowActiveWindowType.ShowActiveWindowTypeScore, ShowActiveWindowType.ShowActiveWindowTypeNone,
                ShowActiveWindowType.ShowActiveWindowTypeShare, ShowActiveWindowType.ShowActiveWindowTypeNone,
                ShowActiveWindowType.ShowActiveWindowTypeScore), shown);
    }

    /**
     * The decision arrives later, so the clock moves one second before reading it; exactly one
     * callback per call is required.
     */
    private static ShowUpdateType updateType(boolean isMain, boolean isClick) {
        List<ShowUpdateType> result = new ArrayList<>();
        BFYMethod.getUpdateType(isMain, isClick, result::add);
        advance(1000);
        assertEquals(1, result.size());
        return result.get(0);
    }

    @Test
    public void updateTypeComesFromClickForceFlagAndTenDayThrottle() {
        // Version 11 is above the app's version code 10, so an update is offered.
        PreferenceUtil.put("params", "{\"update_version\":\"11\"}");
        assertEquals(ShowUpdateType.ShowUpdateTypeUpdate, updateType(true, false));
        // The first automatic main check records its date and throttles an immediate repeat; a
        // click or a non-main check still gets the update.
        assertEquals(ShowUpdateType.ShowUpdateTypeNone, updateType(true, false));
        assertEquals(ShowUpdateType.ShowUpdateTypeUpdate, updateType(true, true));
        assertEquals(ShowUpdateType.ShowUpdateTypeUpdate, updateType(false, false));
        // Nine days is still inside the ten-day window, and ten days passes it.
        PreferenceUtil.put("main_update_date", daysAgo(9));
        assertEquals(ShowUpdateType.ShowUpdateTypeNone, updateType(true, false));
        PreferenceUtil.put("main_update_date", daysAgo(10));
        assertEquals(ShowUpdateType.ShowUpdateTypeUpdate, updateType(true, false));

        PreferenceUtil.put("params", "{\"update_version\":\"11\",\"new_forceUpdate\":\"on\"}");
        // With the force flag on, the same newer version comes back as a forced update.
        assertEquals(ShowUpdateType.ShowUpdateTypeForceUpdate, updateType(true, false));

        PreferenceUtil.put("params", "{\"update_version\":\"10\",\"new_forceUpdate\":\"on\"}");
        // Version 10 equals the installed code, so nothing is offered even when clicked or forced,
        // and both stored update dates are cleared to empty.
        assertEquals(ShowUpdateType.ShowUpdateTypeNone, updateType(true, true));
        assertEquals("", PreferenceUtil.getString("main_update_date", "x"));
        assertEquals("", PreferenceUtil.getString("update_date", "x"));
    }

    @Test
    public void configKeepsTheAppsSettingsAndReadsParamsWithDefaults() {
        // The app's own settings are read first; init then replaces them, and the channel passed
        // here turns the app-market flag off.
        assertEquals("WiFi助手", BFYConfig.getAppName());
        assertEquals("com.vr9.cv62.tvl", BFYConfig.getPkgName());
        assertEquals("YOUR_STATISTICS_APP_ID", BFYConfig.getStaticticalAppid());
        assertEquals("1.0.0", BFYConfig.getAppVersion());
        assertEquals("10", BFYConfig.getAppVersionCode());
        assertTrue(BFYConfig.getIsAppMarket());
        BFYConfig.init("n", "p", "i", "s", "1", "2", "kuaishou_01", app());
        assertFalse(BFYConfig.getIsAppMarket());

        // With no params stored, reads fall back to the caller's default or to fixed values such
        // as 0 and off.
        assertEquals("def", BFYConfig.getOtherParamsForKey("PopAd", "def"));
        assertEquals("0", BFYConfig.getUpdateVersion());
        assertEquals("off", BFYConfig.getNewForceUpdate());
        assertEquals("https://m.vendor.example/index.html?language=cn", BFYConfig.getMarketUrl());

        // A JSON null counts as absent, a number comes back as its text, and update_version keeps
        // only its digits, so v1.2.3 reads as 123.
        PreferenceUtil.put("params", "{\"PopAd\":\"on\",\"TaskAd\":null,\"n\":5,\"update_version\":\"v1.2.3\",\"adServer\":\"youlianghui\"}");
        assertEquals("on", BFYConfig.getOtherParamsForKey("PopAd", "def"));
        assertEquals("def", BFYConfig.getOtherParamsForKey("TaskAd", "def"));
        assertEquals("5", BFYConfig.getOtherParamsForKey("n", "def"));
        assertEquals("123", BFYConfig.getUpdateVersion());
        assertEquals("youlianghui", BFYConfig.getAdServer());

        // Unparsable params behave as if none were stored, and no exception reaches the caller.
        PreferenceUtil.put("params", "{not json");
        assertEquals("def", BFYConfig.getOtherParamsForKey("PopAd", "def"));
        assertEquals("0", BFYConfig.getUpdateVersion());
        assertEquals("off", BFYConfig.getNewMoreApp());
        assertEquals("", BFYConfig.getAdServer());
    }
}
