/*
 * Reads the Wi-Fi MAC address through the application context's Wi-Fi service.
 */
package com.raldator.zh.bafenyilib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi MAC address that the statistics report sends; "" where the system gives none.
 */
public class MacMethod {

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        // The application context is used so that the service doesn't hold on to a calling
        // activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Without a Wi-Fi service, the address counts as missing.
        String mac = wifiManager == null ? null : wifiManager.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }
}
