/*
 * Checks the settings screen by starting it over stored params and reading which intent each row
 * fires, through opened. adsOn writes the params JSON and the review flag straight into the
 * preference store, so a screen started afterwards sees them without waiting for the backend. The
 * banner and red-dot tests go through the backend instead: they wait for the fetched pictures or
 * policy value before starting or refreshing a screen. The red-dot test ties the home fragment and
 * the settings screen together through the stored point value.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ms.banner.Banner;
import com.raldator.zh.bafenyilib.activity.WebActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;

import app.util.PrefUtils;

/**
 * The settings screen's rows, its more-apps row and banner, and the privacy red dot.
 */
public class SettingsTest extends AppTestBase {

    /** Params with ads on and review state off, as a non-VIP user has them. */
    private static void adsOn(String more) {
        // The argument is spliced into the JSON text unescaped, so it must be a plain word such as
        // on or off.
        PreferenceUtil.put("params", "{\"isShowAd\":\"on\",\"update_version\":\"10\",\"new_more_app\":\"" + more + "\",\"PrivacyPolicy\":\"2\"}");
        PreferenceUtil.put("isAudit", false);
    }

    /**
     * Pops the next started intent, so each click must be followed by exactly one call, in order.
     * Explicit intents give the short class name and the url extra; implicit ones give the action
     * and data, e.g. the score row gives android.intent.action.VIEW and a market link.
     */
    private static String opened(SettingActivity settings) {
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return intent.getComponent() == null ? intent.getAction() + " " + intent.getDataString()
                : intent.getComponent().getShortClassName() + " " + intent.getStringExtra("url");
    }

    @Test
    public void eachRowDoesItsJob() {
        adsOn("on");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.rly_score);
        assertEquals("android.intent.action.VIEW market://details?id=com.vr9.cv62.tvl", opened(settings));
        click(settings, R.id.rly_feedback);
        assertTrue(opened(settings).startsWith(WebActivity.class.getName() + " https://platform.sdkhost.example/h5-chat"));
        click(settings, R.id.rly_share);
        assertEquals("android.intent.action.CHOOSER null", opened(settings));
        click(settings, R.id.rly_moreapp);
        assertTrue(opened(settings).contains("packages=com.vr9.cv62.tvl"));
        click(settings, R.id.csl_setting_pro);
        assertEquals(".FreeVipActivity null", opened(settings));

        // The about row opens a dialog in the same activity, and its links are found by their text
        // once it shows.
        click(settings, R.id.rly_l_about);
        assertTrue(shows(settings, "WiFi助手 1.0.0"));
        clickText(settings, "用户协议");
        assertTrue(opened(settings).endsWith("privacy/service-protocol.html"));
        clickText(settings, "隐私政策");
        assertTrue(opened(settings).contains("privacy/index-cn.html"));
    }

    @Test
    public void moreAppsAndTheVipRowHideInReviewStateOrWhenOff() {
        adsOn("on");
        SettingActivity shown = start(SettingActivity.class);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rly_moreapp).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.csl_setting_pro).getVisibility());

        adsOn("off");
        // Turning new_more_app off hides only the more-apps row; review state hides both that row
        // and the VIP row even with it on.
        assertEquals(View.GONE, start(SettingActivity.class).findViewById(R.id.rly_moreapp).getVisibility());

        adsOn("on");
        PreferenceUtil.put("isAudit", true);
        SettingActivity review = start(SettingActivity.class);
        assertEquals(View.GONE, review.findViewById(R.id.rly_moreapp).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.csl_setting_pro).getVisibility());
    }

    @Test
    public void theBannerShowsTheBackendsPictures() {
        // Before any fetch there are no stored pictures, so the banner stays hidden; only a screen
        // started after the fetch fills BFYConfig shows it.
        assertEquals(View.GONE, start(SettingActivity.class).findViewById(R.id.banner_more).getVisibility());
        BFYRequest.getMoreAppPic((isSuccess, pics) -> { });
        waitFor("the pictures", () -> BFYConfig.getMoreAppPics() != null);
        Banner banner = start(SettingActivity.class).findViewById(R.id.banner_more);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ImageView picture = (ImageView) banner.getChildAt(0);
        waitFor("the first picture", () -> picture.getDrawable() != null);
        // Waits on the second picture before checking the first, so the assertion does not race
        // the loading of the remaining pictures.
        waitFor("the pictures fetched", () -> backend.requests.contains("/pics/more2.png"));
        assertTrue(backend.requests.contains("/pics/more1.png"));
    }

    @Test
    public void theRedDotShowsAfterANewPolicyAndClearsOnceItIsOpened() {
        backend.setParam("PrivacyPolicy", "2");
        MainActivity main = start(MainActivity.class);
        // The dot starts hidden because the backend's new PrivacyPolicy value has not arrived yet;
        // refreshPointVisibility has to be called again once it has.
        assertEquals(View.GONE, main.homeFragment.iv_point.getVisibility());
        waitFor("the new policy", () -> BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals("2"));
        main.homeFragment.refreshPointVisibility();
        assertEquals(View.VISIBLE, main.homeFragment.iv_point.getVisibility());

        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.rly_l_about);
        clickText(settings, "隐私政策");
        // Opening the policy stores the current policy value under HomeFragment_point, and the dot
        // hides once that stored value matches the backend's.
        assertEquals("2", PrefUtils.getString("HomeFragment_point", null));
        main.homeFragment.refreshPointVisibility();
        assertEquals(View.GONE, main.homeFragment.iv_point.getVisibility());
        // Consumes the policy page's intent, showing that the click opened a page as well as
        // storing the value.
        assertNotNull(opened(settings));
    }
}
