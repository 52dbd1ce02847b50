/*
 * Runs BFYMethod and BFYRequest against the backend that AppTestBase provides, then checks what
 * they store in BFYConfig and PreferenceUtil, what they send, and which ad callbacks fire. Each
 * test first calls listen to put lambdas into the two static BFYConfig callback slots. It then
 * starts an asynchronous job and polls with waitFor until the expected calls arrive, because the
 * callbacks run on other threads. The backend's request log and its captured report maps let tests
 * count retries and read the sent fields.
 */
package com.raldator.zh.bafenyilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AppTestBase;
import com.vr9.cv62.tvl.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The SDK helper's network jobs against the backend replacement.
 */
public class BackendTest extends AppTestBase {

    /**
     * Synchronized because callbacks append from worker threads while the test thread polls its
     * size; the order of entries is asserted, so init must be recorded before splash.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private void listen() {
        // Replacing the static slots routes every ad callback into calls: init carries the whole
        // ad config string, splash only the audit flag and the ad server.
        BFYConfig.adCallBackForInit = adConfig -> calls.add("init " + adConfig);
        BFYConfig.adCallBackForSplash = (isAudit, adServer, adConfig) -> calls.add("splash " + isAudit + " " + adServer);
    }

    /**
     * Counts exact path matches in the request log while holding the backend's monitor; for
     * example, two refused timestamp calls give 2.
     */
    private long requests(String path) {
        synchronized (backend) {
            return backend.requests.stream().filter(path::equals).count();
        }
    }

    @Test
    public void updateParamsStoresTheParamsAndCallsTheAdCallbacks() {
        listen();
        BFYMethod.updateParams("init");
        waitFor("the ad callbacks", () -> calls.size() == 2);
        String adJson = BFYConfig.getOtherParamsForKey("adJson", "");
        assertTrue(adJson, adJson.contains("\"tt_splash_id\":\"tt-splash\""));
        // The init callback gets the stored adJson verbatim, and splash reports audit true with
        // the stored ad server.
        assertEquals(List.of("init " + adJson, "splash true chuanshanjia"), calls);
        assertEquals("on", BFYConfig.getOtherParamsForKey("PopAd", ""));
        assertEquals("10", BFYConfig.getUpdateVersion());
        assertEquals("on", BFYConfig.getNewMoreApp());
        assertEquals("2026-12-01 00:00:00", BFYConfig.getLastUpdateTime());

        // A later update with an empty argument still refreshes the stored params but fires no
        // callback, so calls stays at 2.
        backend.setParam("PopAd", "off");
        BFYMethod.updateParams("");
        waitFor("the new params", () -> BFYConfig.getOtherParamsForKey("PopAd", "").equals("off"));
        assertEquals(2, calls.size());
    }

