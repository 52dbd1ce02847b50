/*
 * Orders Wi-Fi scan results strongest first by comparing their signal levels mapped onto a 0 to 99
 * scale.
 */
package app.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Comparator;

public class SignalLevelComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        ScanResult scanResult0 = (ScanResult) arg0;
        ScanResult scanResult1 = (ScanResult) arg1;
        // The arguments are read swapped, so a stronger second result gives a positive value and
        // sorts ahead of the first.
        int n0 = WifiManager.calculateSignalLevel(scanResult1.level, 100);
        int n1 = WifiManager.calculateSignalLevel(scanResult0.level, 100);
        return (n0 - n1);
    }
}
