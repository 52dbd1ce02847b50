/*
 * Connection progress from WiFiManager's receiver: success, authentication failure, and supplicant
 * states in between.
 */
package com.vr9.cv62.tvl.wifi;

public interface WifiConnectListener {
    void onWifiConnectSuccess(String SSID);

    void onWifiConnectFailure(String SSID);

    /**
     * The supplicant's state while connecting, by its name (e.g. "ASSOCIATING").
     */
    void onWifiConnectLog(String log);
}
