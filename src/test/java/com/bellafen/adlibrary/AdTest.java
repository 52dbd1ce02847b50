/*
 * Robolectric tests that drive BFYAdMethod for each ad kind. Each test checks the ordered strings
 * its callbacks append to events: before initialisation, on each platform, with one platform's id
 * missing, and across preload and later show. Before every test the helper's static state is reset
 * and a fresh SettingActivity gets an empty full-size container. Ad views are driven by tapping
 * controls found by tag, and time moves through idle and advance.
 */
package com.bellafen.adlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellafen.adlibrary.impl.BannerAdCallback;
import com.bellafen.adlibrary.impl.DrawVideoAdCallback;
import com.bellafen.adlibrary.impl.FullScreenVideoAdCallback;
import com.bellafen.adlibrary.impl.HomePopAdCallback;
import com.bellafen.adlibrary.impl.InterstitialCallback;
import com.bellafen.adlibrary.impl.NativeAdCallback;
import com.bellafen.adlibrary.impl.RewardVideoAdCallBack;
import com.bellafen.adlibrary.impl.SplashAdCallBack;
import com.bellafen.adlibrary.ttad.TTAdManagerHolder;
import com.bellafen.adlibrary.ttad.TTFullScreenVideoAdUtil;
import com.bellafen.adlibrary.ttad.TTRewardVideoAdUtil;
import com.bellafen.adlibrary.unad.UnRewardVideoAdUtil;
import com.bellafen.adlibrary.util.SplashClickEyeManager;
import com.vr9.cv62.tvl.AppTestBase;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each of the ad helper's jobs through BFYAdMethod, on the stand-in ad SDKs.
 */
public class AdTest extends AppTestBase {

    /**
     * Values for the platform argument; in the show callbacks, TT leads to events marked true and
     * UN to events marked false.
     */
    private static final String TT = "chuanshanjia";
    private static final String UN = "youlianghui";
    /**
     * An id for every ad kind, with keys prefixed tt_ and gdt_; draw and full-screen video ids
     * exist only as tt_. Tests that need a missing id pass a smaller JSON instead.
     */
    private static final String IDS = "{\"tt_id\":\"tt\",\"gdt_id\":\"gdt\",\"tt_splash_id\":\"s\",\"gdt_splash_id\":\"s\","
            + "\"tt_banner_id\":\"b\",\"gdt_banner_id\":\"b\",\"tt_native_id\":\"n\",\"gdt_native_id\":\"n\",\"tt_draw_id\":\"d\","
            + "\"tt_full_video_id\":\"f\",\"tt_insert_id\":\"i\",\"gdt_insert_id\":\"i\",\"tt_video_id\":\"v\",\"gdt_video_id\":\"v\"}";

    /**
     * Cleared between steps, so each assertion sees only the events of the calls since.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void freshAds() {
        // BFYAdMethod and the TT holder keep their init state in statics that outlive an activity;
        // without this reset a test would find ads already initialised by an earlier one.
        setStatic(BFYAdMethod.class, "isUnInit", false);
        setStatic(BFYAdMethod.class, "isTtInit", false);
        setStatic(BFYAdMethod.class, "currentTaskCount", 0);
        setStatic(TTAdManagerHolder.class, "sInit", false);
        setStatic(SplashClickEyeManager.class, "instance", null);
        // Preloaded full-screen and reward videos are dropped too, since their isLoad flags are
        // static.
        TTFullScreenVideoAdUtil.Destroy();
        TTRewardVideoAdUtil.isLoad = false;
        UnRewardVideoAdUtil.isLoad = false;
        activity = start(SettingActivity.class);
        // The container is full size (-1 is MATCH_PARENT) and attached to the content view, so
        // splash, banner and native ads render into an attached view.
        container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new FrameLayout.LayoutParams(-1, -1));
    }

    private static boolean flag(String name) {
        try {
            // A missing or wrong field fails the test through IllegalStateException instead of
            // returning a default.
            java.lang.reflect.Field field = BFYAdMethod.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void init() {
        BFYAdMethod.initAd(app(), "app", false, IDS, false);
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Taps a stand-in ad's control, by its tag, in the view or else the latest dialog. */
    private static void tap(View root, String tag) {
        // With a null root, the control is looked up in the decor view of the latest shown dialog,
        // which dialog() first asserts. The idle after the click lets posted callbacks run before
        // the caller checks events.
        View control = root == null ? dialog().getWindow().getDecorView().findViewWithTag(tag) : root.findViewWithTag(tag);
        assertNotNull(tag, control);
        control.performClick();
        idle();
    }

