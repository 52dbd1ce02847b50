/*
 * Receives the full, unfiltered result list each time a scan completes.
 */
package com.vr9.cv62.tvl.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanListener {
    void onWifiScanResults(List<ScanResult> results);
}
