/*
 * Gives calculateSignalLevel a linear scale between the two cut-offs, so code under test that asks
 * for signal levels gets real numbers.
 */
package com.vr9.cv62.tvl;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Robolectric's Wi-Fi manager with the part it leaves out: signal levels from the RSSI, as
 * Android reckons them (-100 dBm and below is the lowest level, -55 dBm and above the highest).
 */
@Implements(WifiManager.class)
public class ShadowSignalWifiManager extends ShadowWifiManager {

    @Implementation
    protected static int calculateSignalLevel(int rssi, int numLevels) {
        if (rssi <= -100) {
            return 0;
        } else if (rssi >= -55) {
            return numLevels - 1;
        }
        // The product is an int and is then divided as a float and truncated: rssi -70 with 5
        // levels gives 30*4/45 = 2.67, so level 2.
        return (int) ((rssi + 100) * (numLevels - 1) / 45f);
    }
}