    private final SplashAdCallBack splash = new SplashAdCallBack() {
        public void OnShow(boolean need) {
            events.add("show " + need);
        }

        public void OnClick() {
            events.add("click");
        }

        public void skipNextPager() {
            events.add("skip");
        }

        public void OnError(boolean need, String msg, int type) {
            events.add("error " + msg + " " + type);
        }
    };

    /**
     * Built by a factory so a second callback can write to another list, as the test that plays
     * two UN videos at once needs.
     */
    private final RewardVideoAdCallBack reward = reward(events);

    private static RewardVideoAdCallBack reward(List<String> events) {
        return new RewardVideoAdCallBack() {
            public void onShowRewardVideo(boolean isTT) {
                events.add("show " + isTT);
            }

            public void onCloseRewardVideo(boolean rewarded) {
                events.add("close " + rewarded);
            }

            public void onGetReward(boolean verify, int rewardType, String rewardName, int code, String error) {
                events.add("reward " + verify);
            }

            public void onErrorRewardVideo(boolean fromAdPlatform, String msg, int code, boolean isReady) {
                events.add("error " + msg + " " + code);
            }
        };
    }

    @Test
    public void initAdSetsUpTheNamedPlatforms() {
        // "{}" names no platform, so the helper stays uninitialised. tt_id turns on only the TT
        // flag and creates a TT holder, and a later gdt_id turns on the UN flag as well.
        assertTrue(BFYAdMethod.isNotInitAd());
        BFYAdMethod.initAd(app(), "app", false, "{}", false);
        assertTrue(BFYAdMethod.isNotInitAd());

        BFYAdMethod.initAd(app(), "app", false, "{\"tt_id\":\"tt\"}", true);
        assertTrue(flag("isTtInit"));
        assertFalse(flag("isUnInit"));
        assertFalse(BFYAdMethod.isNotInitAd());
        assertNotNull(TTAdManagerHolder.get());

        BFYAdMethod.initAd(app(), "app", false, "{\"gdt_id\":\"gdt\"}", false);
        assertTrue(flag("isUnInit"));
    }

    @Test
    public void splashAdOfEachModeEndsInSkipNextPager() {
        BFYAdMethod.showSplashAd(activity, container, TT, IDS, false, "one", splash);
        // Before initAd, the skip comes first and then an error with an empty message and code
        // -999.
        assertEquals(List.of("skip", "error  -999"), events);
        events.clear();

        init();
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BFYAdMethod.showSplashAd(activity, container, TT, IDS, false, "one", splash);
        // Initialised but with no active network, the same error arrives before the skip.
        assertEquals(List.of("error  -999", "skip"), events);
        radio(null);
        radio("HomeNet");
        events.clear();

        BFYAdMethod.showSplashAd(activity, container, TT, IDS, false, "none", splash);
        // Mode "none" goes straight to the skip without showing anything.
        assertEquals(List.of("skip"), events);
        events.clear();

        BFYAdMethod.showSplashAd(activity, container, TT, IDS, false, "one", splash);
        idle();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        advance(3000);
        // After a click on the ad view and 3000 ms, the skip follows the show and the click.
        assertEquals(List.of("show true", "click", "skip"), events);
        events.clear();

        BFYAdMethod.showSplashAd(activity, container, UN, IDS, true, "one", splash);
        idle();
        advance(3000);
        assertEquals(List.of("show false", "skip"), events);
        events.clear();

        BFYAdMethod.showSplashAd(activity, container, TT, "{\"gdt_splash_id\":\"s\"}", false, "one", splash);
        idle();
        advance(3000);
        // Without a tt splash id, the TT attempt fails with code 20001 and the UN splash shows
        // instead.
        assertEquals(List.of("error tt 20001", "show false", "skip"), events);
        events.clear();

        BFYAdMethod.showSplashAd(activity, container, TT, IDS, false, "both", splash);
        idle();
        tap(container, "ad_skip");
        advance(3000);
        // Mode "both" shows the TT splash and, once it is skipped, the UN one before the skip
        // event.
        assertEquals(List.of("show true", "show false", "skip"), events);
    }

