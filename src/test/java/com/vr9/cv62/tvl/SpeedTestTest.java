/*
 * Runs the speed-test screen against the backend's speed-test server, or against a local port that
 * either refuses or never answers, and reads the figures and dashboards it shows. open starts the
 * screen for HomeNet. The failure and stop tests repoint the run by writing speed_test_server into
 * the preferences before or during a run. figure checks a text's format and parses its number so
 * the dashboards can be compared with it.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bellafen.adlibrary.BFYAdMethod;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;

import app.util.PrefUtils;

/**
 * The speed test against the backend replacement's speed-test server.
 */
public class SpeedTestTest extends AppTestBase {

    private static SpeedTestActivity open() {
        return start(new Intent(app(), SpeedTestActivity.class).putExtra("name", "HomeNet"));
    }

    /**
     * Asserts the text is digits and dots followed by exactly the unit, then strips the unit:
     * 12.5Mbps gives 12.5.
     */
    private static float figure(String text, String unit) {
        assertTrue(text, text.matches("[0-9.]+" + unit));
        return Float.parseFloat(text.replace(unit, ""));
    }

    @Test
    public void aFullRunShowsLatencyDownloadAndUploadFromWhatWasMeasured() {
        SpeedTestActivity test = open();
        assertEquals("HomeNet", test.tv_wifi_name.getText().toString());
        waitFor("the end of the run", () -> test.tv_wifi_speeding.getText().toString().equals("测速完成"));
        float latency = figure(test.tv_network_latency.getText().toString(), "ms");
        float download = figure(test.tv_download_speed.getText().toString(), "Mbps");
        float upload = figure(test.tv_upload_speed.getText().toString(), "Mbps");
        assertTrue(download > 0 && upload > 0);
        // Each dashboard must hold the value its text shows, and the upload needle image must turn
        // by the dashboard's own needle rotation.
        assertEquals(latency, test.mDashboardView.getValue(), 0.5f);
        assertEquals(download, test.dashboard_download.getValue(), 0.01f);
        assertEquals(upload, test.dashboard_upload.getValue(), 0.01f);
        assertEquals(test.dashboard_upload.getNeedleRotation(), test.iv_point_upload.getRotation(), 0.01f);
        // The download path is requested PINGS + 1 times in one run, so the latency probes go
        // there too; upload is requested once.
        assertEquals(SpeedTestActivity.PINGS + 1, Collections.frequency(backend.requests, "/speed/download"));
        assertEquals(1, Collections.frequency(backend.requests, "/speed/upload"));
        assertEquals(View.GONE, test.container.getVisibility());
    }

    @Test
    public void anUnreachableServerGivesTheFailureState() throws IOException {
        // Binding port 0 picks a free loopback port, and closing the socket at the end of the
        // block leaves nothing listening there, so the screen's connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PrefUtils.putString("speed_test_server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        SpeedTestActivity test = open();
        waitFor("the failure", () -> test.tv_wifi_speeding.getText().toString().equals("测速失败"));
        assertEquals("网络连接失败，请检查网络后重试", test.tv_check_network.getText().toString());
        assertEquals("--", test.tv_network_latency.getText().toString());
        assertEquals("--", test.tv_download_speed.getText().toString());
    }

    @Test
    public void stopEndsARunningTestAndBackCloses() throws IOException {
        // Here the socket stays open but never accepts, so connections wait in its backlog and the
        // run is still going when stop is pressed.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PrefUtils.putString("speed_test_server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            SpeedTestActivity test = open();
            assertEquals("停止测速", test.tv_stop_speed.getText().toString());
            click(test, R.id.tv_stop_speed);
            assertEquals("已停止测速", test.tv_wifi_speeding.getText().toString());
            assertEquals("重新测速", test.tv_stop_speed.getText().toString());

            // Pointing back at the backend before the restart lets the second run finish; the same
            // button toggles between stopping and testing again.
            PrefUtils.putString("speed_test_server", backend.address());
            click(test, R.id.tv_stop_speed);
            waitFor("the new run's end", () -> test.tv_wifi_speeding.getText().toString().equals("测速完成"));
            click(test, R.id.iv_back);
            assertTrue(test.isFinishing());
        }
    }

    @Test
    public void aBannerAdShowsForANonVipUserWithAdsOn() {
        PreferenceUtil.put("isAudit", false);
        // Ads are set up with a banner id under the youlianghui server, so the container holds one
        // banner and the close icon hides both it and itself.
        BFYAdMethod.initAd(app(), "app", false, "{\"gdt_id\":\"g\"}", true);
        PreferenceUtil.put("params", "{\"isShowAd\":\"on\",\"update_version\":\"10\",\"adServer\":\"youlianghui\",\"adJson\":\"{\\\"gdt_banner_id\\\":\\\"b\\\"}\"}");
        SpeedTestActivity test = open();
        assertEquals(1, test.container.getChildCount());
        click(test, R.id.iv_ad_close);
        assertEquals(View.GONE, test.container.getVisibility());
        assertEquals(View.GONE, test.iv_ad_close.getVisibility());
    }
}
