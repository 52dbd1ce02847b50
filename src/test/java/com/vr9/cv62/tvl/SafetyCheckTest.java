/*
 * Drives the safety-check screen with a faked Wi-Fi radio: each test sets the connected network
 * and scan results, starts the activity and reads the status texts through check. The first test
 * covers an encrypted network and the back button. The second covers an open network, then no
 * connection at all, where both checks turn to risks.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/**
 * The safety check of the connected network: its encryption and its way to the internet.
 */
public class SafetyCheckTest extends AppTestBase {

    /**
     * Reads the text of the view with the given id; the cast fails if that id is not a TextView.
     */
    private static String check(SafetyCheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSecuredNetworkThatReachesTheInternetIsSafeOnBothChecks() {
        radio("HomeNet", networks("HomeNet", "[WPA2-PSK-CCMP][ESS]", -50).toArray(new android.net.wifi.ScanResult[0]));
        SafetyCheckActivity activity = start(SafetyCheckActivity.class);
        assertEquals("HomeNet", check(activity, R.id.tv_wifi_name));
        assertEquals("安全 · 已加密（WPA2）", check(activity, R.id.tv_encryption_state));
        assertEquals("安全 · 可以正常访问互联网", check(activity, R.id.tv_internet_state));
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOpenNetworkOrNoConnectionShowsTheRisks() {
        radio("Cafe", networks("Cafe", "[ESS]", -50).toArray(new android.net.wifi.ScanResult[0]));
        SafetyCheckActivity open = start(SafetyCheckActivity.class);
        assertEquals("风险 · 网络未加密，数据可能被窃听", check(open, R.id.tv_encryption_state));
        assertEquals("安全 · 可以正常访问互联网", check(open, R.id.tv_internet_state));

        // The same scan result with a null connected name shows that the not-connected texts come
        // from the missing connection, not from the scan list.
        radio(null, networks("Cafe", "[ESS]", -50).toArray(new android.net.wifi.ScanResult[0]));
        SafetyCheckActivity none = start(SafetyCheckActivity.class);
        assertEquals("未连接", check(none, R.id.tv_wifi_name));
        assertEquals("风险 · 无法访问互联网", check(none, R.id.tv_internet_state));
        assertEquals("风险 · 未连接WiFi", check(none, R.id.tv_encryption_state));
    }
}