    @Test
    public void homePopAdCountsDownClosesOnlyOnItsCloseWordAndPlaysTheVideoOnATap() {
        HomePopAdCallback callback = new HomePopAdCallback() {
            public void onRequestAd() {
                events.add("request");
            }

            public void getPopAdSuccess(boolean show) {
                events.add("shown");
            }

            public void onClickClose() {
                events.add("close");
            }

            public void onShowHomePopAd() {
                events.add("pop");
            }

            public void onCompleteHomePopAd() {
                events.add("complete");
            }
        };
        init();
        BFYAdMethod.showHomePopAd(activity, TT, IDS, true, "on", callback);
        BFYAdMethod.showHomePopAd(activity, TT, IDS, false, "off", callback);
        // Neither the true flag nor mode "off" opens a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        BFYAdMethod.showHomePopAd(activity, TT, IDS, false, "on", callback);
        Dialog pop = dialog();
        TextView close = pop.findViewById(R.id.iv_ad_close2);
        advance(600);
        // Checked at 600 ms and again 3000 ms later, once the countdown has ended; only then is
        // the close view clicked.
        assertEquals("2s 后关闭", close.getText().toString());
        advance(3000);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        assertFalse(pop.isShowing());
        // Closing records only the pop and close events; no ad is requested.
        assertEquals(List.of("pop", "close"), events);
        events.clear();

        BFYAdMethod.showHomePopAd(activity, TT, IDS, false, "on", callback);
        pop = dialog();
        // A tap on the root instead requests and shows an ad, and closing that ad's dialog also
        // closes the pop and reports complete.
        pop.findViewById(R.id.clRootView).performClick();
        idle();
        advance(3000);
        tap(null, "ad_close");
        assertFalse(pop.isShowing());
        assertEquals(List.of("pop", "request", "shown", "complete"), events);
    }

    @Test
    public void bannerShowsOnEitherPlatformAndFallsBack() {
        List<String> banner = events;
        BannerAdCallback callback = new BannerAdCallback() {
            public void onShow() {
                banner.add("show");
            }

            public void onHide() {
                banner.add("hide");
            }
        };
        BFYAdMethod.showBannerAd(activity, false, TT, IDS, container, callback);
        // Before initAd, only hide is reported.
        assertEquals(List.of("hide"), events);
        events.clear();
        init();

        BFYAdMethod.showBannerAd(activity, true, TT, IDS, container, callback);
        idle();
        assertEquals(1, container.getChildCount());
        // With the true flag, two shows are reported but one view remains, and its close control
        // removes it.
        assertEquals(List.of("show", "show"), events);
        tap(container, "ad_close");
        assertEquals(0, container.getChildCount());
        events.clear();

        BFYAdMethod.showBannerAd(activity, false, TT, IDS, container, callback);
        idle();
        assertEquals(1, container.getChildCount());
        assertEquals(List.of("show"), events);
        events.clear();

        BFYAdMethod.showBannerAd(activity, false, UN, IDS, container, callback);
        idle();
        assertEquals(List.of("show"), events);
        tap(container, "ad_close");
        // On UN, the close control also reports hide.
        assertEquals(List.of("show", "hide"), events);
        events.clear();

        BFYAdMethod.showBannerAd(activity, false, TT, "{\"gdt_banner_id\":\"b\"}", container, callback);
        idle();
        assertEquals(1, container.getChildCount());
        // With only a gdt banner id, the TT request falls back without an error event: one view
        // and one show.
        assertEquals(List.of("show"), events);
    }

    @Test
    public void nativeAdRendersIntoTheContainerOnEitherPlatform() {
        NativeAdCallback callback = new NativeAdCallback() {
            public void OnShow() {
                events.add("show");
            }

            public void OnClick() {
                events.add("click");
            }

            public void OnError(boolean need, String msg, int type) {
                events.add("error " + msg);
            }

            public void OnClickDislike() {
                events.add("dislike");
            }
        };
        init();
        BFYAdMethod.showNativeAd(activity, TT, IDS, container, 20, callback);
        idle();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        idle();
        tap(container, "ad_close");
        assertEquals(0, container.getChildCount());
        // The ad's close control counts as a dislike and removes the view.
        assertEquals(List.of("show", "click", "dislike"), events);
        events.clear();

        BFYAdMethod.showNativeAd(activity, TT, "{\"gdt_native_id\":\"n\"}", container, 20, callback);
        idle();
        assertEquals(1, container.getChildCount());
        // Without a tt native id, an error with the message "tt" comes first, then the UN ad
        // renders.
        assertEquals(List.of("error tt", "show"), events);
    }

    @Test
    public void drawVideoAdsRenderOrFail() {
        DrawVideoAdCallback callback = new DrawVideoAdCallback() {
            public void onShowDrawVideoSuccess() {
                events.add("shown");
            }

            public void onErrorDrawVideo(int code, String msg) {
                events.add("error " + code);
            }

            public void onClickDrawVideoAd(int type) {
                events.add("click");
            }
        };
        init();
        BFYAdMethod.showDrawVideoAd(activity, IDS, callback);
        advance(500);
        // With IDS, three shown events arrive within 500 ms; with "{}", a single error 20001.
        assertEquals(List.of("shown", "shown", "shown"), events);
        events.clear();
        BFYAdMethod.showDrawVideoAd(activity, "{}", callback);
        advance(500);
        assertEquals(List.of("error 20001"), events);
    }