    @Test
    public void withTheBackendDownTwoAttemptsThenTheCachedParamsAndTheToast() {
        // Cached params give the failure path something to fall back on.
        PreferenceUtil.put("params", "{\"adJson\":\"cached\",\"adServer\":\"youlianghui\"}");
        // A path the backend refuses makes the timestamp request fail.
        BFYMethod.setDomainAddress(backend.address() + "down/");
        listen();
        BFYMethod.updateParams("init");
        waitFor("the ad callbacks", () -> calls.size() == 2);
        assertEquals(List.of("init cached", "splash true youlianghui"), calls);
        // Exactly two timestamp attempts are made before the cached values feed the callbacks, a
        // toast appears and the update counter resets to 0.
        assertEquals(2, requests("/down/rest/comm/v1/timestamp"));
        assertEquals("网络异常，请检查网络连接是否通畅。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferenceUtil.getInt("updateParamsNum", -1));
    }

    @Test
    public void signedReportStoresTheAuditStateThatReviewFollows() {
        // Without the phone-state flag no report is sent at all, as the later test shows.
        BFYMethod.setPhoneState(true);
        backend.setAudit(true);
        listen();
        BFYMethod.splashReportStatistical(start(SettingActivity.class), BFYConfig.adCallBackForInit, BFYConfig.adCallBackForSplash);
        // The report goes out only after the clock moves on, so the test advances it before
        // waiting.
        advance(800);
        waitFor("the ad callbacks", () -> calls.size() == 2);
        assertEquals("splash true chuanshanjia", calls.get(1));
        assertTrue(BFYMethod.isReviewState());
        Map<String, String> report = backend.reports.get(0);
        assertEquals("5f2b8c1d9e7a3b40", report.get("deviceId"));
        assertEquals("YOUR_STATISTICS_APP_ID", report.get("appId"));
        assertEquals("10", report.get("appVersionCode"));
        // The secret is absent from the report fields even though the report is signed.
        assertFalse(report.containsKey("appSecret"));

        // Turning audit off flips the review state back, so the state follows each report reply
        // rather than staying set.
        backend.setAudit(false);
        calls.clear();
        BFYMethod.splashReportStatistical(start(SettingActivity.class), BFYConfig.adCallBackForInit, BFYConfig.adCallBackForSplash);
        advance(800);
        waitFor("the ad callbacks", () -> calls.size() == 2);
        assertFalse(BFYMethod.isReviewState());
        assertEquals("splash false chuanshanjia", calls.get(1));
    }

    @Test
    public void aWrongSignIsRefusedTwiceThenTheCachedParamsAreUsed() {
        BFYMethod.setPhoneState(true);
        // A wrong secret breaks the signature, so the backend refuses the report and stores
        // nothing.
        PreferenceUtil.put("statisticalAppSecret", "not-the-secret");
        PreferenceUtil.put("params", "{\"adJson\":\"cached\",\"adServer\":\"youlianghui\"}");
        listen();
        BFYMethod.splashReportStatistical(start(SettingActivity.class), BFYConfig.adCallBackForInit, BFYConfig.adCallBackForSplash);
        advance(800);
        waitFor("the ad callbacks", () -> calls.size() == 2);
        assertEquals(List.of("init cached", "splash true youlianghui"), calls);
        // Two refused report attempts reset report_num to 0, and the callbacks fall back to the
        // cached params.
        assertEquals(2, requests("/rest/count/v1/report"));
        assertTrue(backend.reports.isEmpty());
        assertEquals(0, PreferenceUtil.getInt("report_num", -1));
        // Waits until no thread still has a BFYMethod frame, so a sleeping retry cannot leak into
        // the next test.
        waitFor("the retries to let their threads go", () -> Thread.getAllStackTraces().values().stream().noneMatch(
                stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(BFYMethod.class.getName()))));
    }

    @Test
    public void withoutThePhoneStateFlagNothingIsSentAndAuditIsOff() {
        listen();
        BFYMethod.splashReportStatistical(start(SettingActivity.class), BFYConfig.adCallBackForInit, BFYConfig.adCallBackForSplash);
        advance(800);
        waitFor("the ad callbacks", () -> calls.size() == 2);
        assertEquals("splash false chuanshanjia", calls.get(1));
        assertEquals(0, requests("/rest/count/v1/report"));
        assertFalse(BFYMethod.isReviewState());
    }

    @Test
    public void splashAndRewardVideoReportsSendTheirFlags() {
        BFYMethod.setPhoneState(true);
        SettingActivity activity = start(SettingActivity.class);
        BFYMethod.reportSplashAd(activity);
        // Waiting for each report before sending the next one fixes reports index 0 as splash and
        // index 1 as reward video.
        waitFor("the splash report", () -> backend.reports.size() == 1);
        BFYMethod.reportRewardVideoAd(activity);
        waitFor("the reward video report", () -> backend.reports.size() == 2);
        assertEquals(List.of("true", "false"), List.of(backend.reports.get(0).get("showAd"), backend.reports.get(0).get("showAdVideo")));
        assertEquals(List.of("false", "true"), List.of(backend.reports.get(1).get("showAd"), backend.reports.get(1).get("showAdVideo")));
    }

    @Test
    public void moreAppPicturesAreStored() {
        List<String> given = new ArrayList<>();
        // The callback's list must equal the stored one, with the picture paths resolved against
        // the backend address.
        BFYRequest.getMoreAppPic((isSuccess, pics) -> given.addAll(pics));
        waitFor("the pictures", () -> BFYConfig.getMoreAppPics() != null);
        assertEquals(List.of(backend.address() + "pics/more1.png", backend.address() + "pics/more2.png"), BFYConfig.getMoreAppPics());
        assertEquals(BFYConfig.getMoreAppPics(), given);
    }
}
