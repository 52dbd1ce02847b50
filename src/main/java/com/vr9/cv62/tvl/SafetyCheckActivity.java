/*
 * Reads the current connection and matches it to a scan result by name to learn its security. Both
 * checks are then written through showCheck, which picks the text and the colour.
 */
package com.vr9.cv62.tvl;

import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.bellafen.adlibrary.util.BFYAdUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.wifi.WiFiManager;

/**
 * Checks what the app can tell about the connected network: whether it is encrypted and whether
 * it reaches the internet; each check shows as safe or at risk.
 */
public class SafetyCheckActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_safety_check;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WiFiManager wifiManager = WiFiManager.getInstance(this);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Only a fully completed association counts as connected.
        boolean connected = info != null && info.getSupplicantState() == SupplicantState.COMPLETED;
        // getSSID wraps the name in quotes; they are removed so the name can match
        // ScanResult.SSID.
        String ssid = connected ? info.getSSID().replace("\"", "") : "";
        ((TextView) findViewById(R.id.tv_wifi_name)).setText(connected ? ssid : getString(R.string.unlined));

        String security = null;
        // There is no break, so when several access points share the name, the last one's security
        // wins; with no match it stays null.
        for (ScanResult result : wifiManager.filterResults(wifiManager.getScanResults(this))) {
            if (result.SSID.equals(ssid)) {
                security = wifiManager.getSecurity(result);
            }
        }
        // Safe only when connected and the security is known and not "None"; the risk text says
        // which of the three conditions failed.
        showCheck(R.id.tv_encryption_state, connected && security != null && !"None".equals(security), "已加密（" + security + "）",
                !connected ? "未连接WiFi" : security == null ? "无法获取加密方式" : "网络未加密，数据可能被窃听");
        // The internet check rests on BFYAdUtil.isNetworkAvailable; no request is sent here.
        showCheck(R.id.tv_internet_state, connected && BFYAdUtil.isNetworkAvailable(this), "可以正常访问互联网", "无法访问互联网");
    }

    private void showCheck(int viewId, boolean safe, String safeText, String riskText) {
        TextView view = findViewById(viewId);
        view.setText(safe ? "安全 · " + safeText : "风险 · " + riskText);
        view.setTextColor(getResources().getColor(safe ? R.color.safe : R.color.risk));
    }
}