    @Test
    public void fullScreenVideoPlaysNowOrAfterItsPreload() {
        FullScreenVideoAdCallback callback = new FullScreenVideoAdCallback() {
            public void onRewardSuccessShow() {
                events.add("show");
            }

            public void error(boolean need, String msg, int type) {
                events.add("error " + type);
            }

            public void OnClose() {
                events.add("close");
            }
        };
        BFYAdMethod.showFullScreenVideoAd(activity, IDS, callback);
        // Before initAd, the error comes back at once, with no idle needed.
        assertEquals(List.of("error -999"), events);
        events.clear();
        init();

        BFYAdMethod.showFullScreenVideoAd(activity, IDS, callback);
        idle();
        tap(null, "ad_close");
        assertEquals(List.of("show", "close"), events);
        events.clear();

        BFYAdMethod.preFullScreenVideoAd(activity, IDS, callback);
        idle();
        // A preload only sets the static flag; the later preShow plays the video and clears the
        // flag.
        assertTrue(TTFullScreenVideoAdUtil.isLoad);
        BFYAdMethod.preShowFullScreenVideoAd(activity, IDS, callback);
        idle();
        tap(null, "ad_close");
        assertEquals(List.of("show", "close"), events);
        assertFalse(TTFullScreenVideoAdUtil.isLoad);
        events.clear();

        BFYAdMethod.preFullScreenVideoAd(activity, "{}", callback);
        BFYAdMethod.showFullScreenVideoAd(activity, IDS, callback);
        idle();
        BFYAdMethod.preFullScreenVideoAd(activity, IDS, callback);
        idle();
        // A show requested after a failed preload plays nothing, even once a later preload
        // succeeds; only the error is recorded.
        assertEquals("the failed preload ended the show request", List.of("error 20001"), events);
        assertTrue(TTFullScreenVideoAdUtil.isLoad);
    }

    @Test
    public void interstitialShowsOnEitherPlatform() {
        InterstitialCallback callback = new InterstitialCallback() {
            public void onInterstitialSuccess() {
                events.add("success");
            }

            public void onInterstitialError(int code, String msg) {
                events.add("error " + code);
            }

            public void onInterstitialClose() {
                events.add("close");
            }
        };
        BFYAdMethod.showInterstitialAd(activity, TT, IDS, false, callback);
        // Here the uninitialised error code is 999, not the -999 of the other kinds.
        assertEquals(List.of("error 999"), events);
        events.clear();
        init();

        // TT with either flag and UN alike report success, then close when the close control is
        // tapped.
        BFYAdMethod.showInterstitialAd(activity, TT, IDS, true, callback);
        idle();
        tap(null, "ad_close");
        assertEquals(List.of("success", "close"), events);
        events.clear();

        BFYAdMethod.showInterstitialAd(activity, TT, IDS, false, callback);
        idle();
        tap(null, "ad_close");
        assertEquals(List.of("success", "close"), events);
        events.clear();

        BFYAdMethod.showInterstitialAd(activity, UN, IDS, false, callback);
        idle();
        tap(null, "ad_close");
        assertEquals(List.of("success", "close"), events);
        events.clear();

        BFYAdMethod.showInterstitialAd(activity, UN, "{}", false, callback);
        idle();
        // With no id on UN, error 20001 arrives and no success.
        assertEquals(List.of("error 20001"), events);
    }

