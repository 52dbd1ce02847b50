/*
 * Told only once the radio has fully turned on or off.
 */
package com.vr9.cv62.tvl.wifi;

public interface WifiStateListener {
    void onWifiEnabledChanged(boolean enabled);
}
