/*
 * Wraps the system WifiManager in a process-wide singleton that scans, filters results, reads
 * saved networks and joins networks. It keeps one listener slot each for scans, connection
 * progress and the radio's on/off state, and registering a listener replaces the previous one. The
 * nested receiver fetches the same singleton through getInstance and calls whichever listeners are
 * set at that moment, skipping empty slots. connect records the name it is joining, so an
 * authentication failure reported later by the receiver can be tied to it.
 */
package com.vr9.cv62.tvl.wifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's access to the Wi-Fi radio: scans, saved networks, connecting, and the listeners that
 * its broadcast receiver tells.
 */
@SuppressLint("MissingPermission")
public class WiFiManager {

    /**
     * Passed as type to connect; any other value is joined as an open network.
     */
    public static final int TYPE_OPEN = 0;
    public static final int TYPE_WPA = 1;
    public static final int TYPE_WEP = 2;

    private static WiFiManager instance;

    private final WifiManager wifiManager;
    /**
     * Written by connect and read by the receiver on an authentication error; it starts empty, so
     * a failure before any connect reports "".
     */
    private String connectingSsid = "";
    private WifiScanListener scanListener;
    private WifiConnectListener connectListener;
    private WifiStateListener stateListener;

    private WiFiManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WiFiManager getInstance(Context context) {
        // A new manager is built the first time and whenever the application's Wi-Fi service is a
        // different object from the one held. A rebuilt manager starts with no listeners and an
        // empty connectingSsid.
        if (instance == null || instance.wifiManager != context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)) {
            instance = new WiFiManager(context);
        }
        return instance;
    }

    public void startScan() {
        wifiManager.startScan();
    }

    /**
     * Starts a new scan and gives the results of the last one.
     */
    public List<ScanResult> scan(Activity activity) {
        startScan();
        return getScanResults(activity);
    }

    public List<ScanResult> getScanResults(Context context) {
        List<ScanResult> results = wifiManager.getScanResults();
        // A null answer from the system becomes an empty list, so callers can iterate without a
        // check.
        return results == null ? new ArrayList<>() : results;
    }

    /**
     * Drops results without a name and keeps the strongest of those with the same name.
     */
    public List<ScanResult> filterResults(List<ScanResult> results) {
        // The LinkedHashMap keeps each name at the place it first appeared, even when a stronger
        // duplicate replaces it. For A at -70, B at -50 and then A at -40, the result is A(-40),
        // B(-50); on equal levels the first entry stays.
        Map<String, ScanResult> strongest = new LinkedHashMap<>();
        if (results != null) {
            for (ScanResult result : results) {
                if (result == null || TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                ScanResult kept = strongest.get(result.SSID);
                if (kept == null || result.level > kept.level) {
                    strongest.put(result.SSID, result);
                }
            }
        }
        return new ArrayList<>(strongest.values());
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        return wifiManager.getConfiguredNetworks();
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * "WPA", "WPA2", "WEP" or "None", from the capabilities the network announces.
     */
    public String getSecurity(ScanResult result) {
        // Missing capabilities are read as empty and so end in "None".
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        // WPA2 is tested first because its capability strings usually also contain "WPA":
        // "[WPA2-PSK-CCMP][ESS]" gives "WPA2", "[WPA-PSK-TKIP][ESS]" gives "WPA", "[WEP][ESS]"
        // gives "WEP" and "[ESS]" gives "None".
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return "WPA2";
        } else if (capabilities.contains("WPA") || capabilities.contains("PSK") || capabilities.contains("SAE") || capabilities.contains("EAP")) {
            // An SAE or EAP mark without WPA2 or RSN also lands here.
            return "WPA";
        } else if (capabilities.contains("WEP")) {
            return "WEP";
        }
        return "None";
    }

    /**
     * Saves the network with its password, in place of an earlier one of the same name, and
     * connects to it. type: TYPE_OPEN, TYPE_WPA or TYPE_WEP.
     */
    public boolean connect(Context context, String ssid, String password, int type) {
        // Recorded before anything can fail, so a later authentication error names this network.
        connectingSsid = ssid;
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the name and text keys wrapped in double quotes, so MyNet is
        // stored with quotes around it.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == TYPE_WEP) {
            // The password goes into key slot 0, which is also made the transmit key, with
            // shared-key authentication.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // Every saved entry with the same quoted name is removed before adding, so only the new
        // password remains for that name.
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration existing : saved) {
                if (config.SSID.equals(existing.SSID)) {
                    wifiManager.removeNetwork(existing.networkId);
                }
            }
        }
        int networkId = wifiManager.addNetwork(config);
        // The && stops at the first failure, so a failed add skips the rest. Passing true to
        // enableNetwork asks the system to turn the other networks away. A true result only means
        // the requests were accepted; the outcome arrives later through the receiver.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true) && wifiManager.reconnect();
    }

    public boolean connectWpa(String ssid, String password) {
        return connect(null, ssid, password, TYPE_WPA);
    }

    public boolean connectWep(String ssid, String password) {
        return connect(null, ssid, password, TYPE_WEP);
    }

    public boolean connectOpen(String ssid) {
        return connect(null, ssid, "", TYPE_OPEN);
    }

    /**
     * Turns Wi-Fi on if it is off and connects to a saved network again.
     */
    public boolean reconnect() {
        // The result of setWifiEnabled is not checked, and reconnect follows at once.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        return wifiManager.reconnect();
    }

    public boolean disconnect() {
        return wifiManager.disconnect();
    }

    public void registerScanListener(WifiScanListener listener) {
        scanListener = listener;
    }

    public void unregisterScanListener() {
        scanListener = null;
    }

    public void registerConnectListener(WifiConnectListener listener) {
        connectListener = listener;
    }

    public void unregisterConnectListener() {
        connectListener = null;
    }

    public void registerStateListener(WifiStateListener listener) {
        stateListener = listener;
    }

    public void unregisterStateListener() {
        stateListener = null;
    }

    /**
     * Turns the system's Wi-Fi broadcasts into calls on the registered listeners.
     */
    public static class WiFiNetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WiFiManager manager = getInstance(context);
            // A null action becomes "" and falls to default, because a switch on a null String
            // throws NullPointerException.
            String action = intent.getAction() == null ? "" : intent.getAction();
            switch (action) {
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    if (manager.scanListener != null) {
                        // The listener gets the full, unfiltered results.
                        manager.scanListener.onWifiScanResults(manager.getScanResults(context));
                    }
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    // Only the settled states are passed on: ENABLED gives true and DISABLED gives
                    // false, while ENABLING, DISABLING and UNKNOWN are ignored.
                    if (manager.stateListener != null && (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED)) {
                        manager.stateListener.onWifiEnabledChanged(state == WifiManager.WIFI_STATE_ENABLED);
                    }
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (manager.connectListener != null && info != null && info.isConnected()) {
                        // The name comes from the current connection info, as WifiInfo reports it,
                        // rather than from the broadcast.
                        manager.connectListener.onWifiConnectSuccess(manager.getConnectionInfo().getSSID());
                    }
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    // Without a connect listener, neither the log nor the failure is sent.
                    if (manager.connectListener == null) {
                        break;
                    }
                    if (supplicantState != null) {
                        manager.connectListener.onWifiConnectLog(supplicantState.name());
                    }
                    // The failure carries the name given to the last connect call, not one read
                    // from the broadcast.
                    if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                        manager.connectListener.onWifiConnectFailure(manager.connectingSsid);
                    }
                    break;
                case WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION:
                    if (manager.connectListener != null) {
                        // Sends a fixed word instead of a state name, chosen by the connected
                        // extra, which is false when absent.
                        manager.connectListener.onWifiConnectLog(intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false) ? "SUPPLICANT_CONNECTED" : "SUPPLICANT_DISCONNECTED");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
