/*
 * Gives the saved-network list its own adapter type while keeping every row, binding and click
 * rule of NearbyWifiAdapter; callers pass the same four arguments.
 */
package com.vr9.cv62.tvl.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.vr9.cv62.tvl.listener.WifiItemClickListener;
import com.vr9.cv62.tvl.wifi.WiFiManager;

import java.util.List;

/**
 * The rows of "My Wi-Fi", the networks saved by the system or with a password; shown like the
 * nearby ones.
 */
public class SavedWifiAdapter extends NearbyWifiAdapter {
    public SavedWifiAdapter(Context context, List<ScanResult> results, WifiItemClickListener listener, WiFiManager wifiManager) {
        super(context, results, listener, wifiManager);
    }
}