    @Test
    public void rewardVideoRewardsOnlyWhenPlayedToItsEnd() {
        BFYAdMethod.showRewardVideoAd(activity, false, TT, IDS, reward);
        // Uninitialised, close false comes before the -999 error.
        assertEquals(List.of("close false", "error  -999"), events);
        events.clear();
        init();

        BFYAdMethod.showRewardVideoAd(activity, false, TT, IDS, reward);
        idle();
        advance(3000);
        tap(null, "ad_close");
        // Played 3000 ms before closing, the video rewards and closes with true.
        assertEquals(List.of("show true", "reward true", "close true"), events);
        events.clear();

        BFYAdMethod.showRewardVideoAd(activity, false, TT, IDS, reward);
        idle();
        tap(null, "ad_close");
        // Closed without waiting, the video sends no reward and closes false.
        assertEquals(List.of("show true", "close false"), events);
        events.clear();

        BFYAdMethod.showRewardVideoAd(activity, false, UN, IDS, reward);
        idle();
        advance(3000);
        tap(null, "ad_close");
        assertEquals(List.of("show false", "reward true", "close true"), events);
        events.clear();

        BFYAdMethod.preRewardVideoAd(activity, false, TT, 1, IDS, reward);
        idle();
        assertTrue(TTRewardVideoAdUtil.isLoad);
        BFYAdMethod.preShowRewardVideoAd(activity, false, TT, 1, IDS, reward);
        idle();
        advance(3000);
        tap(null, "ad_close");
        // A preloaded TT video played through closes true but sends no reward event.
        assertEquals(List.of("show true", "close true"), events);
        events.clear();

        BFYAdMethod.preRewardVideoAd(activity, false, TT, 1, IDS, reward);
        idle();
        BFYAdMethod.preShowRewardVideoAd(activity, false, TT, 1, IDS, reward);
        idle();
        tap(null, "ad_close");
        assertEquals("closed early", List.of("show true", "close false"), events);
        events.clear();

        // the last video on this platform played to its end
        BFYAdMethod.preRewardVideoAd(activity, false, UN, 1, IDS, reward);
        idle();
        assertTrue(UnRewardVideoAdUtil.isLoad);
        assertEquals("a preload shows nothing", List.of(), events);
        BFYAdMethod.preShowRewardVideoAd(activity, false, UN, 1, IDS, reward);
        idle();
        tap(null, "ad_close");
        // A preloaded UN video closed early still sends reward, with false.
        assertEquals("closed early", List.of("show false", "reward false", "close false"), events);
        events.clear();

        List<String> shown = new ArrayList<>();
        BFYAdMethod.preRewardVideoAd(activity, false, UN, 1, IDS, reward);
        // With a preload and a direct show started together, the direct show plays one video to
        // the second callback, and the preload stays for preShow afterwards.
        BFYAdMethod.showRewardVideoAd(activity, false, UN, IDS, reward(shown));
        idle();
        tap(null, "ad_close");
        assertEquals("one video plays", List.of("show false", "reward false", "close false"), shown);
        BFYAdMethod.preShowRewardVideoAd(activity, false, UN, 1, IDS, reward);
        idle();
        tap(null, "ad_close");
        assertEquals("then the preloaded one", List.of("show false", "reward false", "close false"), events);
        events.clear();

        BFYAdMethod.preRewardVideoAd(activity, false, UN, 1, "{\"tt_video_id\":\"v\"}", reward);
        idle();
        tap(null, "ad_close");
        // A preload with only a tt video id fails on UN with code 5004 and then plays the TT video
        // at once, without a preShow.
        assertEquals("the other platform's video follows", List.of("error gdt 5004", "show true", "close false"), events);
    }

    @Test
    public void taskRewardVideosAlternateThePlatforms() {
        init();
        for (int i = 0; i < 3; i++) {
            BFYAdMethod.showTaskRewardVideoAd(activity, false, TT, IDS, reward);
            idle();
            tap(null, "ad_close");
        }
        // The three calls alternate TT, UN, TT despite the TT argument each time; closed at once,
        // only the UN one sends a reward event, with false.
        assertEquals(List.of("show true", "close false", "show false", "reward false", "close false", "show true", "close false"), events);
    }

    @Test
    public void splashClickEyeWindowFollowsTheSplashIntoTheNextScreen() {
        init();
        BFYAdMethod.showSplashAd(activity, container, TT, IDS, false, "one", splash);
        idle();
        View splashView = container.getChildAt(0);
        tap(container, "ad_skip");
        // Skipping the TT splash leaves the manager ready to carry the splash on.
        assertTrue(SplashClickEyeManager.getInstance().isSupportSplashClickEye());

        Activity next = start(SettingActivity.class);
        ViewGroup decor = (ViewGroup) next.getWindow().getDecorView();
        int before = decor.getChildCount();
        BFYAdMethod.MainShowEyeData(next);
        // MainShowEyeData adds one window to the next activity's decor, holding the very same
        // splash view.
        assertEquals(before + 1, decor.getChildCount());
        View window = decor.getChildAt(before);
        assertEquals(splashView, ((ViewGroup) window).getChildAt(0));
        advance(300);
        // After 300 ms the window has been scaled down.
        assertTrue(window.getScaleX() < 1f);

        tap(window, "ad_skip");
        assertEquals(before, decor.getChildCount());
        assertFalse(SplashClickEyeManager.getInstance().isSupportSplashClickEye());
        // Its skip control removes the window and clears the manager's support flag and stored ad.
        assertNull(SplashClickEyeManager.getInstance().getSplashAd());
    }
}
